/*
 * Holds a single appId string, set through its only method.
 */
package com.midanor.dtdataengine.body;

public class ReadMessage {

    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
