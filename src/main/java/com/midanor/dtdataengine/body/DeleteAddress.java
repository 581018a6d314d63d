/*
 * Holds a token and an id, both set only by its constructor.
 */
package com.midanor.dtdataengine.body;

public class DeleteAddress {

    private String token;
    private String id;

    public DeleteAddress(String token, String id) {
        this.token = token;
        this.id = id;
    }
}
