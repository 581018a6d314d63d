package com.midanor.dtview.bean;

/**
 * One subscribed service as the subscription screens show, sort and cache it (as JSON through
 * Gson): its name, icon URL, service id and whether it is fixed (socked 1: it can't be removed).
 */
public class SubscribeInfo {

    private String name;
    private String imgUrl;
    private int serviceId;
    private int socked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getSocked() {
        return socked;
    }

    public void setSocked(int socked) {
        this.socked = socked;
    }
}
