/*
 * Holds two parallel pairs of password fields, oldPassword/newPassword and oldPasswd/passwd, plus
 * a token; each field has its own setter and none is copied into another.
 */
package com.midanor.dtdataengine.body;

public class EditPwd {

    private String oldPassword;
    private String newPassword;
    private String token;
    private String oldPasswd;
    private String passwd;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOldPasswd(String oldPasswd) {
        this.oldPasswd = oldPasswd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
