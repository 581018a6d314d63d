package com.midanor.dthybridlib.bean;

/**
 * One item of the title bar's menu set by the page: its id (sent back when tapped), its text, and
 * the name of its icon in Hybrid.MENU_ICON.
 */
public class MenuItemBean {

    private String id;
    private String text;
    private String icon;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }
}
