/*
 * Request body pairing a list of image strings with a device id, both set through setters.
 */
package com.midanor.dtdataengine.body;

import java.util.List;

public class SignTaskBody {

    private List<String> imgs;
    private String deviceId;

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
