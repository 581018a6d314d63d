/*
 * Fixes a token and a type string at construction, with no setters.
 */
package com.midanor.dtdataengine.body;

public class SendMessage {

    private String token;
    private String type;

    public SendMessage(String token, String type) {
        this.token = token;
        this.type = type;
    }
}
