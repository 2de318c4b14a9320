/*
 * Keeps app-wide state parsed from two remote XML documents, the home page and the contacts page,
 * in static fields, and builds on it. loadMenuAndTabItems and loadContacts fetch those documents
 * through XmlUtils and fill the colour, title, tab and contact fields, and the getters below may
 * call those loaders on first use. updateContents runs a worker thread that checks connectivity
 * and versions, reloads both documents, then refreshes the UI and cache. DownloadFromUrl fetches
 * one remote file, rewrites pages and stylesheets through FileParsers, and writes the result under
 * the local files path. homeXML is shared state: loadMenuAndTabItems and newContentAvailable
 * replace it, while getResourceUrl, loadContacts, getTabItems and DownloadFromUrl read it, so the
 * home document should be loaded before those run.
 */
package pt.drabevik.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pt.drabevik.android.R;
import pt.drabevik.android.fragments.HomeFragment;
import pt.drabevik.android.models.Contact;
import pt.drabevik.android.models.MenuItem;
import pt.drabevik.android.models.localdata.AppDataBase;
import pt.drabevik.android.ui.DialogProvider;

/**
 * Every member is static, so all callers and threads share one copy of the parsed documents and
 * the values taken from them.
 */
public class Utils {
	private static ArrayList<MenuItem> 					tabItems;
	private static ArrayList<MenuItem> 					contactsTabItems;
	/**
	 * A LinkedHashMap, so iteration over contacts follows the order in which entries were put.
	 */
	private static LinkedHashMap<String, Contact> 		contacts;	
	private static int[] 								contactColors;
	private static int 									bgColor;
	private static Bitmap 								logoImg;
	/**
	 * Unlike the other fields it starts as an empty map rather than null, so getContactLists
	 * returns an empty map until setContactLists replaces it.
	 */
	private static LinkedHashMap<String, String> 		contactLists 	= new LinkedHashMap<String, String>();
	private static int[] 								menuColors;	
	private static int[] 								tabColors;
	private static String[] 							contactTitles;
	/**
	 * Has no access modifier, so other classes in this package can read it directly.
	 */
	static Document    									homeXML;
	private static Document    							contactsXML;
	public static Boolean 								error = false;

	/**
	 * Returns the value of the attribute named by attr[0] on the first element with tag name
	 * resource; later entries of attr are not read. For example, ("logo", {"img"}) gives the img
	 * attribute of the first logo element.
	 */
	public static String getResourceUrl(String resource,String[] attr) {
		String url = null;
		if(homeXML!=null){
			NodeList itemNodes = homeXML.getElementsByTagName(resource);
			Node menu = itemNodes.item(0);	
			NamedNodeMap attributes = menu.getAttributes();
			url = attributes.getNamedItem(attr[0]).getNodeValue();
		}else{
			Log.e("MyPlace", "homeXML is null!");
		}
		return url;
	}
	
	/**
	 * Returns false only when the home document is null or has no child nodes; when the platform
	 * check fails, it still returns true but parses nothing.
	 */
	public static boolean loadMenuAndTabItems(Context c) {
		Log.i("MyPlace", "loadMenuAndTabItems() started...");
		long startTime = System.nanoTime();		
		boolean loadSuccessful = true;
		// HOME PAGE			
		homeXML = XmlUtils.getXMLDocument(c.getString(R.string.xml_home_page),c);

		if(homeXML!=null&&homeXML.getChildNodes()!=null)
		{	
			// Besides comparing versions, this call stores the document's platform version in
			// AppDataBase, which the Activity overload later reads.
			if(isPlatformValid(homeXML, c))
			{
				Utils.bgColor = XmlUtils.parseColor(homeXML,"logo","bgClr");//get bg properties

				CachingUtils.setHomepageItem(MenuItem.parseHomepageItem(homeXML));
				CachingUtils.setMenuItems(MenuItem.parseMenuItems(homeXML));
				Utils.tabItems = MenuItem.parseTabItems(c, homeXML);
				// The result follows the order of the attribute names, so index 0 is btnTxtClr and
				// index 4 is bgClr; callers index it by this order.
				Utils.menuColors = XmlUtils.parseColors(homeXML,"menu",new String[]{"btnTxtClr","btnBgClr","btnSlctTxtClr","btnSlctBgClr","bgClr"});
				Utils.tabColors = XmlUtils.parseColors(homeXML,"tabs",new String[]{"txtClr","bgClr","slctTxtClr","slctBgClr"});
				
				//Download and store resources for future use
				XmlUtils.parseResources(homeXML,"head",new String[]{"img"});
				XmlUtils.parseResources(homeXML,"logo",new String[]{"img"});
				XmlUtils.parseResources(homeXML,"shareicon",new String[]{"img"});
				XmlUtils.parseResources(homeXML,"menu",new String[]{"refreshicon","refreshiconsel","iconopen","iconclose","more"});
				XmlUtils.parseIcons(homeXML,new String[]{"home","sidemenu","topmenu","loc","contc","voltar","ligar",
						"email","locPin","qrcode","iten","content"});

				CachingUtils.parseForms(c);
				CachingUtils.parseExternal(c);				
				//Get ArticleList from DB
				DatabaseHandler.setArticleList(DatabaseHandler.getArticleList(c));
			}
			long endTime = System.nanoTime();
			// The division is on longs, so it truncates: a run of 1.8 seconds logs as 1s, and
			// anything under a second logs as 0s.
			Log.i("MyPlace", "loadMenuAndTabItems() finished:"+(endTime-startTime)/1000000000+"s");	
		}
		else
		{
			Log.e("loadMenuAndTabItems", "homeXML is null!");
			loadSuccessful = false;
		}

		return loadSuccessful;
	}
		
