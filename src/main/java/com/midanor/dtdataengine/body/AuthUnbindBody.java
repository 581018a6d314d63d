/*
 * Write-only holder for a channel, an int type, a token and an smsTransactionId; type stays 0 if
 * setType is never called.
 */
package com.midanor.dtdataengine.body;

public class AuthUnbindBody {

    private String channel;
    private int type;
    private String token;
    private String smsTransactionId;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSmsTransactionId(String smsTransactionId) {
        this.smsTransactionId = smsTransactionId;
    }
}
