/*
 * Request body of a token, optionally with an int type.
 */
package com.midanor.dtdataengine.body;

public class Token {

    private String token;
    private int type;

    /**
     * With this constructor, type keeps Java's default of 0.
     */
    public Token(String token) {
        this.token = token;
    }

    public Token(String token, int type) {
        this.token = token;
        this.type = type;
    }
}