	/**
	 * Reparses the contacts document on every call. The local and remote versions are only logged,
	 * and the remote one then becomes the stored local version.
	 */
	public static void loadContacts(Context c){
		Log.i("MyPlace", "loadContacts() started...");
		long startTime = System.nanoTime();
		// CONTACTS PAGE
		contactsXML = XmlUtils.getXMLDocument(c.getString(R.string.xml_contacts_page),c);
		Long remoteXMLVersion = XmlUtils.parseXMLVersion(c, contactsXML);

		// The stored version must be numeric text, or Long.parseLong throws NumberFormatException.
		Long localXMLVersion = Long.parseLong(AppDataBase.getContactsLocalVersion(c));
		Log.i("MyPlace", "loadContacts|LocalXML:"+localXMLVersion+"|RemoteXML:"+remoteXMLVersion);
		//parse and detach the info present in contactsXML
		
		contacts = Contact.parseContacts(contactsXML);
		Utils.contactColors = XmlUtils.parseColors(contactsXML,"contactos",new String[]{"bgClr1","bgClr2","txtClr","ttlClr","dtClr"});
		Utils.contactTitles = XmlUtils.parseTitles(contactsXML,"contactos",new String[]{"titMor","titCont","titTelef","titEmail","titFax"});
		// These tab items are parsed from homeXML, not contactsXML, so they reflect whatever home
		// document was loaded last.
		Utils.contactsTabItems = MenuItem.parseContactTabItems(c, homeXML);
		XmlUtils.parseContactLists(contactsXML);
		XmlUtils.parseContactIcons(contactsXML);		
		AppDataBase.setContactsLocalVersion(c,Long.toString(remoteXMLVersion));
		long endTime = System.nanoTime();
		Log.i("MyPlace", "loadContacts() finished:"+(endTime-startTime)/1000000000+"s");
	}
	
