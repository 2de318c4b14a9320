/*
 * Builds Article records from HTML pages saved in the app's private files, parsed with Jsoup, and
 * stores them through DatabaseHandler. Menu homepage items and contacts can also be stored as
 * articles. For a page, addArticle gets title, text and image from
 * parseArticle(Context,String,String,Document). It then follows each link returned by
 * getDetailPages and appends that saved page's text, read by parseArticle(Context,String). The two
 * getExcerpt methods cut the stored text for display: either a fixed prefix, or a window around a
 * search hit.
 */
package pt.drabevik.android.models;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pt.drabevik.android.utils.DatabaseHandler;
import pt.drabevik.android.utils.PathUtils;

public class Article implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String id;
	private String href;
	private String title;
	private String description;
	private String text;
	private String imageUrl;

	
	/**
	 * Any argument may be null; the homepage and contact overloads of addArticle pass null for
	 * several of them.
	 */
	public Article(String id, String href, String title, String description, String text, String imageUrl) {
		this.id = id;
		this.href = href;
		this.title = title;
		this.description = description;
		this.text = text;
		this.imageUrl = imageUrl;
	}
	
	/**
	 * Only non-external pages are read, from the app's private file named filename. A missing,
	 * unreadable or zero-length file adds nothing. Text from every linked detail page is appended to
	 * the article text before it is stored.
	 */
	public static void addArticle(Context context, String href, String title, String filename, Boolean external) {
		DatabaseHandler db = new DatabaseHandler(context);
		
		// For an external page nothing is parsed or stored, although the DatabaseHandler has
		// already been created.
		if (!external) {
			File input = context.getFileStreamPath(filename);
			
			if  (input.exists() && input.length() > 0)	{
				Document doc = null;
				try {
					doc = Jsoup.parse (input, "utf-8");
				} catch (IOException e) {
					// An unreadable page adds nothing, like a missing one.
					e.printStackTrace();
					return;
				}

				// The main page supplies description, text and image. The id is the tab id of
				// href.
				Article article = parseArticle(context, title, href, doc);
				
				Elements detailPages = getDetailPages(doc);
				for(Element element : detailPages) {
					if (!external) {
						if (element.attr("href").length() > 0) {
							// Drops the first character of the link before taking its tab id; an
							// href of one character leaves an empty string.
							String elementHref = element.attr("href").substring(1);
							// The detail page is read from a saved file named by its tab id plus
							// ".aspx". A missing file contributes "".
							String filename2 = PathUtils.getTabId(elementHref) + ".aspx";
							// Appended with no separator. The detail text starts with its lblTitle
							// text, so it runs straight on from the previous text.
							article.text += parseArticle(context, filename2);
						}
					}
				}
				
				// Stored once, after all detail pages have been appended.
				db.addContent(article);
			}
		}
	}
	
	public static void addArticle(Context context, MenuItem homepageItem) {
		DatabaseHandler db = new DatabaseHandler(context);
		
		// Stored with null description, text and image; the id is taken from the menu item as
		// given, not derived from href.
		db.addContent(new Article(homepageItem.getId(), homepageItem.getHref(), homepageItem
				.getTitle(), null, null, null));
	}
	
	public static void addArticle(Context context, Contact contact) {
		DatabaseHandler db = new DatabaseHandler(context);

		// The contact's localidade becomes the article text, so both excerpt methods work on it.
		// href is null.
		db.addContent(new Article(contact.id, null, contact.tit, null, contact.localidade, null));
	}
	
	/**
	 * Returns "" for null or empty text. Example: a 400-character text whose first "." at or after
	 * index 250 is at 270 gives the first 270 characters plus ". (...)". A 100-character text is
	 * searched from index 100, finds no ".", and is returned whole plus "...".
	 */
	public String getExcerpt() {
		String excerpt = new String("");
		if (text != null && text.length() > 0) {
			// cut at the first sentence end after 250 characters, if there is one
			if (text.indexOf(".", Math.min(250, text.length())) != -1)
				excerpt = text.substring(0, text.indexOf(".", Math.min(250, text.length()))) + ". (...)";
			else
				excerpt = text.substring(0, Math.min(250, text.length())) + "...";
		}
		return excerpt;
	}
	
	/**
	 * Matching ignores case under the application's configured locale; the locale field is
	 * deprecated, hence the suppression. A search of one character or less never takes the window
	 * branch and gets the prefix excerpt instead.
	 */
	@SuppressWarnings("deprecation")
	public String getExcerpt(Context context, String search) {
		String excerpt = new String("");
		Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;
		if (text != null && text.toLowerCase(locale).contains(search.toLowerCase(locale)) && search.length() > 1) {

			int searchLength = 50;
			// Example: a hit at index 100 gives start max(100-20,0)=80 and finish
			// min(100+40,length)=140.
			int start = Math.max(text.toLowerCase(locale).indexOf(search.toLowerCase(locale)) - (searchLength / 2 - 5) , 0);
			int finish = Math.min(text.toLowerCase(locale).indexOf(search.toLowerCase(locale)) + (searchLength - 10), text.length());

			// snap the excerpt to word boundaries; a window that opens the text already starts on one
			if (start > 0)
				start  = text.indexOf(" ", start) + 1;
			// Moves finish to the next space at or after it. -1 means no space follows.
			finish = text.indexOf(" ", finish);

			if (finish == -1) {
				finish = text.length();
				// With no later space the window runs to the end and reaches back further instead.
				// In the example start moves to just past the first space at or after index 50,
				// and only a leading "..." is added.
				start  = text.indexOf(" ", Math.max(text.toLowerCase(locale).indexOf(search.toLowerCase(locale)) - (searchLength), 0)) + 1;
				excerpt = "..." + text.substring(start, finish);
			} else {
				excerpt = "..." + text.substring(start, finish) + "...";
			}

		} else if (text != null && text.length() > 0) {
			// No match: show up to 55 chars, cut at the last space at or before index 55, if any.
			if (text.lastIndexOf(" ", Math.min(55, text.length())) != -1) {
				// Example: a text with spaces at 50 and 60 gives lastIndexOf(" ",55)=50, so the
				// first 50 characters plus "...". A short text with no space is returned whole
				// plus "...".
				excerpt = text.substring(0,
                        text.lastIndexOf(" ", Math.min(55, text.length()))) + "...";
			} else
				excerpt = text.substring(0, Math.min(55, text.length())) + "...";
		}
		return excerpt;
	}
	
	/**
	 * Returns lblTitle, txt_12_c2 and SubHead texts concatenated in that order, without
	 * separators. Returns "" when the file is missing, empty or unreadable.
	 */
	public static String parseArticle(Context context, String filename) {
		File input = context.getFileStreamPath(filename);

		if  (input.exists() && input.length() > 0)	{
			Document doc = null;
			try {
				doc = Jsoup.parse (input, "utf-8");
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}

			String s = new String();
			Elements p = doc.body().getElementsByAttributeValueContaining("id", "lblTitle");
			for (Element e : p)	{
				s += e.text();
			}
			
			Elements p2 = doc.body().getElementsByClass("txt_12_c2");
			for (Element e2 : p2)	{
				s += e2.text();
			}
			
			Elements p3 = doc.body().getElementsByClass("SubHead");
			for (Element e3 : p3)	{
				s += e3.text();
			}

			return s;
		}
		return "";
	}

	/**
	 * Returns null for a null doc. Unlike the file overload, lblTitle text goes to description,
	 * not text; text holds the txt_12_c2 texts followed by the SubHead texts.
	 */
	public static Article parseArticle(Context context, String title, String href, Document doc) {
		Article article = null;
		if (doc != null) {
			String text = new String();
			String description = new String();
			String imageUrl = null;
			
			Elements p2 = doc.body().getElementsByClass("txt_12_c2");
			for (Element e2 : p2)	{
				text += e2.text();
			}
			
			Elements p3 = doc.body().getElementsByClass("SubHead");
			for (Element e3 : p3)	{
				text += e3.text();
			}
			
			Elements descriptionElements = doc.body().getElementsByAttributeValueContaining("id", "lblTitle");
			for (Element e : descriptionElements) {
				description += e.text();
			}
			
			Elements images = doc.body().getElementsByClass("articleDetailImage");
			if(images.size() > 0) {
				// Jsoup returns "" for a missing src. That non-null value stops the
				// articleDetailImage2 fallback below.
				imageUrl = images.get(0).attr("src");
			}
			
			Elements images2 = doc.body().getElementsByClass("articleDetailImage2");
			if(imageUrl == null && images2.size() > 0) {
				imageUrl = images2.get(0).attr("src");
			}
			
			String articleID = PathUtils.getTabId(href);

			article = new Article(articleID, href, title, description, text, imageUrl);
		}
		return article;
	}
	
	/**
	 * Elements whose id contains "titleLink". doc must have a body.
	 */
	public static Elements getDetailPages(Document doc) {
		Elements detailPages = doc.body().getElementsByAttributeValueContaining("id", "titleLink");
		return detailPages;
	}
	
	/**
	 * Orders by title with String.compareTo, so the order is case-sensitive and a null title
	 * throws.
	 */
	public int compareTo(Article arg0) {
		return title.compareTo(arg0.title);
	}
	
	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
