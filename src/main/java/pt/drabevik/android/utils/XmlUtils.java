/*
 * Downloads a per-locale XML file into app-private storage, parses it into a DOM, and reads
 * attributes from that DOM: a version number, RGB colours, titles and icon or resource links.
 * getXMLDocument downloads the file, opens the saved copy and passes the stream to
 * parseXMLDocument, which records success or failure through Utils.setError. The other parse
 * methods take that Document and fall back to a default result when it is null. Several of them
 * read the shared map from ImageResources, add entries keyed by element name, "_" and attribute
 * name, and hand the map back through ImageResources.setResources.
 */
package pt.drabevik.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pt.drabevik.android.R;

public class XmlUtils {

	/**
	 * The URL is the configured base, then the filename, then the service suffix for the current
	 * locale's language. The download is saved under the bare filename, which is then opened from
	 * private storage. If that file cannot be opened, fis stays null, so null is returned and the
	 * error flag is left unchanged.
	 */
	public static Document getXMLDocument(String myPlaceXMLFilename, Context context) {
		Locale currentLocale = context.getApplicationContext().getResources().getConfiguration().locale;

		Utils.DownloadFromUrl(	  context
								, context.getString(R.string.myplace_xml_absolute_url) + myPlaceXMLFilename + LanguageUtils.getLanguageStringForService(context, currentLocale.getLanguage())
								, myPlaceXMLFilename);

		FileInputStream fis = null;
		try {
			fis = context.openFileInput(myPlaceXMLFilename);
		} catch (FileNotFoundException e) {
			Log.e("getXMLDocument", myPlaceXMLFilename + " not found!");
		}

		return parseXMLDocument(fis);
	}

	/**
	 * Returns null for a null stream or on any configuration, parse or I/O failure, and sets the
	 * error flag in each failure case. The stream is not closed here.
	 */
	public static Document parseXMLDocument(InputStream fis) {
		Document doc = null;

		if (fis != null) {
	        try {
	             DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	             // Do not expand entities declared by the (downloaded) document
	             dbf.setExpandEntityReferences(false);
	             DocumentBuilder db;
	             try {
	                  db = dbf.newDocumentBuilder();
	                  doc = db.parse(fis);
	                  // normalize merges adjacent text nodes and drops empty ones, so later reads
	                  // see one text node per run of text.
	                  doc.getDocumentElement().normalize();

	                  // The flag is cleared only after a full successful parse, so one good
	                  // document resets an earlier failure.
	                  Utils.setError(false);
	             } catch (ParserConfigurationException e) {
	            	 doc = null;
	            	 Utils.setError(true);
	                 e.printStackTrace();
	             } catch (SAXException e) {
	            	 // Malformed document: the error flag is set as for the other failures
	            	 doc = null;
	            	 Utils.setError(true);
	             } 
	        } catch (IOException e) {
	        	doc = null;
	        	Utils.setError(true);
	            e.printStackTrace();
	        }
		}

		return doc;
	}

	/**
	 * Appends '\n' after every line, so a non-empty result always ends in a newline and line
	 * endings become '\n'. For example, the file "a\r\nb" gives "a\nb\n". Returns null if the file
	 * is missing or a read fails.
	 */
	public static String getGenericDocument(String filename, Context context) {
    	try {
	    	FileInputStream fis = context.openFileInput(filename);
	    	try {
	    	    StringBuffer inLine = new StringBuffer();  // Declare a string buffer  
	    	    InputStreamReader isr = new InputStreamReader(fis);  // Declare a input stream reader  
	    	    BufferedReader inRd = new BufferedReader(isr);  // Declare a buffer reader  
	    	    String text = "";  
	    	    
	    	    while ((text = inRd.readLine()) != null) {  
	    	        inLine.append(text).append('\n');  
	    	    } 
	    	    
	    	    fis.close();
	    	    return inLine.toString();  
		    } catch (IOException e) {
		    	e.printStackTrace();
		    	return null;
		    }
    	} catch (FileNotFoundException e1) {
    		e1.printStackTrace();
			return null;
	    }
	}

