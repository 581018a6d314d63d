/*
 * Holds four strings, title, publishTime, text and contentUrl, that can only be read. It does not
 * extend BaseResp and parses none of them, including the publish time.
 */
package com.midanor.dtdataengine.bean;

public class AnnouncementInfo {

    private String title;
    private String publishTime;
    private String text;
    private String contentUrl;

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getText() {
        return text;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
