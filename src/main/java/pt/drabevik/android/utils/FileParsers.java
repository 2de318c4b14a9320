package pt.drabevik.android.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pt.drabevik.android.R;
import pt.drabevik.android.models.DetailPage;

public class FileParsers {
	/**
	 * For each titleLink marker, takes the next href value after it. A page without titleLink
	 * comes back unchanged.
	 */
	public static String parseDetails(Context context, String file,
			String filename) {
		// Links are found in the page as given, while the replacements change file.
		final String source = file;
		Pattern p = Pattern.compile("titleLink");
		Matcher m = p.matcher(source);
		while (m.find()) {
			int linkStart = source.indexOf("href=\"", m.start())
					+ "href=\"".length();
			int linkFinish = source.indexOf("\"", linkStart);
			// An empty href is skipped.
			if (linkFinish - linkStart > 0) {
				String url = source.substring(linkStart, linkFinish);
				String detailPageName = new String();
				// With a language parameter, the id ends at the next '&'. For example,
				// "...ItemID=42&amp;language=pt" gives "Item42.aspx". Without one, everything
				// after "ItemID=" is used.
				if (url.contains("language")) {
					detailPageName += "Item"
							+ url.substring(url.indexOf("ItemID=") + 7,
									url.indexOf("&", url.indexOf("ItemID=")))
							+ ".aspx";
				} else {
					detailPageName += "Item"
							+ url.substring(url.indexOf("ItemID=") + 7) + ".aspx";
				}

				// Removing "amp;" turns "&amp;" into "&" for the download URL.
				String newUrl = context.getString(R.string.myplace_absolute_url)
						+ url.replaceAll("amp;", "");

				// Everything from the first "&v" on is cut from the download URL, so
				// "...ItemID=42&language=pt&v=3" loses "&v=3".
				if (newUrl.contains("&v"))
					newUrl = newUrl.substring(0, newUrl.indexOf("&v"));

				String localUrl = PathUtils.getLocalAspxFilePath(url, context);
				// The escaped form with &amp; is replaced here and the unescaped form with &
				// below, both by the same local path, because the page may use either.
				file = file.replace(url, localUrl);

				// Records the detail page together with the page it was found in, in the shared
				// CachingUtils list.
				CachingUtils.getDetailPages().add(
						new DetailPage(detailPageName, filename));

				url = url.replace("&amp;", "&");
				file = file.replace(url, localUrl);
				Log.v("CacheContents", "Caching:" + detailPageName);
				Utils.DownloadFromUrl(context, newUrl, detailPageName);
			}
		}
		return file;
	}

	/**
	 * Expects a stylesheet link of the form type="text/css" href="..." followed by a quote and "
	 * />".
	 */
	public static String parseCSS(Context context, String file)
			throws IOException {
		String htmlCSSstart = "type=\"text/css\" href=\"";
		String htmlCSSfinish = "\" />";

		String myPlaceAdress = context.getString(R.string.myplace_absolute_url);
		// portalAddress is the splash URL with as many leading characters removed as the absolute
		// URL has, so the splash URL must be at least that long.
		String portalAddress = context.getString(R.string.myplace_splash_url)
				.substring(myPlaceAdress.length());

		// The path starts after the leading slash and portalAddress. For example, with
		// portalAddress "P/", an href of "/P/skin.css" gives cssPath "skin.css" and oldPath
		// "/P/skin.css".
		String cssPath = file.substring(
				file.indexOf(htmlCSSstart) + htmlCSSstart.length()
						+ portalAddress.length() + 1, file.indexOf(
						htmlCSSfinish, file.indexOf(htmlCSSstart)));

		String oldPath = "/" + portalAddress + cssPath;

		// The package name inside the local files path resource is swapped for the running package
		// name.
		String newPath = "file://"
				+ context.getString(R.string.local_files_path).replace(
						context.getString(R.string.package_name),
						context.getPackageName()) + "portal.css";

		// portal.css is fetched only while the CachingUtils flag is unset, and not when the linked
		// path contains jpg.
		if (!cssPath.contains("jpg") && !CachingUtils.isCssCached()) {
			Utils.DownloadFromUrl(context,
					context.getString(R.string.myplace_splash_url)
							+ "portal.css", "portal.css");
			CachingUtils.setCssCached(true);
		}

		if (file.contains(oldPath)) {
			file = file.replace(oldPath, newPath);
		}
		return file;
	}

