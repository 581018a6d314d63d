/*
 * Holds the id and name of the service a page's evaluation concerns; both are fixed at
 * construction and only read afterwards.
 */
package com.midanor.dthybridlib.bottom;

/**
 * The service a page's evaluation is about.
 */
public class EvaluateInfo {

    private String serviceId;
    private String serviceName;

    public EvaluateInfo(String serviceId, String serviceName) {
        this.serviceId = serviceId;
        this.serviceName = serviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }
}
