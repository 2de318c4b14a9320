/*
 * Keeps process-wide caching state in static fields and downloads the menu's HTML pages for
 * offline use. Callers must install the homepage item and the menu list with setHomepageItem and
 * setMenuItems before CacheHome or CacheContents run. CacheContents downloads the pages, stores
 * the remote menu version as the local one, collects form tab ids, rebuilds the search article
 * list, and sets the cachingDone and searchParsed flags that other code polls. parseExternal fills
 * the host list that isExternal checks links against.
 */
package pt.drabevik.android.utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Document;

import pt.drabevik.android.models.Article;
import pt.drabevik.android.models.DetailPage;
import pt.drabevik.android.models.MenuItem;
import pt.drabevik.android.models.localdata.AppDataBase;

public class CachingUtils {
	
	//Caching
	private static Boolean homeCached = false;
	private static boolean cachingDone;
	private static Boolean cssCached = false;
	private static MenuItem homepageItem;
	private static ArrayList<MenuItem> menuItems;
	private static Boolean isUpdating = false;
	
	private static ArrayList<String> forms = new ArrayList<String>();
	private static ArrayList<String> externalList = new ArrayList<String>();
	private static ArrayList<DetailPage> detailPages = new ArrayList<DetailPage>();
	/**
	 * Starts true; CacheContents clears it only while the article list is being cleared and
	 * reloaded.
	 */
	private static Boolean searchParsed = true;
	
	public static void CacheHome(Context context){
		
		Log.i("MyPlace", "Homepage caching started...");
		long start = System.nanoTime();
		
		// Only homeCached is set back below; within this class cachingDone returns to true only in
		// CacheContents.
		setHomeCached(false);
		setCachingDone(false);
		String href = getHomepageItem().getHref();
		String title = getHomepageItem().getTitle();
		Boolean external=getHomepageItem().getExternal();
		
		//Caching homepage html page into cache folder.
		if(!external){
			// The cache name is the text after "tabid=": an href ending "tabid=57" gives
			// "57.aspx". Without "tabid=", indexOf gives -1, so the name starts at index 5.
			String fileName = getHomepageItem().getHref().substring(getHomepageItem().getHref().indexOf("tabid=")+6)+".aspx";
			String id=PathUtils.getTabId(getHomepageItem().getHref())+".aspx";
			Utils.DownloadFromUrl(context,getHomepageItem().getHref(), fileName);
			Article.addArticle(context, href, title ,id,external);
		}else{
			Article.addArticle(context, getHomepageItem());
		}
		setHomeCached(true);
		
		long stop = System.nanoTime();
		// Integer division truncates, so 1,900,000,000 ns logs "1s".
		Log.i("MyPlace", "Homepage caching finished:"+((stop-start)/1000000000)+"s");
		
	}
	
	public static void CacheContents(Context context, Document remoteXML) {
		
		//verifica a versao do menu 
		Long HomeLocalVersion = Long.parseLong(AppDataBase.getHomeLocalVersion(context));
		// Long.parseLong above throws NumberFormatException when the stored local version is not a
		// decimal number.
		Long HomeRemoteVersion = XmlUtils.parseXMLVersion(context, remoteXML);
		
		Log.i("MyPlace", "CacheContents"
				+"|LocalXML:"+HomeLocalVersion
				+"|RemoteXML:"+HomeRemoteVersion
				);
		
		Log.i("MyPlace", "Contents caching started...");
		long start = System.nanoTime();
		
		setCachingDone(false);
		//le os dados das paginas html correspondentes a cada item, e armazena-os em cache 
		Log.i("MyPlace", "New contents, caching!");
		//Cache contents into CACHE FOLDER
		CacheList(context, getMenuItems());
		
		//update home version
		AppDataBase.setHomeLocalVersion(context, Long.toString(HomeRemoteVersion));
		
		setCachingDone(true);
		
		
		parseForms(context);
		
		//PARSE CONTENTS FOR SEARCH
		Log.i("parseSearch", "Articles Search parsing started...");
		long start2 = System.nanoTime();
		// getMenuItems(context) returns the same field as getMenuItems(), so search parsing sees
		// the list that was just cached.
		DatabaseHandler.parseContentSearch(context,getMenuItems(context));
		long stop2 = System.nanoTime();
		Log.i("MyPlace", "Articles Search parsing finished:"+((stop2-start2)/1000000000)+"s");
		// searchParsed is false only while the article list is cleared and reloaded, so callers
		// polling isSearchParsed can avoid reading it mid-rebuild.
		setSearchParsed(false);
		DatabaseHandler.setArticleList(null);
		DatabaseHandler.getArticleList(context);
		setSearchParsed(true);
		
		setCachingDone(true);
		
		// Records the current language code, such as "pt", once caching is done.
		Locale locale = context.getApplicationContext().getResources().getConfiguration().locale; 
		AppDataBase.setLocale(context, locale.getLanguage());
		
		long stop = System.nanoTime();
		Log.i("MyPlace", "Contents caching finished:"+((stop-start)/1000000000)+"s");
		
	}

