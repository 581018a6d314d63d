/*
 * Carries an app ID with a page number and page size, all set only through the constructor.
 */
package com.midanor.dtdataengine.body;

public class AppMessage {
    private String appId;
    private int pageId;
    private int pageSize;

    public AppMessage(String appId, int pageId, int pageSize) {
        this.appId = appId;
        this.pageId = pageId;
        this.pageSize = pageSize;
    }
}
