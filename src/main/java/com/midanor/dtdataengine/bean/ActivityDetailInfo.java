/*
 * Holds an id and a title as strings, with getters only.
 */
package com.midanor.dtdataengine.bean;

public class ActivityDetailInfo {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
