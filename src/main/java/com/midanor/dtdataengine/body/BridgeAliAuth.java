/*
 * Collects an idCard, a name, a returnUrl, an authenticationChannel and a token as strings, each
 * through its own setter; nothing in the class reads or checks them.
 */
package com.midanor.dtdataengine.body;

public class BridgeAliAuth {

    private String idCard;
    private String name;
    private String returnUrl;
    private String authenticationChannel;
    private String token;

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setAuthenticationChannel(String authenticationChannel) {
        this.authenticationChannel = authenticationChannel;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