	public static String parseForm(Context context, String sourceFile,
			String sourceFileUrl) {
		Document doc = null;
		try {
			doc = Jsoup.parse(
					new ByteArrayInputStream(
							sourceFile.getBytes("utf-8")),
					"utf-8", sourceFileUrl);
		} catch (Exception e) {}
		// The action is re-escaped to "&amp;" so that it matches the raw source text. Requires an
		// element with id form1.
		String actionUrl = doc.body().getElementById("form1")
				.attr("action").replace("&", "&amp;");
		if (sourceFile.contains(actionUrl)) {

			if (actionUrl.contains("Back=No")) {
				// Keeps "tabid=" plus the four characters after it, so "...tabid=1234&Back=No"
				// becomes "...tabid=1234".
				actionUrl = actionUrl.substring(0, actionUrl.indexOf("tabid=") + 10);
			}

			// Every occurrence of the action, shortened or not, gets the absolute URL in front.
			sourceFile = sourceFile.replace(actionUrl,
					context.getString(R.string.myplace_absolute_url)
							+ actionUrl);
		}
		return sourceFile;
	}

	public static String parseImages(Context context, String sourceFile,
			String sourceFileURL) {
		ArrayList<String> imageUrls = new ArrayList<String>();

		// A source URL containing css is scanned as a stylesheet for url(...) values. Anything
		// else is parsed as HTML for src attributes.
		if (sourceFileURL.contains("css")) {
			Pattern p = Pattern.compile(": url");
			Matcher m = p.matcher(sourceFile);
			while (m.find()) {
				int linkStart = sourceFile.indexOf("(", m.start());
				int linkFinish = sourceFile.indexOf(")", linkStart);
				// Drops the first and last characters inside the parentheses, so ":
				// url('/images/a.png')" gives "/images/a.png".
				String imageUrl = sourceFile.substring(linkStart + 2,
						linkFinish - 1);
				// Root-relative URLs are resolved against the absolute URL, and others against the
				// splash URL.
				if (imageUrl.startsWith("/")) {
					imageUrl = imageUrl.substring(1);
					if (!imageUrls.contains(context
							.getString(R.string.myplace_absolute_url)
							+ imageUrl))
						imageUrls.add(context
								.getString(R.string.myplace_absolute_url)
								+ imageUrl);
				} else {
					imageUrls.add(context
							.getString(R.string.myplace_splash_url) + imageUrl);
				}
			}
			// Removes every "/images/" from the stylesheet text.
			sourceFile = sourceFile.replace("/images/", "");
		} else {
			Document doc = null;
			try {
				InputStream inputStream = new ByteArrayInputStream(
						sourceFile.getBytes("utf-8"));
				doc = Jsoup.parse(inputStream, "utf-8", sourceFileURL);
			} catch (Exception e) {}
			// getElementsByAttribute includes descendants, so the same src can be collected
			// several times. Each src is kept once, so it is replaced only once.
			Elements imageDiv = doc.body().getAllElements();
			Elements images = new Elements();
			for (Element element : imageDiv)
				images.addAll(element.getElementsByAttribute("src"));

			for (Element element : images) {
				String imageUrl = element.attr("src");
				// Sources containing .js or .axd are left out.
				if (!imageUrl.contains(".js") && !imageUrl.contains(".axd") && !imageUrls.contains(imageUrl))
					imageUrls.add(imageUrl);
			}
		}

		String imageName = new String();
		String newPath = new String();
		String oldpath = new String();

		for (String imageUrl : imageUrls) {
			imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
			// Keeps only letters, digits, dots and hyphens of the last path segment, so
			// "a_b.png?x=1" becomes "ab.pngx1", which also serves as the local file name.
			imageName = imageName.replaceAll("[^A-Za-z0-9.-]", "");

			newPath = "file://"
					+ context.getString(R.string.local_files_path).replace(
							context.getString(R.string.package_name),
							context.getPackageName()) + imageName;
			// URLs without http are taken as relative to the absolute URL for the download.
			if (!imageUrl.contains("http"))
				oldpath = context.getString(R.string.myplace_absolute_url)
						+ imageUrl;
			else
				oldpath = imageUrl;

			File imageFile = context.getFileStreamPath(imageName);
			// A file already on disk is not fetched again, so an image shared by several pages
			// downloads once.
			if (!imageFile.exists())
				Utils.DownloadFromUrl(context, oldpath, imageName);
			if (sourceFile.contains(imageUrl))
				sourceFile = sourceFile.replace(imageUrl, newPath);
		}
		return sourceFile;
	}

