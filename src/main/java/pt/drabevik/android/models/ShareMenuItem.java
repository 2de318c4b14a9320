/*
 * Plain holder whose public fields are set by the constructor and then read or changed directly,
 * with no checks on any of them.
 */
package pt.drabevik.android.models;

import android.graphics.drawable.Drawable;

/**
 * Share dialog row: an installed app's icon, its label and its package.
 */
public class ShareMenuItem {
	public Drawable icon;
	public String title;
	public String packageName;

	public ShareMenuItem(Drawable icon, String title, String packageName) {
		this.icon = icon;
		this.title = title;
		this.packageName = packageName;
	}
}
