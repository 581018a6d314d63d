package com.midanor.dthybridlib.bottom.bean;

/**
 * A page to collect, or to look up among the collected: its collection type, its id (news or
 * campaign id), title and URL.
 */
public class Collection {

    private String type;
    private String id;
    private String title;
    private String url;

    public Collection(String type, String dataId, String title, String url) {
        this.type = type;
        this.id = dataId;
        this.title = title;
        this.url = url;
    }
}
