/*
 * Stand-in for the portal's web server, which can't be had here: serves a site folder on
 * 127.0.0.1 port 80 as the host that Connectivity.CONNECTIVITY_URL names. "/" answers 200, a path
 * gives the file under the folder, and DefaultMobi.aspx gives pages/ItemM.html for its ItemID or
 * else pages/N.html for its tabid. The language and v parameters are ignored; a missing file is a
 * 404.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class PortalServer {
	private final HttpServer server;
	private final Path site;

	public PortalServer(Path site) throws IOException {
		this.site = site.toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		byte[] body = null;
		if (path.equals("/")) {
			body = "portal".getBytes();
		} else {
			Path file;
			if (path.equals("/DefaultMobi.aspx")) {
				Map<String, String> query = parameters(exchange.getRequestURI().getQuery());
				file = site.resolve("pages/" + (query.containsKey("ItemID") ? "Item" + query.get("ItemID") : query.get("tabid")) + ".html");
			} else {
				file = site.resolve(path.substring(1));
			}
			file = file.normalize();
			if (file.startsWith(site) && Files.isRegularFile(file))
				body = Files.readAllBytes(file);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null)
				out.write(body);
		}
	}

	private static Map<String, String> parameters(String query) {
		Map<String, String> result = new HashMap<>();
		if (query != null)
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					result.put(pair.substring(0, equals), pair.substring(equals + 1));
			}
		return result;
	}
}
