/*
 * Mutable holder for a card code, an apply type and a card type; the fields can only be set, not
 * read, and start null.
 */
package com.midanor.dtdataengine.body;

public class StaticCodeLogOffBody {

    private String cardCode;
    private String applyType;
    private String cardType;

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