	public static String stripJavaScript(Context context, String sourceFile,
			String sourceFileUrl) {
		// Each marker removes the first script block that contains it. The Default.css link and
		// then the axd scripts are removed after them.
		sourceFile = FileParsers.stripTextJavascript(sourceFile, "_gaq.push");
		sourceFile = FileParsers.stripTextJavascript(sourceFile,
				"ASP.NET Ajax");
		sourceFile = FileParsers.stripTextJavascript(sourceFile,
				"Sys.WebForms.PageRequestManager");
		sourceFile = FileParsers.stripTextJavascript(sourceFile,
				"Sys.Application.initialize()");
		sourceFile = FileParsers.stripTextJavascript(sourceFile,
				"var __cultureInfo");
		sourceFile = FileParsers.stripTextJavascript(sourceFile,
				"/js/dnncore.js");
		sourceFile = FileParsers.stripHelferleinCss(sourceFile);
		sourceFile = FileParsers.stripAxd(sourceFile);
		return sourceFile;
	}

	/**
	 * The marker is compiled as a regular expression. The <link ... /> around its first match is
	 * removed, along with any identical copies of that text.
	 */
	private static String stripHelferleinCss(String file) {
		Pattern p = Pattern.compile("Default.css");
		Matcher m = p.matcher(file);
		if (m.find()) {
			int scriptStart = file.lastIndexOf("<link", m.start());
			int scripFinish = file.indexOf("/>", m.start())
					+ "/>".length();
			String script = file.substring(scriptStart, scripFinish);
			file = file.replace(script, "");
		}
		return file;
	}

	public static String stripAxd(String file) {
		// Scripts are found in the page as given, while the removals change file.
		final String source = file;
		Pattern p = Pattern.compile("axd");
		Matcher m = p.matcher(source);
		while (m.find()) {
			// The block runs from the last <script before the match to the first </script> after
			// it. Several matches in one block remove it once, and the later replaces find
			// nothing.
			int scriptStart = source.lastIndexOf("<script", m.start());
			int scripFinish = source.indexOf("</script>", m.start());
			if (scriptStart >= 0 && scripFinish >= 0) {
				scripFinish += "</script>".length();
				String script = source.substring(scriptStart, scripFinish);
				file = file.replace(script, "");
			} else
				Log.e("MyPlace", m + "was not found!");
		}
		return file;
	}

	/**
	 * marker is compiled as a regular expression. A <script must come before its first match and a
	 * </script> after it, and every identical copy of that block is removed.
	 */
	public static String stripTextJavascript(String file, String marker) {
		Pattern p = Pattern.compile(marker);
		Matcher m = p.matcher(file);
		if (m.find()) {
			int scriptStart = file.lastIndexOf("<script", m.start());
			int scripFinish = file.indexOf("</script>", m.start())
					+ "</script>".length();
			String script = file.substring(scriptStart, scripFinish);
			file = file.replace(script, "");
		}
		return file;
	}
}
