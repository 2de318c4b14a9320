/*
 * Stand-in for the portal's web server, which can't be had here: serves a site folder on
 * 127.0.0.1 port 80 as the host that Connectivity.CONNECTIVITY_URL names. "/" answers 200, a path
 * gives the file under the folder, and DefaultMobi.aspx gives pages/ItemM.html for its ItemID or
 * else pages/N.html for its tabid. The language and v parameters are ignored; a missing file is a
 * 404. A path may start with a doubled slash, as the app writes some (the JDK's HttpServer reads
 * that as a host and answers 404 itself, hence this plain socket server).
 */
package portal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class PortalServer {
	private final ServerSocket server;
	private final Path site;
	private volatile String held;
	private volatile CountDownLatch gate;

	public PortalServer(Path site) throws IOException {
		this.site = site.toAbsolutePath().normalize();
		server = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (!server.isClosed())
				try {
					Socket socket = server.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					// closed
				}
		});
		accept.setDaemon(true);
		accept.start();
	}

	/** Keeps requests that start with this path and query waiting, as a slow network would, until release(). */
	public void hold(String request) {
		gate = new CountDownLatch(1);
		held = request;
	}

	public void release() {
		gate.countDown();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			String line = in.readLine();
			if (line == null)
				return;
			while (in.readLine().length() > 0) {
				// headers: none is needed
			}
			String request = line.split(" ")[1].replaceAll("^/+", "/");
			if (held != null && request.startsWith(held))
				gate.await();
			byte[] body = body(request);
			OutputStream out = s.getOutputStream();
			out.write(((body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Length: "
					+ (body == null ? 0 : body.length) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			if (body != null)
				out.write(body);
			out.flush();
		} catch (IOException | InterruptedException e) {
			// the client went away
		}
	}

	private byte[] body(String request) throws IOException {
		String path = request.split("\\?")[0].replaceAll("/+", "/");
		if (path.equals("/"))
			return "portal".getBytes();
		Path file;
		if (path.equals("/DefaultMobi.aspx")) {
			Map<String, String> parameters = parameters(request.contains("?") ? request.substring(request.indexOf('?') + 1) : "");
			file = site.resolve("pages/" + (parameters.containsKey("ItemID") ? "Item" + parameters.get("ItemID") : parameters.get("tabid")) + ".html");
		} else {
			file = site.resolve(path.substring(1));
		}
		file = file.normalize();
		return file.startsWith(site) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}

	private static Map<String, String> parameters(String query) {
		Map<String, String> result = new HashMap<>();
		for (String pair : query.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				result.put(pair.substring(0, equals), pair.substring(equals + 1));
		}
		return result;
	}
}
