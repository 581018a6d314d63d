/*
 * Mutable holder for a card code, user ID, apply type and name; each field can only be written
 * through its setter and stays null until set.
 */
package com.midanor.dtdataengine.body;

public class ApplyStaticCodeShowBody {
    private String cardCode;
    private String uid;
    private String applyType;
    private String name;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }
}
