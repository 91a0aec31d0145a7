package com.dalnetix.bcc.es.model;

/**
 * A row of the left menu: its title and icon, the string id that names its screen, an extra text
 * (the unread count) and whether it is the current screen.
 */
public class DrawerItem {

	public String title;
	public int icon;
	/**
	 * A string resource id, not text; title holds the text that is shown.
	 */
	public int labelRes;
	public String extra;
	/**
	 * All fields are public and can change after construction.
	 */
	public boolean highlighted;

	public DrawerItem(String title, int icon, int labelRes, String extra, boolean highlighted) {
		this.title = title;
		this.icon = icon;
		this.labelRes = labelRes;
		this.extra = extra;
		this.highlighted = highlighted;
	}
}