	/**
	 * Reads attribute v of the first root element as a long, so <root v="42"> gives 42. A null
	 * doc, a missing element or attribute, or non-numeric text all leave the result at 0.
	 */
	public static Long parseXMLVersion(Context context, Document doc) {
		Long version = 0L;
		try {
	    	if (doc != null) {
		    	 // Get version
		    	 NodeList itemNodes = doc.getElementsByTagName("root");
		    	 Node menu = itemNodes.item(0);
	        	 NamedNodeMap attributes = menu.getAttributes();
	        	 String versionVal = attributes.getNamedItem("v").getNodeValue();
	
	        	 version = Long.parseLong(versionVal);
	    	}	        	 
		} catch (Exception ee) {
			// Missing or invalid version: keep 0
		}
        	
        return version;
	}


	/**
	 * Colour attributes hold four comma-separated parts. The first three are red, green and blue
	 * and the fourth is ignored, so "255,0,0,1" gives Color.rgb(255,0,0). Any other part count
	 * keeps the default of white, as does a missing element.
	 */
	public static int parseColor(Document doc, String menuString, String colorIdentifier) {
		int color = Color.WHITE;

		if (doc != null) {
	    	 // Get menu item
	    	 NodeList itemNodes = doc.getElementsByTagName(menuString);
	    	 if (itemNodes==null)
	    		 Log.e("MyPlace", "itemNodes is null|");
	    	 Node menu = itemNodes.item(0);
	    	 // Without the element the default colour stays.
	    	 if (menu==null) {
	    		 Log.e("MyPlace", "menu is null|" + itemNodes.getLength());
	    		 return color;
	    	 }

        	 // Get color
        	 NamedNodeMap attributes = menu.getAttributes();
        	 String[] rgb = attributes.getNamedItem(colorIdentifier).getNodeValue().split(",");
        	 // A three-part value such as "255,0,0" fails this check, and white is returned.
        	 if (rgb != null && rgb.length == 4)
        		 color = Color.rgb(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
		}

		return color;
	}


	/**
	 * Each menu item must exist and carry an icon attribute. The icon is stored under
	 * "<item>_icon", overwriting any earlier value. Unlike the methods below, this method returns
	 * the map instead of passing it to setResources.
	 */
	public static HashMap<String, String> parseIcons(Document doc, String[] menuItems) {
		HashMap<String, String> resources = ImageResources.getResourceList();

		if (doc != null) {
	        for (String menuItem : menuItems)
	        {
	        	// Get menu item
	        	NodeList itemNodes = doc.getElementsByTagName(menuItem);
	   			Node menu = itemNodes.item(0);

	        	// Get idle icons
	        	NamedNodeMap attributes = menu.getAttributes();
	        	String resourceLink = attributes.getNamedItem("icon").getNodeValue();
	        	resources.put(menuItem + "_" + "icon", resourceLink);

	        	// Get selected icons
	        	if (null != attributes.getNamedItem("iconsel")) {
	        		resourceLink = attributes.getNamedItem("iconsel").getNodeValue();
		        	resources.put(menuItem + "_" + "iconsel", resourceLink);
	        	}
			}
		}

		return resources;
	}	

	/**
	 * Adds every icon element's href under its bare name. Entries with an empty name or href are
	 * skipped, and a name already in the map keeps its first link, so later duplicates never
	 * overwrite it.
	 */
	public static void parseContactIcons(Document doc) {
		HashMap<String, String> resources = ImageResources.getResourceList();

		if (doc != null) {
	    	NodeList itemNodes = doc.getElementsByTagName("icon");
		    for (int i = 0; i < itemNodes.getLength(); i++)
	        {
	        	Node childNode = itemNodes.item(i);

			    // icon@name, icon@href
			    NamedNodeMap listAttrMap = childNode.getAttributes();

			    // get name of icon
			    String name = listAttrMap.getNamedItem("name").getNodeValue();
		    	if (name.length() > 0)
		    		if (!resources.containsKey(name)) {
		    			String resourceLink = listAttrMap.getNamedItem("href").getNodeValue();
		    			if (resourceLink.length() > 0)
		    				resources.put(name, resourceLink);
		    		}
			}
		}

		ImageResources.setResources(resources);
	}


	/**
	 * Works like parseContactIcons, but the link comes from the list element's icon attribute. New
	 * names are also added to Utils.getContactLists(). For example, <list name="Work" icon="">
	 * adds nothing to the resource map but adds "Work" with an empty link to the contact lists.
	 */
	public static void parseContactLists(Document doc) {
		HashMap<String, String> resources = ImageResources.getResourceList();

		if (doc != null) {
	    	NodeList itemNodes = doc.getElementsByTagName("list");
		    for (int i = 0; i < itemNodes.getLength(); i++)
	        {
	        	Node childNode = itemNodes.item(i);

			    // list@name, list@icon
			    NamedNodeMap listAttrMap = childNode.getAttributes();

			    // get name of list
			    String name = listAttrMap.getNamedItem("name").getNodeValue();
		    	if (name.length() > 0)
		    		if (!resources.containsKey(name)) {
		    			String resourceLink = listAttrMap.getNamedItem("icon").getNodeValue();
		    			if (resourceLink.length() > 0)
		    				resources.put(name, resourceLink);

		    			// This step sits inside the resources containsKey check, so a name already
		    			// present in resources is never added to the contact lists.
		    			if (!Utils.getContactLists().containsKey(name))
		    				Utils.getContactLists().put(name, resourceLink);
		    		}
			}
		}

		ImageResources.setResources(resources);
	}


	/**
	 * Stores each named attribute of the first menuItem element under "<menuItem>_<attribute>",
	 * overwriting earlier entries. If the element is missing, the map is passed to setResources
	 * unchanged.
	 */
	public static void parseResources(Document doc, String menuItem, String[] items) {
		HashMap<String, String> resources = ImageResources.getResourceList();

		if (doc != null) {
			// Get menu item
			Node menu = doc.getElementsByTagName(menuItem).item(0);

			if (menu != null) {
	        	// Get attributes
	        	NamedNodeMap attributes = menu.getAttributes();
	        	for (int i = 0; i < items.length; i++) {
	        		String resourceLink = attributes.getNamedItem(items[i]).getNodeValue();
		        	resources.put(menuItem + "_" + items[i], resourceLink);
	        	}
			}
		}

		ImageResources.setResources(resources);
	}	

	/**
	 * Returns one colour per identifier, in the same order, using the same four-part rule as
	 * parseColor. Slots that fail the rule, and every slot when doc is null, stay 0, which is
	 * transparent black rather than white.
	 */
	public static int[] parseColors(Document doc, String menuString, String[] colorIdentifiers) {
		int[] color = new int[colorIdentifiers.length];

		if (doc != null) {
	        // Get menu item
	    	NodeList itemNodes = doc.getElementsByTagName(menuString);
	   		Node menu = itemNodes.item(0);

        	// Get attributes
        	NamedNodeMap attributes = menu.getAttributes();
        	for (int i = 0; i < colorIdentifiers.length; i++) {
        		String[] rgb = attributes.getNamedItem(colorIdentifiers[i]).getNodeValue().split(",");
        		if (rgb != null && rgb.length == 4)
        		{
        			int c = Color.rgb(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
        			color[i] = c;
        		}
        	}
		}

		return color;
	}

	/**
	 * Returns the attribute values index-aligned with titles. A missing attribute, or a null doc,
	 * leaves null in that slot.
	 */
	public static String[] parseTitles(Document doc, String menuItem, String[] titles) {
		String[] localTitles = new String[titles.length];

		if (doc != null) {
			// Get menu item
			Node menu = doc.getElementsByTagName(menuItem).item(0);

        	// Get title
        	NamedNodeMap attributes = menu.getAttributes();
        	for (int i = 0; i < titles.length; i++) {
        		Node title = attributes.getNamedItem(titles[i]);
        		if (title != null)
        		{
        			localTitles[i] = title.getNodeValue();
        		}
        	}
		}

		return localTitles;
	}

}
