/*
 * Carries one news item and one announcement side by side in a single object. Each has a title, a
 * guid, a link url, a publish date and an int origin, all set and read through plain accessors.
 */
package com.midanor.dtdataengine.bean;

public class NewsAnnoInfo {
    /**
     * The news and anno halves are independent: setting one leaves the other null, so a reader
     * must check each half before use.
     */
    private String newsTitle;
    private String newsGuid;
    private String annoGuid;
    private String annoTitle;
    private String newsLinkurl;
    private String annoLinkurl;
    /**
     * Publish dates are strings, kept exactly as set with no parsing or format check.
     */
    private String newsPublishdate;
    private String annoPublishdate;
    /**
     * Origins are ints, so an unset origin reads as 0 rather than null, and callers can't tell an
     * unset origin from a real 0.
     */
    private int newsOrigin;
    private int annoOrigin;

    public String getNewsGuid() {
        return newsGuid;
    }

    public void setNewsGuid(String newsGuid) {
        this.newsGuid = newsGuid;
    }

    public String getAnnoGuid() {
        return annoGuid;
    }

    public void setAnnoGuid(String annoGuid) {
        this.annoGuid = annoGuid;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getAnnoTitle() {
        return annoTitle;
    }

    public void setAnnoTitle(String annoTitle) {
        this.annoTitle = annoTitle;
    }

    public String getAnnoLinkurl() {
        return annoLinkurl;
    }

    public void setAnnoLinkurl(String annoLinkurl) {
        this.annoLinkurl = annoLinkurl;
    }

    public String getNewsPublishdate() {
        return newsPublishdate;
    }

    public void setNewsPublishdate(String newsPublishdate) {
        this.newsPublishdate = newsPublishdate;
    }

    public String getNewsLinkurl() {
        return newsLinkurl;
    }

    public void setNewsLinkurl(String newsLinkurl) {
        this.newsLinkurl = newsLinkurl;
    }

    public String getAnnoPublishdate() {
        return annoPublishdate;
    }

    public void setAnnoPublishdate(String annoPublishdate) {
        this.annoPublishdate = annoPublishdate;
    }

    public int getAnnoOrigin() {
        return annoOrigin;
    }

    public void setAnnoOrigin(int annoOrigin) {
        this.annoOrigin = annoOrigin;
    }

    public int getNewsOrigin() {
        return newsOrigin;
    }

    public void setNewsOrigin(int newsOrigin) {
        this.newsOrigin = newsOrigin;
    }


}
