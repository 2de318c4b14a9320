/*
 * Parses "contacto" elements of a W3C DOM document into Contact records keyed by id, with
 * categorised contacts first. categoriesExist is checked once over all nodes. Only if some contact
 * has a non-empty categoria do the others get the otherString label; otherwise every categoria
 * stays null. compare ranks contacts by the same split. The fields are public and are set only in
 * the constructor here.
 */
package pt.drabevik.android.models;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Contact implements Comparator<Contact>{
	public String id;
	public String tit;
	public String categoria;
	/**
	 * Parts of the "lista" attribute split on "#"; empty when the attribute is empty.
	 */
	public String[] lista;
	public String iconID;
	public String morada;
	public String codPostal;
	public String localidade;
	public String tel;
	public String email;
	public String fax;
	/**
	 * Two entries: latitude, then longitude.
	 */
	public float[] geopoint;
	public String detalhes;
	
	/**
	 * Label given to uncategorised contacts when categories exist. parseContacts and compare both
	 * test against it with equals.
	 */
	public static String otherString = "Outros";

	public Contact(String id, String tit, String categoria, String[] lista, String iconID, String morada, 
			String codPostal, String localidade, String tel,
    		String email, String fax, String detalhes, float[] geopoint) {
		this.id = id;
		this.tit = tit;
		this.categoria = categoria;
		this.lista = lista;
		this.iconID = iconID;
		this.morada = morada;
		this.codPostal = codPostal;
		this.localidade = localidade;
		this.tel = tel;
		this.email = email;
		this.fax = fax;
		this.geopoint = geopoint;
		this.detalhes = detalhes;
	}
	
	/**
	 * Returns true at the first node with a non-empty categoria, and false for an empty list.
	 */
	public static boolean categoriesExist(NodeList nodes){
		boolean contactOnCategory = false;
		for (int i = 0; i < nodes.getLength(); i++) {
			Node itemNode = nodes.item(i);
			NamedNodeMap nnm = itemNode.getAttributes();
			if(nnm.getNamedItem("categoria") != null 
					&& nnm.getNamedItem("categoria").getNodeValue().length() > 0){
				return true;
			}
		}
		return contactOnCategory;
	}
	
	public static LinkedHashMap<String, Contact> parseContacts(Document doc)	{

		LinkedHashMap<String, Contact> contacts = new LinkedHashMap<String, Contact>();
		// Both maps keep document order. A repeated id within one map replaces the value but keeps
		// the first position.
		LinkedHashMap<String, Contact> othercontacts = new LinkedHashMap<String, Contact>();
		if (doc != null) {
			NodeList itemNodes = doc.getElementsByTagName("contacto");
			
			boolean categoriesExist = categoriesExist(itemNodes);
			for (int i = 0; i < itemNodes.getLength(); i++) {
				Node itemNode = itemNodes.item(i);

				if (itemNode.getNodeType() == Node.ELEMENT_NODE) {
					NamedNodeMap nnm = itemNode.getAttributes();

					// Every attribute from id to lng is read with
					// getNamedItem(...).getNodeValue(), so a missing one throws
					// NullPointerException. Non-numeric lat or lng makes Float.parseFloat throw.
					String id = nnm.getNamedItem("id").getNodeValue();
					String tit = nnm.getNamedItem("tit").getNodeValue();
					
					String categoria = null;
					if(categoriesExist){
						if(nnm.getNamedItem("categoria") != null 
								&& nnm.getNamedItem("categoria").getNodeValue().length() > 0){
							categoria = nnm.getNamedItem("categoria").getNodeValue();
						}
						else{
							categoria = otherString;
						}
					}
					List<String> tempLista = Arrays.asList(nnm.getNamedItem("lista").getNodeValue().split("#"));
					String[] lista;
					// "".split("#") yields [""], so an empty attribute is mapped to an empty
					// array. "a#b" gives ["a","b"], and "a#" gives ["a"] because split drops
					// trailing empties.
					if(tempLista.size() == 1 && tempLista.get(0).equals("")){
						lista = new String[0];
					}
					else{
						lista = nnm.getNamedItem("lista").getNodeValue().split("#");
					}
					String iconID = nnm.getNamedItem("icon").getNodeValue();
					String morada = nnm.getNamedItem("morada").getNodeValue();
					String codpost = nnm.getNamedItem("codpost").getNodeValue();
					String loc = nnm.getNamedItem("loc").getNodeValue();
					String tel = nnm.getNamedItem("tel").getNodeValue();
					String email = nnm.getNamedItem("email").getNodeValue();
					String fax = nnm.getNamedItem("fax").getNodeValue();
					String detalhes = nnm.getNamedItem("detalhes").getNodeValue();
					float lat = Float.parseFloat(nnm.getNamedItem("lat").getNodeValue());
					float lng = Float.parseFloat(nnm.getNamedItem("lng").getNodeValue());
					
					// contacts without a real category go after the categorised ones
					Contact cont;
					// A contact whose categoria is literally "Outros" also goes to the second
					// group, as does a null categoria when no categories exist.
					if(categoria != null && !categoria.equals(otherString)){
						cont = new Contact(id, tit, categoria, lista, iconID, morada, codpost, loc, tel, email, fax, detalhes, new float[]{lat,lng});
						contacts.put(id, cont);
					}
					else{
						cont = new Contact(id, tit, categoria, lista, iconID, morada, codpost, loc, tel, email, fax, detalhes, new float[]{lat,lng});
						othercontacts.put(id, cont);
					}
				}

			}
			// Appends the uncategorised contacts after the others. An id found in both maps keeps
			// its first position but takes the later value.
			contacts.putAll(othercontacts);
			return contacts;
		}
		return contacts;
	}

	public String toString()	{
		return tit;
	}
	
	/**
	 * categoria must be non-null for both contacts. Contacts labelled otherString come after the
	 * others, which are equal among themselves.
	 */
	public int compare(Contact arg0, Contact arg1) {
		if(arg0.categoria.equals(otherString)){
			if(arg1.categoria.equals(otherString)){
				return 0;
			}
			else{
				return 1;
			}
		}
		else if(arg1.categoria.equals(otherString)){
			return -1;
		}
		else{
			return 0;
		}
	}

}
