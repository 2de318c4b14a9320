/*
 * Stores articles in one SQLite table keyed by article id and keeps a lazily loaded, process-wide
 * map of them. getArticleList reads the whole table once through getAllContents, then serves the
 * static map until setArticleList replaces it. getArticle looks in that map first and otherwise
 * builds an article from a locally cached .aspx page with Jsoup. addContent inserts a row and
 * falls back to updateContent when the id already exists. The static helpers clear or recreate the
 * table, and the parse methods walk contacts and menu items, handing each to Article.addArticle.
 */
package pt.drabevik.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import pt.drabevik.android.models.Article;
import pt.drabevik.android.models.Contact;
import pt.drabevik.android.models.MenuItem;

public class DatabaseHandler extends SQLiteOpenHelper {
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Shared by all instances. Null means not yet loaded, and the next getArticleList call fills
	 * it from the database.
	 */
	private static HashMap<String, Article> articleList = null;

	// Database Name
	private static final String DATABASE_NAME = "myPlaceDB";

	// Contents table name
	private static final String TABLE_CONTENTS = "contents";

	// Contents Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_HREF = "href";
	private static final String KEY_TITLE = "title";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_IMAGEURL = "imageurl";
	
	/**
	 * Loads the table only on the first call, or after setArticleList(null). Later calls return
	 * the same map even if rows were added or deleted since, because the write methods in this
	 * class don't touch it.
	 */
	public static HashMap<String, Article> getArticleList(Context context) {
		if(articleList==null) {
			DatabaseHandler db = new DatabaseHandler(context);
			setArticleList(db.getAllContents());
		}
		return articleList;
	}

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The id column is the primary key, which is what makes addContent's insert fail for a
		// repeated id. The static onUpgrade builds the same schema, so the two must change
		// together.
		String CREATE_CONTACTS_TABLE = 
				"CREATE TABLE " + TABLE_CONTENTS
				+ "(" + 
					KEY_ID + " TEXT PRIMARY KEY," + 
					KEY_HREF + " TEXT," + 
					KEY_TITLE + " TEXT," + 		
					KEY_DESCRIPTION + " TEXT," + 
					KEY_CONTENT + " TEXT," + 
					KEY_IMAGEURL + " TEXT" + 
				")";
		Log.d("onCreate", "Creating " + DATABASE_NAME + " database.");
		db.execSQL(CREATE_CONTACTS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Drops the table and recreates it with the same schema, so every stored row is lost while the
	 * database version stays 1. The cached article map is left as it was.
	 */
	public static void onUpgrade(Context context) {
		DatabaseHandler dbHandler = new DatabaseHandler(context);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTENTS);
		db.close();
		
		dbHandler = new DatabaseHandler(context);
		db = dbHandler.getWritableDatabase();
		String CREATE_CONTACTS_TABLE = 
				"CREATE TABLE " + TABLE_CONTENTS
				+ "(" + 
					KEY_ID + " TEXT PRIMARY KEY," + 
					KEY_HREF + " TEXT," + 
					KEY_TITLE + " TEXT," + 		
					KEY_DESCRIPTION + " TEXT," + 
					KEY_CONTENT + " TEXT," + 
					KEY_IMAGEURL + " TEXT" + 
				")";
		Log.e("onCreate", CREATE_CONTACTS_TABLE);
		db.execSQL(CREATE_CONTACTS_TABLE);
		db.close();
	}
	
