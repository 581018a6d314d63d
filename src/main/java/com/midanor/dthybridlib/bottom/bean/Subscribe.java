package com.midanor.dthybridlib.bottom.bean;

/**
 * The service to subscribe to, with the icon it shows among the subscriptions.
 */
public class Subscribe {

    private String serviceId;
    private String img;

    public Subscribe(String serviceId, String img) {
        this.serviceId = serviceId;
        this.img = img;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getImg() {
        return img;
    }
}
