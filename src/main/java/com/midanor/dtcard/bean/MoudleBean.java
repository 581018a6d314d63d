package com.midanor.dtcard.bean;

/**
 * The result the social-security card SDK hands back as JSON: the action the user took in it
 * (actionType, e.g. "001"/"002"/"005" signed, "003" unbound, "111" closed) and, after signing,
 * the signing number (signNo) to bind the card with.
 */
public class MoudleBean {

    private String actionType;
    private String signNo;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getSignNo() {
        return signNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }
}
