/*
 * Builds menu models from a W3C DOM document. These cover two tab bars of three fixed tags each,
 * the nested menu tree under the first "menu" element, and the homepage entry. Every entry reads
 * its "external" attribute through getExternalValueFromNamedNodeMap, which defaults to false.
 * getChildItems recurses over element children, so each item's childs mirrors the XML nesting.
 * With a null document, the tab parsers return three references to one blank item, parseMenuItems
 * returns an empty list and parseHomepageItem returns an item with empty strings.
 */
package pt.drabevik.android.models;

import android.content.Context;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuItem {
	private String id;
	private String title;
	
	private String form;
	private String eventForm;
	private String href;
	
	public Boolean getExternal() {
		return external;
	}

	private Boolean external;

	/**
	 * Null until setChilds. getChildItems sets it whenever the element has any child node,
	 * including whitespace text, so it can be an empty list.
	 */
	private ArrayList<MenuItem> childs;

	MenuItem() {	}

	MenuItem(String id, String title, String href, Boolean external) {
		setId(id);
		setTitle(title);
		setHref(href);
		this.external = external;
	}
	
	MenuItem(String id, String title, String href, String eventForm, String form, Boolean external) {
		setId(id);
		setTitle(title);
		setHref(href);
		setEventForm(eventForm);
		setForm(form);
		this.external = external;
	}
	
	/**
	 * Only title, href and external are stored; id, form and eventForm stay null. All four icon
	 * arguments must be non-null, since equals is called on them.
	 */
	MenuItem(Context ctx, String title, 
			String iconName, String icon,
			String selectedIconName, String selectedIcon,
			String href, Boolean external) {
		setTitle(title);
		setHref(href);
		this.external = external;
		
		if (!iconName.equals("") && !icon.equals("")) {
			int index = icon.indexOf("?v");
			if (index > 0)	{
				String file = icon.substring(0, index);
			}
		}

		if (!selectedIconName.equals("") && !selectedIcon.equals("")) {
			int index = selectedIcon.indexOf("?v");
			if (index > 0)	{
				String file = selectedIcon.substring(0, index);
			}
		}
	}
	
	/**
	 * Expects a non-null href. The blank items from the null-document branches have an empty href
	 * and return true.
	 */
	public boolean isNull() {
		return getHref().length() == 0;
	}
	
	/**
	 * Missing attribute gives false. parseBoolean is true only for "true" in any case, so a value
	 * such as "yes" also gives false.
	 */
	private static Boolean getExternalValueFromNamedNodeMap(NamedNodeMap nnm) {
		Boolean externalValue = false;
		Node external = nnm.getNamedItem("external");
		if(external != null) {
			String externalValueAsString = external.getNodeValue();
			
			 externalValue =  Boolean.parseBoolean(externalValueAsString);
		}
		return externalValue;
	}
	
	public static ArrayList<MenuItem> parseTabItems(Context ctx, Document doc)	{
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		if (doc != null) {
			// Each of home, loc and contc must exist, or getAttributes is called on null. Their
			// order fixes list positions 0, 1 and 2.
			NodeList itemNodes = doc.getElementsByTagName("home");

			Node tab = itemNodes.item(0);
			NamedNodeMap nnm = tab.getAttributes();
			MenuItem tmi = new MenuItem(ctx,
					nnm.getNamedItem("title").getNodeValue(), "home.png"
                    , nnm.getNamedItem("icon").getNodeValue(),
					"home_sel.png", nnm.getNamedItem("iconsel").getNodeValue(),
					null, getExternalValueFromNamedNodeMap(nnm));
			items.add(tmi);

			itemNodes = doc.getElementsByTagName("loc");
			tab = itemNodes.item(0);
			nnm = tab.getAttributes();
			tmi = new MenuItem(ctx,
					nnm.getNamedItem("title").getNodeValue(),
					"loc.png", nnm.getNamedItem("icon").getNodeValue(),
					"loc_sel.png", nnm.getNamedItem("iconsel").getNodeValue(),
					null, getExternalValueFromNamedNodeMap(nnm));
			items.add(tmi);

			itemNodes = doc.getElementsByTagName("contc");
			tab = itemNodes.item(0);
			nnm = tab.getAttributes();
			tmi = new MenuItem(ctx,
					nnm.getNamedItem("title").getNodeValue(),
					"contc.png", nnm.getNamedItem("icon").getNodeValue(),
					"contc_sel.png", nnm.getNamedItem("iconsel").getNodeValue(),
					null, getExternalValueFromNamedNodeMap(nnm));
			items.add(tmi);
		} else {
			// One instance is added three times, so changing one entry changes all three.
			MenuItem item = new MenuItem(ctx, "","","","","","",false);
			items.add(item);
			items.add(item);
			items.add(item);
		}
		return items;
	}
	
	public static ArrayList<MenuItem> parseContactTabItems(Context ctx, Document doc)	{
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		if (doc != null) {
			// Same pattern as parseTabItems, with voltar, ligar and email at positions 0 to 2.
			NodeList itemNodes = doc.getElementsByTagName("voltar");

			Node tab = itemNodes.item(0);
			NamedNodeMap nnm = tab.getAttributes();
			MenuItem tmi = new MenuItem(ctx,
					nnm.getNamedItem("title").getNodeValue(), "back.png"
					, nnm.getNamedItem("icon").getNodeValue(),
					"back_sel.png", nnm.getNamedItem("iconsel").getNodeValue(),
					null, getExternalValueFromNamedNodeMap(nnm));
			items.add(tmi);

			itemNodes = doc.getElementsByTagName("ligar");
			tab = itemNodes.item(0);
			nnm = tab.getAttributes();
			tmi = new MenuItem(ctx,
					nnm.getNamedItem("title").getNodeValue(),
					"call.png", nnm.getNamedItem("icon").getNodeValue(),
					"call_sel.png", nnm.getNamedItem("iconsel").getNodeValue(),
					null, getExternalValueFromNamedNodeMap(nnm));
			items.add(tmi);

			itemNodes = doc.getElementsByTagName("email");
			tab = itemNodes.item(0);
			nnm = tab.getAttributes();
			tmi = new MenuItem(ctx,
					nnm.getNamedItem("title").getNodeValue(),
					"email.png", nnm.getNamedItem("icon").getNodeValue(),
					"email_sel.png", nnm.getNamedItem("iconsel").getNodeValue(),
					null, getExternalValueFromNamedNodeMap(nnm));
			items.add(tmi);
		} else {
			MenuItem item = new MenuItem(ctx, "","","","","","",false);
			items.add(item);
			items.add(item);
			items.add(item);
		}
		return items;
	}


	public static ArrayList<MenuItem> parseMenuItems(Document doc) {
		ArrayList<MenuItem> items;
		
		if (doc != null) {
			// Only the first "menu" element is read. Its direct element children become the
			// top-level items.
			Node menu = doc.getElementsByTagName("menu").item(0);
			items = getChildItems(menu);
		}
		else
			items = new ArrayList<MenuItem>();
		
		return items;
	}
    
    public static MenuItem parseHomepageItem(Document doc) {
		MenuItem item;
		
		if (doc != null) {
			// The first homepage element must exist and carry id, title and href.
			Node home = doc.getElementsByTagName("homepage").item(0);
			NamedNodeMap nnm = home.getAttributes();
			
			item = new MenuItem(
                    nnm.getNamedItem("id").getNodeValue(),
                    nnm.getNamedItem("title").getNodeValue(),
					nnm.getNamedItem("href").getNodeValue(),
					getExternalValueFromNamedNodeMap(nnm));
		}
		else
			item = new MenuItem("","","",false);
		
		return item;
    }

	private static ArrayList<MenuItem> getChildItems(Node parent) {
		NodeList menuItems = parent.getChildNodes();
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		
		for (int i = 0; i < menuItems.getLength(); i++) {
			Node item = menuItems.item(i);
			
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				NamedNodeMap nnm = item.getAttributes();

				// This empty item is always replaced by one of the three branches below.
				MenuItem tmi = new MenuItem();
				// eventForm present: isForm must also exist, and both are stored.
				if (nnm.getNamedItem("eventForm") != null)	{
					tmi = new MenuItem(
                            nnm.getNamedItem("id").getNodeValue(),
                            nnm.getNamedItem("title").getNodeValue(),
							nnm.getNamedItem("href").getNodeValue(),
							nnm.getNamedItem("eventForm").getNodeValue(),
							nnm.getNamedItem("isForm").getNodeValue(),
							getExternalValueFromNamedNodeMap(nnm));
				}
				else if (nnm.getNamedItem("isForm") != null)	{
					tmi = new MenuItem(
                            nnm.getNamedItem("id").getNodeValue(),
                            nnm.getNamedItem("title").getNodeValue(),
							nnm.getNamedItem("href").getNodeValue(),
							null,
							nnm.getNamedItem("isForm").getNodeValue(),
							getExternalValueFromNamedNodeMap(nnm));
				}
				else	{
					tmi = new MenuItem(
                            nnm.getNamedItem("id").getNodeValue(),
                            nnm.getNamedItem("title").getNodeValue(),
							nnm.getNamedItem("href").getNodeValue(),
							getExternalValueFromNamedNodeMap(nnm));
				}
				
				// Recursion goes as deep as the XML nesting. Whitespace-only content still yields
				// an empty child list.
				if (item.hasChildNodes())
					tmi.setChilds(getChildItems(item));
				
				items.add(tmi);
			}
		}
		
		return items;
	}
    
    public String getEventForm() {
    	return eventForm;
    }
    
    public void setEventForm(String eventForm) {
    	this.eventForm = eventForm;
    }
    
    public String getHref() {
    	return href;
    }
    
    public void setHref(String href) {
    	this.href = href;
    }
    
    public String getForm() {
    	return form;
    }
    
    public void setForm(String form) {
    	this.form = form;
    }
	
	public ArrayList<MenuItem> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<MenuItem> childs) {
		this.childs = childs;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getId() {
		return id;
	}
	
	private void setId(String id) {
		this.id = id;
	}

}
