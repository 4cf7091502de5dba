/*
 * Menu row that is either an entry with an icon resource id and a label, or a group header with a
 * name; which one depends on the constructor used.
 */
package com.calridex.bookbillmanager.Model.SlidingMenu;

public class ItemSlidingMenu {

    int int_MenuIcon;
    String str_Menu;
    public String HeaderName;
    /**
     * Only the header constructor sets this to true; entries keep the default false.
     */
    public boolean isGroupHeader = false;


    public ItemSlidingMenu(int int_MenuIcon, String str_Menu) {
        this.int_MenuIcon = int_MenuIcon;
        this.str_Menu = str_Menu;
    }

    /**
     * Leaves the icon at 0 and the label null, so readers should check isGroupHeader first.
     */
    public ItemSlidingMenu(String headerItem) {
        this.HeaderName = headerItem;
        this.isGroupHeader = true;
    }

    public String getStr_Menu() {
        return str_Menu;
    }

    public String getHeaderName() {
        return HeaderName;
    }

    public int getInt_MenuIcon() {
        return int_MenuIcon;
    }
}
