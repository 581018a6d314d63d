/*
 * Carries an accountId, a password and an int type; type reads 0 unless setType is called.
 */
package com.midanor.dtdataengine.body;

public class ConfirmPasswordByQuestionBody {

    private String accountId;
    private String password;
    private int type;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(int type) {
        this.type = type;
    }
}
