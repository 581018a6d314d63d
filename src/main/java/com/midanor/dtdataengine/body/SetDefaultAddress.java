/*
 * Request body carrying a token and an id, both fixed once by the constructor.
 */
package com.midanor.dtdataengine.body;

public class SetDefaultAddress {

    private String token;
    private String id;

    public SetDefaultAddress(String token, String id) {
        this.token = token;
        this.id = id;
    }
}
