/*
 * Request body for a third-party login, holding an authorization code, two device identifiers and
 * a channel.
 */
package com.midanor.dtdataengine.bean;

public class ThirdLogin {

    /**
     * code : string
     * phoneDeviceId : string
     * aliDeviceId : string
     * channel : string
     */

    private String code;
    private String phoneDeviceId;
    private String aliDeviceId;
    private String channel;

    /**
     * Channel is the only field with a getter; the other three can be set here but not read back
     * through this class.
     */
    public String getChannel() {
        return channel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhoneDeviceId(String phoneDeviceId) {
        this.phoneDeviceId = phoneDeviceId;
    }

    public void setAliDeviceId(String aliDeviceId) {
        this.aliDeviceId = aliDeviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
