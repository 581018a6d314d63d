/*
 * Wraps one refreshToken string fixed by the constructor.
 */
package com.midanor.dtdataengine.body;

public class RefreshToken {

    private String refreshToken;

    public RefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
