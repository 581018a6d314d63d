package com.midanor.dtbase.utils;

/**
 * What the web page screen (BridgeActivity) is to show: the URL, its title and what kind of page
 * it is. It travels to the screen as JSON (Gson), so the field names are the JSON keys.
 */
public class HybridInfo {
    /**
     * SERVICE: a government service (login and auth levels apply); NEWS: an article that can be
     * collected; URL: any other page; ACTIVITY: a campaign page whose shares earn points;
     * INTEGRATE: an integrated-services page; SUBJECT: a subject (special topic) page.
     */
    public enum Type {
        SERVICE, NEWS, URL, ACTIVITY, INTEGRATE, SUBJECT
    }

    /**
     * Same as Type.SERVICE.
     */
    public static final Type SERVICE = Type.SERVICE;

    private String url;
    private String title;
    private Type type;
    private String newsOrSubjectId;
    private String serviceId;
    private boolean canCollection;
    private int level;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getNewsOrSubjectId() {
        return newsOrSubjectId;
    }

    public void setNewsOrSubjectId(String newsOrSubjectId) {
        this.newsOrSubjectId = newsOrSubjectId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public boolean isCanCollection() {
        return canCollection;
    }

    public void setCanCollection(boolean canCollection) {
        this.canCollection = canCollection;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