	// Adding new content
	public void addContent(Article article) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, article.getId()); // Article Id
		values.put(KEY_HREF, article.getHref()); // Href
		values.put(KEY_TITLE, article.getTitle()); // Title
		values.put(KEY_DESCRIPTION, article.getDescription()); // Description
		values.put(KEY_CONTENT, article.getText()); // article content
		values.put(KEY_IMAGEURL, article.getImageUrl()); // image url

		// Inserting Row
		try {
			// insertOrThrow raises SQLException on a primary key clash, which turns the insert
			// into an update of the existing row.
			db.insertOrThrow(TABLE_CONTENTS, null, values);
			Log.v("addContent", "Adding " + article.getTitle() + " to DB");
		} catch (SQLException ex) {
			Log.d("addContent", article.getId()
					+ " was already on db, updating!");
			updateContent(article);
		}
		db.close(); // Closing database connection
	}

	public static void resetDB(Context context) {
		DatabaseHandler dbHandler = new DatabaseHandler(context);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		// A where clause of "1" matches every row, so this empties the table but keeps it.
		db.delete(TABLE_CONTENTS, "1", null);
		db.close();
	}

	// Getting All Contents
	public HashMap<String, Article> getAllContents() {
		// An empty table gives an empty map. No row can replace another in the map, since ids are
		// unique in the table.
		HashMap<String, Article> contentList = new HashMap<String, Article>();
		// Select All Query
		Log.v("getAllContents", "db Access!");
		SQLiteDatabase db = this.getWritableDatabase();
		// The projection order fixes the column indexes read below: 0 id, 1 href, 2 title, 3
		// description, 4 content, 5 image url, which is the order the Article constructor receives
		// them.
		Cursor cursor = db.query(TABLE_CONTENTS, new String[] { KEY_ID,
				KEY_HREF, KEY_TITLE, KEY_DESCRIPTION, KEY_CONTENT,
				KEY_IMAGEURL }, null, null, null, null, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Article content = new Article(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						cursor.getString(5));
				// Adding article to list
				contentList.put(content.getId(), content);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		// return article list
		return contentList;
	}

	// Updating single content
	public int updateContent(Article article) {
		// Rewrites every column of the row whose id matches, and returns how many rows changed,
		// which is 0 when the id isn't stored.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, article.getId()); // Article Id
		values.put(KEY_HREF, article.getHref()); // Href
		values.put(KEY_TITLE, article.getTitle()); // Title
		values.put(KEY_DESCRIPTION, article.getDescription()); // Description
		values.put(KEY_CONTENT, article.getText()); // article content
		values.put(KEY_IMAGEURL, article.getImageUrl()); // image url

		// updating row
		return db.update(TABLE_CONTENTS, values, KEY_ID + " = ?",
				new String[] { String.valueOf(article.getId()) });
	}

	// Deleting single content
	public void deleteContent(Article article) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CONTENTS, KEY_ID + " = ?",
				new String[] { String.valueOf(article.getId()) });
		db.close();
	}

	public static void parseSearch(Context context) {
		Log.i("parseSearch", "Contacts Search parsing started...");
		long start = System.nanoTime();
		HashMap<String, Contact> contactList = Utils.getContacts(context);
		for (Contact contact : contactList.values()) {
			Article.addArticle(context, contact);
		}
		long stop = System.nanoTime();
		// Integer division truncates to whole seconds, so a 2.7-second run logs 2s.
		long diff = (stop - start) / 1000000000;
		Log.i("MyPlace", "Contacts Search parsing finished:" +diff+"s");
	}

	public static void parseContentSearch(Context context,
			ArrayList<MenuItem> menuItemList) {

		// Nothing is added until CachingUtils reports caching done.
		if (CachingUtils.isCachingDone()) {
			for (MenuItem item : menuItemList) {
				// Only items without an event form and with a non-empty href become articles,
				// named by their tab id plus .aspx. Children are visited whether or not their
				// parent was added.
				if (item.getEventForm() == null && item.getHref().length() > 0) {
					String filename = PathUtils.getTabId(item.getHref())+".aspx";
					Article.addArticle(context, item.getHref(),
							item.getTitle(), filename, item.getExternal());
				}
				if (item.getChilds() != null) {
					parseContentSearch(context, item.getChilds());
				}
			}
		}
	}

	/**
	 * Looks in the cache first, then falls back to parsing the locally cached .aspx page. Returns
	 * null when that file is missing, empty, unreadable or without a title.
	 */
	public static Article getArticle(Context context, final String url) {
		Article article = null;
		// The tab id of the URL is the key in the article map.
		String id = PathUtils.getTabId(url);
		
		// getArticleList may read the whole table here on first use.
		if(getArticleList(context).get(id)!=null) {		
			article = getArticleList(context).get(id);
		} else {
			String filepath = PathUtils.getLocalAspxFilePath(url, context);
			// Only the file name is kept, because getFileStreamPath resolves a name inside the
			// app's private files directory.
			String fileName = filepath.substring(filepath.lastIndexOf("/") + 1);
			File input = context.getFileStreamPath(fileName);
			if(input.exists() && input.length()>0) {
				Document doc = null;
				try {
					doc = Jsoup.parse(input, "utf-8");
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				// A page without an element of class txt_18_tit gives null too.
				Elements title = doc.body().getElementsByClass("txt_18_tit");
				if (title.isEmpty())
					return null;
				String articleTitle = title.get(0).text();
				
				article = Article.parseArticle(context, articleTitle,url, doc);
			}
		}
		return article;
	}

	/**
	 * Replaces the shared map. Passing null makes the next getArticleList reload from the
	 * database.
	 */
	public static void setArticleList(HashMap<String, Article> articleList) {
		DatabaseHandler.articleList = articleList;
	}
}
