/*
 * Holds a token and a headpicture string, both set once by the constructor.
 */
package com.midanor.dtdataengine.body;

public class SetAvatar {

    private String token;
    private String headpicture;

    public SetAvatar(String token, String headpicture) {
        this.token = token;
        this.headpicture = headpicture;
    }
}