	/**
	 * This will cache the HTML pages from all MenuItem inside this list
	 * @param context
	 * @param list
	 */
	public static void CacheList(Context context, ArrayList<MenuItem> list){
		
		// Recursion enters only the children of non-external items, so an external item's whole
		// subtree is skipped. An item with an empty href downloads nothing, but its children are
		// still visited.
		for(MenuItem item : list){
			if(item.getExternal()==Boolean.FALSE){
				
				if(item.getHref().length()>0){
					
					//remove initial path
					String fileName = item.getHref().substring(item.getHref().indexOf("tabid=")+6)+".aspx";
					
					Log.v("CacheContents", "Caching:"+fileName);
					Utils.DownloadFromUrl(context, item.getHref(), fileName);
				}
				
				if(item.getChilds() != null){
					CacheList(context,item.getChilds());
				}
			}		
		}
	}


	/**
	 * Scans top-level items only. Each item with a form adds its tab id once, so repeated calls
	 * add no duplicates.
	 */
	public static void parseForms(Context context){
		for(MenuItem art : getMenuItems()){
			if(art.getForm()!=null){
				if(!getForms().contains(PathUtils.getTabId(art.getHref()))){
					getForms().add(PathUtils.getTabId(art.getHref()));
				}
			}		
		}
		
	}
	public static void parseExternal(Context context){
		
		//get every external domain
		
		if(getHomepageItem(context).getExternal()){
			String href=getHomepageItem(context).getHref();
			if(!href.endsWith("/")){
				href = href+"/"; 
			}
			
			String domain=href.substring(href.indexOf("/")+2, href.indexOf("/", href.indexOf("/")+2));
			if(!getExternalList().contains(domain)){
				getExternalList().add(domain);
			}
			
		}
		
		for (MenuItem art : getMenuItems()){
	
			if(art.getExternal()){
				String href=art.getHref();
				if(href.length()>0){
				
						Log.e("lol", "href:"+href);
					
					if(!href.startsWith("http")){
						href = "http://"+href; 
					}
					if(!href.endsWith("/")){
						href = href+"/"; 
					}
					
					String domain=href.substring(href.indexOf("/")+2, href.indexOf("/", href.indexOf("/")+2));
					if(!getExternalList().contains(domain)){
						getExternalList().add(domain);
					}
					
				}
					
			}		
		}
	}
	
	public static boolean isExternal(String href){
		if(href.charAt(0) == '/'){
			href = href.substring(1);
		}
		
		if(!href.startsWith("http")){
				href = "http://"+href; 
		}
		if(!href.endsWith("/")){
				href = href+"/"; 
		}
		
		String domain=href.substring(href.indexOf("/")+2, href.indexOf("/", href.indexOf("/")+2));		
		return getExternalList().contains(domain);
	}

	//GETTERS AND SETTERS
	
	public static ArrayList<String> getForms() {
		return forms;
	}
	
	public static ArrayList<String> getExternalList() {
		return externalList;
	}
	
	public static ArrayList<DetailPage> getDetailPages() {
		return detailPages;
	}
	
	public static boolean isCachingDone() {
		return cachingDone;
	}

	public static void setCachingDone(boolean cachingDone) {
		CachingUtils.cachingDone = cachingDone;
	}

	public static Boolean isSearchParsed() {
		return searchParsed;
	}

	public static void setSearchParsed(Boolean searchParsed) {
		CachingUtils.searchParsed = searchParsed;
	}
	
	public static MenuItem getHomepageItem(Context context) {
		return homepageItem;
	}
	
	public static ArrayList<MenuItem> getMenuItems(Context context) {
		return menuItems;
	}

	public static boolean isHomeCached() {
		return homeCached;
	}

	public static void setHomeCached(boolean homeCached) {
		CachingUtils.homeCached = homeCached;
	}
	
	public static void setCssCached(boolean cssCached) {
		CachingUtils.cssCached = cssCached;
	}

	public static Boolean isUpdating() {
		return isUpdating;
	}

	public static void setIsUpdating(Boolean isUpdating) {
		CachingUtils.isUpdating = isUpdating;
	}


	public static Boolean isCssCached() {
		return cssCached;
	}

	public static MenuItem getHomepageItem() {
		return homepageItem;
	}

	public static void setHomepageItem(MenuItem homepageItem) {
		CachingUtils.homepageItem = homepageItem;
	}

	public static ArrayList<MenuItem> getMenuItems() {
		return menuItems;
	}

	public static void setMenuItems(ArrayList<MenuItem> menuItems) {
		CachingUtils.menuItems = menuItems;
	}
	
}
