/*
 * Carries the id of the service to unsubscribe from, fixed at construction.
 */
package com.midanor.dthybridlib.bottom.bean;

public class Unsubscribe {

    private String serviceId;

    public Unsubscribe(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
