/*
 * Pairs a long appId with an int type, both fixed at construction.
 */
package com.midanor.dtdataengine.body;

public class ServiceTags {

    private long appId;
    private int type;

    public ServiceTags(long appId, int type) {
        this.appId = appId;
        this.type = type;
    }
}
