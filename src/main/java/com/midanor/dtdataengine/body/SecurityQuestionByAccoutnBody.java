/*
 * Holds an account string and an int type that defaults to 0.
 */
package com.midanor.dtdataengine.body;

public class SecurityQuestionByAccoutnBody {

    private String account;
    private int type;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setType(int type) {
        this.type = type;
    }
}
