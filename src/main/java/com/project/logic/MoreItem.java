/*
 * Icon drawable id and label of one extra-actions grid entry.
 */
package com.project.logic;

class MoreItem {

	public int icon;
	public String text;

	public MoreItem(int icon, String text) {
		this.icon = icon;
		this.text = text;
	}
}
