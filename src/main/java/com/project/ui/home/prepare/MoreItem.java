/*
 * Holds one MoreAdapter entry: a drawable resource id and its label.
 */
package com.project.ui.home.prepare;

class MoreItem {
    public int icon;
    public String text;

    public MoreItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
