/*
 * Stores an authCode and a token through setters, with no getters to read them back.
 */
package com.midanor.dtdataengine.body;

public class AliPayNameAuth {

    private String authCode;
    private String token;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
