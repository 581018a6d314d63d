/*
 * Request body tying a user id to two device ids, deviceId and aliDeviceId, all passed to the
 * constructor.
 */
package com.midanor.dtdataengine.body;

public class UploadDeviceId {

    private String userId;
    private String deviceId;
    private String aliDeviceId;

    public UploadDeviceId(String userId, String deviceId, String aliDeviceId) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.aliDeviceId = aliDeviceId;
    }
}
