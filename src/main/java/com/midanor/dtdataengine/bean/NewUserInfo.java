/*
 * Holds a user's profile and session values. These include names, login name, user id, phone and
 * email, sex, nation, auth level, id number and credit. It also keeps the original name, id
 * number, phone and login name, a flag for whether the account can be changed, and token, refresh
 * token, open id and ticket strings. Only credit has a setter. Every other field is private and
 * read-only through this class, so it stays null (or false for canChangeAccount) unless set by
 * reflection.
 */
package com.midanor.dtdataengine.bean;

public class NewUserInfo {
    private String originalPhone;
    private String nickName;
    private String token;


    private String status;
    private String username;
    private String nation;
    private String loginname;
    private String sex;
    private String headpicture;
    private String userid;
    private String mobilephone;
    private String email;
    private String authlevel;
    private String idnum;
    private String credit;
    private String originalName;
    private String originalIdnum;
    private String originalLoginname;
    /**
     * The only non-string field, so it defaults to false rather than null.
     */
    private boolean canChangeAccount;
    private String refreshToken;
    private String openId;
    private String ticket;
    private String privateMobilePhone;


    public String getStatus() {
        return status;
    }

    public String getNation() {
        return nation;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadpicture() {
        return headpicture;
    }

    public String getUserid() {
        return userid;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getEmail() {
        return email;
    }

    public String getAuthlevel() {
        return authlevel;
    }


    public String getIdnum() {
        return idnum;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getOriginalIdnum() {
        return originalIdnum;
    }

    public String getOriginalPhone() {
        return originalPhone;
    }

    public String getOriginalLoginname() {
        return originalLoginname;
    }

    /**
     * Uses the is- prefix, the JavaBean getter form for a boolean.
     */
    public boolean isCanChangeAccount() {
        return canChangeAccount;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getPrivateMobilePhone() {
        return privateMobilePhone;
    }

    public String getCredit() {
        return credit;
    }

    /**
     * Credit is a string and is replaced without checks, so null is accepted.
     */
    public void setCredit(String credit) {
        this.credit = credit;
    }
}
