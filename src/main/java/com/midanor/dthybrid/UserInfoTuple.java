package com.midanor.dthybrid;

/**
 * The signed-in user as the page gets it: access token, user id and auth level.
 */
public class UserInfoTuple {

    private String token;
    private String uid;
    private String level;

    public UserInfoTuple(String token, String uid, String level) {
        this.token = token;
        this.uid = uid;
        this.level = level;
    }

}
