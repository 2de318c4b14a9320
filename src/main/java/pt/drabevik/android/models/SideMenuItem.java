/*
 * Models one side-menu entry as a title with a normal and a selected drawable. Each item is built
 * from given values or from a string identifier. The identifier constructor checks it against the
 * four keys that the static getters expose. A match loads a localized title and drawables named by
 * the identifier plus "_icon" and "_iconsel". Any other identifier becomes its own title and its
 * own drawable name.
 */
package pt.drabevik.android.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import pt.drabevik.android.R;
import pt.drabevik.android.utils.ImageResources;

public class SideMenuItem {
	public Drawable icon;
	public Drawable icon_sel;
	public String title;
	/**
	 * These keys are matched by the identifier constructor and also prefix the drawable names, so
	 * "loc" looks up "loc_icon" and "loc_iconsel".
	 */
	private static final String contents = "content";
	private static final String location = "loc";
	private static final String contacts = "contc";
	private static final String qrCode = "qrcode";
	public static String getConteudos() {
		return contents;
	}
	public static String getLocation() {
		return location;
	}
	public static String getContacts() {
		return contacts;
	}
	public static String getQrcode() {
		return qrCode;
	}
	
	public SideMenuItem() {}
	
	public SideMenuItem(Drawable icon, Drawable selected, String title){
		this.icon = icon;
		this.icon_sel = selected;
		this.title = title;
	}
	
	/**
	 * identifier must not be null, because equals is called on it directly.
	 */
	public SideMenuItem(Context context, String identifier){
		if(identifier.equals(contents)){
			this.title = context.getResources().getString(R.string.menu_contents);
			this.icon = ImageResources.getImageResource(context, identifier+"_icon");
			this.icon_sel = ImageResources.getImageResource(context, identifier+"_iconsel");
		} else if(identifier.equals(location)){
			this.title = context.getResources().getString(R.string.menu_location);
			this.icon = ImageResources.getImageResource(context, identifier+"_icon");
			this.icon_sel = ImageResources.getImageResource(context, identifier+"_iconsel");
		} else if(identifier.equals(contacts)){
			this.title = context.getResources().getString(R.string.menu_contacts);
			this.icon = ImageResources.getImageResource(context, identifier+"_icon");
			this.icon_sel = ImageResources.getImageResource(context, identifier+"_iconsel");
		} else if(identifier.equals(qrCode)){
			this.title = context.getResources().getString(R.string.menu_qr_code);
			this.icon = ImageResources.getImageResource(context, identifier+"_icon");
			this.icon_sel = ImageResources.getImageResource(context, identifier+"_iconsel");
		} else { 
			this.title = identifier;
			// An unknown identifier is used as the drawable name itself, and that one drawable
			// serves both states. If ImageResources yields null, the "contc" icon pair is used
			// instead.
			Drawable this_icon = ImageResources.getImageResource(context, identifier);
			if (this_icon != null){
				this.icon = this_icon;
				this.icon_sel = this_icon;
			}
			else {
				this.icon = ImageResources.getImageResource(context, "contc_icon");
				this.icon_sel = ImageResources.getImageResource(context, "contc_iconsel");
			}
			
		}
	}
}