	/**
	 * Gets an image in an AsyncTask and then starts the share. Given a URL, it saves the image as
	 * a PNG in a hidden app folder in the external cache; given null, it inserts the bundled share
	 * icon into MediaStore. The resulting URI goes into EXTRA_STREAM.
	 */
	public static void attachImageAndSend(final Activity act,
			final Context myCtx, final Intent sharingIntent,final String imgPath,final String title) {
		class DownloadImage extends AsyncTask<Void, Void, Uri> {

			@Override
			protected Uri doInBackground(Void... params) {
				Uri bmpUri = null; 
				if (imgPath != null) {
						// Any exception in this block is caught and logged, leaving bmpUri null,
						// so onPostExecute still starts the share with a null stream.
						try {
							// The title becomes the file name, giving a path of the form <external
							// cache>/.<app_name>/<title>.png.
							String imgName =  title;
							String pathToStore = myCtx.getExternalCacheDir()+"/."+myCtx.getString(R.string.app_name)+"/"+imgName+".png";

							File cacheDir = myCtx.getExternalCacheDir();
							File imageDir = new File(cacheDir.getAbsoluteFile() + "/." + myCtx.getString(R.string.app_name));
							if (!imageDir.exists()){
								if (!imageDir.mkdirs())
									throw new Exception("Could not create directories, " + imageDir.getAbsolutePath());
							}
							// Rejects titles whose canonical path leaves the image folder. A title
							// of "../x" resolves beside the folder, not inside it, so this throws
							// before anything is downloaded.
							if (!new File(pathToStore).getCanonicalPath().startsWith(imageDir.getCanonicalPath() + File.separator))
								throw new Exception("Invalid image name, " + imgName);
																												
							URL url = new URL(imgPath);//Fetch image from imgPath
							URLConnection ucon = url.openConnection();
							// This limits only the time to connect; reading the stream is not
							// bounded here.
							ucon.setConnectTimeout(3000);
							InputStream is = ucon.getInputStream();
							Bitmap bm = BitmapFactory.decodeStream(is);
							is.close();
							FileOutputStream out = new FileOutputStream(pathToStore);
						    bm.compress(Bitmap.CompressFormat.PNG, 100, out);
						    out.flush();
						    out.close();

							File imageFile = new File(pathToStore);							
							 bmpUri = Uri.fromFile(imageFile);
						} catch (Exception e) {
							Log.e("MyPlace","DownloadImage failed:"+e);
							e.printStackTrace();
						}									    
				} else {
					//No image found, use default image instead
					Drawable mDrawable = ImageResources.getImageResource(myCtx, "shareicon_img");
					Bitmap bm = ((BitmapDrawable) mDrawable).getBitmap();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.PNG, 100, bytes);
					String path = MediaStore.Images.Media.insertImage(myCtx.getContentResolver(), bm, title,title);
					// A failed insertion gives no path, and the share goes without an image.
					if (path != null)
						bmpUri = Uri.parse(path);
				}
				return bmpUri;
			}
			@Override
			protected void onPostExecute(Uri result) {
				// onPostExecute runs on the UI thread, which is why the activity is started here
				// rather than in doInBackground.
				sharingIntent.putExtra(Intent.EXTRA_STREAM, result);
				act.startActivity(sharingIntent);	    			
			}

		}
		new DownloadImage().execute();
	}

	/**
	 * All work runs on a new thread, so callers return at once. It updates only when the device is
	 * connected and this is the first run, the language changed, or the server has a newer home
	 * version.
	 */
	public static void updateContents(final Context context, final Activity act){				
		new Thread(new Runnable() {
			@Override
			public void run() {
				//If not connected, no point in keeping thread alive/running
				// The check and the flag are taken under one lock, so a second call waits here
				// and then finds the update already running.
				boolean update;
				synchronized (CachingUtils.class) {
					update = !CachingUtils.isUpdating()
						&& Connectivity.isConnected(context)
						&& (Utils.isFirstRun(context)
								|| Utils.isLanguageChanged(context) ||
								Utils.newContentAvailable(context));
					if (update)
						CachingUtils.setIsUpdating(true);
				}
				if (update) {
					// No toasts are shown on the first run, which this update itself ends.
					final boolean firstRun = Utils.isFirstRun(context);
					if(!firstRun)
						DialogProvider.anouncementToast(act,context,context.getResources().getString(R.string.content_updating_in_background));
					// Both flags are cleared before reloading, so other code sees search and cache
					// data as not ready while the update runs.
					CachingUtils.setSearchParsed(false);
					CachingUtils.setCachingDone(false);
					
					// WebView calls must run on the UI thread. This runnable is only posted, not
					// awaited, so it can run while the worker thread is still inside
					// loadMenuAndTabItems below.
					act.runOnUiThread(new Runnable() {
						//re-set the viewContent to fresh files
						@Override
						public void run() {
							if (HomeFragment.getWebview() != null) {
										String url = HomeFragment.getWebview().getUrl();
										// For a tab that is not external, the page is reloaded
										// from the article href stored in the database; for an
										// external one, the current URL is reloaded as is.
										if (!CachingUtils.isExternal(PathUtils.getTabId(url))) {
											
											String aspx = DatabaseHandler.getArticle(context, PathUtils.getTabId(url)).getHref();
											HomeFragment.setViewContent(aspx, CachingUtils.isExternal(aspx), act);
										} else {
											HomeFragment.setViewContent(url, CachingUtils.isExternal(url), act);
										}
							}
						}
					});
					
					// Its boolean result is ignored, so the update goes on even when the home
					// document could not be loaded.
					Utils.loadMenuAndTabItems(context);
					
					// Runs after the menu items have been reloaded, so the adapter redraws with
					// the new data.
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							HomeFragment.getAdapter(context).notifyDataSetChanged();
						}
					});
					
					// Runs after the home document has been reloaded, because loadContacts reads
					// homeXML for the contact tab items.
					Utils.loadContacts(context);
					CachingUtils.CacheHome(context);
					CachingUtils.CacheContents(context,homeXML);
					CachingUtils.setIsUpdating(false);
					// Uses the value taken before the update, so the start and finish toasts are
					// either both shown or both skipped.
					if(!firstRun)
						DialogProvider.anouncementToast(act,context,context.getResources().getString(R.string.content_updating_success));
				}
			}
		}).start();
	}

	/**
	 * When connected, this fetches the home document again and stores it in homeXML as a side
	 * effect. When offline, it returns false without fetching anything.
	 */
	public static boolean newContentAvailable(Context context){
			boolean newContentAvailable = false;
			//Check versions on server and local sotorage
			if(Connectivity.isConnected(context)){
				//Load remote home.xml version				
				homeXML = XmlUtils.getXMLDocument(context.getString(R.string.xml_home_page),context);					
				
				//Get local version							
				Long localXMLVersion = Long.parseLong(AppDataBase.getHomeLocalVersion(context));
				
				//Get remote version
				Long remoteXMLVersion = XmlUtils.parseXMLVersion(context, homeXML);
				
				//Compare remote version with local version
				Log.i("MyPlace", "HomeLocalVersion:"+localXMLVersion+"|remoteVersion:"+remoteXMLVersion);
				// With local 5 and remote 7 this gives true; with equal versions, or a remote one
				// that is lower, it gives false.
				if(remoteXMLVersion>localXMLVersion){
					newContentAvailable=true;
				}
			}
			return newContentAvailable;
	}
	
	/** Download file from specified URL 
	 * @param fileURL URL to download remote file
	 * @param fileName name of the file on local storage
	 */
	public static void DownloadFromUrl(Context context, String fileURL,String fileName) {
        // Only IOException is caught here; any other exception goes to the caller.
        try {      
        	Long localXMLVersion = Long.parseLong(AppDataBase.getHomeLocalVersion(context));
        	Long remoteXMLVersion = XmlUtils.parseXMLVersion(context, homeXML);
        	
        	// The local version is added as a query parameter only when the language is unchanged
        	// and a version is stored. With local 12, "page.aspx?id=3" becomes
        	// "page.aspx?id=3&v=12" and "style.css" becomes "style.css?v=12".
        	if(!isLanguageChanged(context)&&localXMLVersion!=0){
	        	if(fileURL.contains("?"))
	        		fileURL=fileURL+"&v="+localXMLVersion;
	        	else
	        		fileURL=fileURL+"?v="+localXMLVersion;
        	}
        	
		// The name is cut at its first '&' and then ends in ".aspx", so
		// "news.aspx?id=4&language=pt" becomes "news.aspx?id=4.aspx".
		if(fileName.contains("&language"))
			fileName = fileName.substring(0,fileName.indexOf("&"))+".aspx";

		// This check runs before any network work, so a name with a ".." segment never reaches the
		// file system.
		if(hasParentReference(fileName)){
			Log.e("MyPlace","DownloadManager - Invalid file name: " + fileName);
			return;
		}
							
			// When either check fails, the method returns without downloading or logging anything.
			if(Connectivity.isConnected(context)&&Connectivity.isHostReachable(context)){							
		    	/* Open a connection to that URL. */
		    	HttpURLConnection ucon = (HttpURLConnection)new URL(fileURL).openConnection();
		    	ucon.setConnectTimeout(3000);//wait no longer than 3s
		    	ucon.setInstanceFollowRedirects(true);//Redirect if needed
		    	ucon.connect();
		    	
		    	 int status = ucon.getResponseCode();
		    	 // A 302 status leads to one more connection, to the address in its Location header.
		    	 // Only one extra attempt is made, and any later status is read as is.
		    	 if(status==HttpURLConnection.HTTP_MOVED_TEMP){//Redirect
		    		ucon = (HttpURLConnection)new URL(ucon.getURL(), ucon.getHeaderField("Location")).openConnection();
		    		ucon.setConnectTimeout(3000);//wait no longer than 3s
			    	ucon.setInstanceFollowRedirects(true);//Redirect if needed
			    	ucon.connect();
		    	 }
		    
		        /*
		         * Define InputStreams to read from the URLConnection.
		         */
		        InputStream is = ucon.getInputStream();
		        // bis.read() returns one byte at a time from the 8192-byte buffer, and the
		        // ByteArrayBuffer grows from its starting capacity of 50 as bytes are appended.
		        BufferedInputStream bis = new BufferedInputStream(is,8192);
		
		        /*
		         * Read bytes to the Buffer until there is nothing more to read(-1).
		         */
			 ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				while ((current = bis.read()) != -1) {
				   baf.append((byte) current);
				}
				bis.close();
	
		        /* Only store downloads larger than 50 bytes. */
		        if(baf.length()>50){
		        	// For stylesheets, the remote version is added when no "?v=" is present; the
		        	// changed URL is then passed to FileParsers.parseImages below.
		        	if(fileURL.contains("css"))
		        	{		        		
		        		if(!fileURL.contains("?v="))
		        			fileURL=fileURL+"?v="+remoteXMLVersion;
		        		
		        		Log.i("DownloadFromUrl","Downloading CSS");
		        	}
		        	else{
		        		Log.v("DownloadFromUrl","url:"+fileURL);		        		
		        	}
		        	if(fileName.endsWith("aspx")&&fileName.endsWith("css"))		        		
		        		return;
		        	
		        	//Delete file if it already exists to have a fresh one
		        	File filePathToDelete = new File(context.getString(R.string.local_files_path).replace(context.getString(R.string.package_name), context.getPackageName())+fileName);
					// The path is local_files_path with its package-name placeholder replaced by
					// the real package name, followed by fileName.
					if(filePathToDelete!=null&&filePathToDelete.exists())
						filePathToDelete.delete();    
		        	
		        	FileOutputStream fos= new FileOutputStream(context.getString(R.string.local_files_path).replace(context.getString(R.string.package_name), context.getPackageName())+fileName);
		        	// Pages other than home and contacts go through five FileParsers steps, each
		        	// taking the output of the step before. Home and contacts pages fall through
		        	// to the css check and then to a raw write.
		        	if(fileName.contains("aspx")&&!fileName.contains("home")&&!fileName.contains("contacts")){
		        		// new String(byte[]) and getBytes() both use the platform default charset,
		        		// so the text is decoded and encoded the same way.
		        		String aspxContent = new String(baf.toByteArray());
		        		aspxContent = FileParsers.parseCSS(context,aspxContent); 
			        	aspxContent = FileParsers.stripJavaScript(context,aspxContent,fileURL);	 
			        	aspxContent = FileParsers.parseForm(context,aspxContent,fileURL);
			        	aspxContent = FileParsers.parseImages(context,aspxContent,fileURL);
			        	aspxContent = FileParsers.parseDetails(context,aspxContent,fileURL);
			        				        	
			        	byte[] bytes = aspxContent.getBytes();
			            fos.write(bytes);
		        	}		        		
		        	else if(fileName.contains("css"))
		        	{
		        		String cssContent = new String(baf.toByteArray());
		        		cssContent = FileParsers.parseImages(context,cssContent,fileURL);
		        		byte[] bytes = cssContent.getBytes();
			            fos.write(bytes);
		        	}
		        	else
		        	{
		        		fos.write(baf.toByteArray());
		        	}
		        	fos.close();
		        }
        	}
        } catch (IOException e) {
        	Log.e("MyPlace","DownloadManager - Error: " + e);
        }        
	}
	
	/**
	 * Splits the name on forward and back slashes. "a/../b" and "a\..\b" give true, while "a..b"
	 * and "..." give false, since only a part equal to ".." counts.
	 */
	private static boolean hasParentReference(String name) {
		for (String part : name.split("[/\\\\]")) {
			if (part.equals(".."))
				return true;
		}
		return false;
	}
	
	/**
	 * Reads the version stored by the Document overload. A stored 0 counts as invalid; otherwise,
	 * with a supported version of 4, a stored 3 or 4 passes and a stored 5 fails.
	 */
	public static boolean isPlatformValid(Activity act){
		Context context  = act.getApplicationContext();
		int remotePlatformVersion = Integer.parseInt(AppDataBase.getRemotePlatformVersion(context));
		int supportedPlatform = Integer.parseInt(context.getResources().getString(R.string.supportedPlatform));
		return (remotePlatformVersion!=0&&supportedPlatform>=remotePlatformVersion);
	}
	
	/** This is the one being used in loadMenuAndTabItems 
	 * @param homeXML the xml document where number can be found
	 * @param context context 
	 * @return true if the app's supported platform version is at least the document's platform version
	 */
	private static boolean isPlatformValid(Document homeXML,Context context){
		boolean isValid = false;
		if(homeXML!=null){
			NodeList itemNodes = homeXML.getElementsByTagName("platform");
			if(itemNodes==null){
				Log.e("MyPlace", "itemNodes is null|");
			}
			Node menu = itemNodes.item(0);	
			if(menu==null){
				Log.e("MyPlace", "menu is null|"+itemNodes.getLength());
			}
			NamedNodeMap attributes = menu.getAttributes();
			// The v attribute of the first platform element must be numeric. For example, v="2"
			// with a supportedPlatform of "3" is valid. The raw string is stored so the Activity
			// overload can read it later.
			int remotePlatformVersion = Integer.parseInt(attributes.getNamedItem("v").getNodeValue());
			AppDataBase.setRemotePlatformVersion(context, attributes.getNamedItem("v").getNodeValue());
			int supportedPlatform = Integer.parseInt(context.getResources().getString(R.string.supportedPlatform));
			isValid = supportedPlatform>=remotePlatformVersion;
		}
		return isValid;
	}
	
	/**
	 * Compares the stored locale with the device language code, so a stored "pt" on an "en" device
	 * gives true. The comparison is exact and case-sensitive.
	 */
	public static Boolean isLanguageChanged(Context context){
		 String currentlyUsedLocale = AppDataBase.getLocale(context);
		 String deviceLocale = context.getApplicationContext().getResources().getConfiguration().locale.getLanguage(); 
		 return !currentlyUsedLocale.equals(deviceLocale);
	}
	
	public static int dpToPx(Context context,int dp) {
	    float density = context.getResources().getDisplayMetrics().density;
	    // The product is rounded, so density 1.5 and 10 dp give 15 px.
	    return Math.round(density*dp);
	}
	
	/**
	 * Built from contact colours 0, 2 and 0 (bgClr1, txtClr, bgClr1 in parse order). It goes
	 * through getContactColors, so it may load contacts on first use.
	 */
	public static int[] getMenuGradient(Context context){
		int[] gradientArray = new int[3];
		gradientArray[0] = getContactColors(context)[0];
		gradientArray[1] = getContactColors(context)[2];
		gradientArray[2] = getContactColors(context)[0];		
		return gradientArray;
	}
	
	/**
	 * Parses the tab items lazily from whatever homeXML holds now, and after that keeps them until
	 * loadMenuAndTabItems replaces them.
	 */
	public static ArrayList<MenuItem> getTabItems(Context context){
		if(tabItems==null)
			tabItems = MenuItem.parseTabItems(context, Utils.homeXML);
		return tabItems;
	}

	/**
	 * Loads the contacts document on demand when no colours are parsed yet, so the first call can
	 * block on a fetch.
	 */
	public static int[] getContactColors(Context context) {
		if(Utils.contactColors==null)
			loadContacts(context);
		return contactColors;
	}		
	
	/**
	 * Calls loadMenuAndTabItems when no menu colours are set. If the platform check fails there,
	 * menuColors stays null and null is returned.
	 */
	public static int[] getMenuColors(Context context) {
		if(Utils.menuColors==null)
			loadMenuAndTabItems(context);
		return menuColors;
	}
	
	public static HashMap<String,Contact> getContacts(Context context){
		if(contacts==null)
				loadContacts(context);
		return contacts;
	}
		
	public static LinkedHashMap<String,String> getContactLists(){
		return contactLists;		
	}
	
	public static void setContactLists(LinkedHashMap<String, String> cLists){
		contactLists = cLists;
	}
	
	/**
	 * Unlike the overload that takes a context, this one never loads anything and returns null
	 * before loadContacts has run.
	 */
	public static HashMap<String,Contact> getContacts(){
		return contacts;
	}
	
	public static Boolean getError() {
		return error;
	}
	public static void setError(Boolean error) {
		Utils.error = error;
	}
	/**
	 * A first run means the stored home version is exactly the string "0".
	 */
	public static Boolean isFirstRun(Context context){
		return AppDataBase.getHomeLocalVersion(context).equals("0");
	}
	/**
	 * These getters never trigger loading, so they return null, or 0 for the colour, until the
	 * loaders have run; the context argument is not used.
	 */
	public static ArrayList<MenuItem> getContactsTabItems(Context context) {
		return contactsTabItems;
	}
	public static int getBgColor(Context context) {
		return bgColor;
	}
	public static Bitmap getImageLogo(Context context) {
		return logoImg;
	}
	
	public static int[] getTabColors(Context context) {
		return tabColors;
	}
	public static String[] getContactTitles(Context context) {
		return contactTitles;
	}
	
	
}
