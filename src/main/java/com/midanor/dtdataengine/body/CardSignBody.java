/*
 * Carries cardSign, licenseId, ticketId and signNo strings, filled only through setters and left
 * null if a setter is skipped.
 */
package com.midanor.dtdataengine.body;

public class CardSignBody {

    private String cardSign;
    private String licenseId;
    private String ticketId;
    private String signNo;

    public void setCardSign(String cardSign) {
        this.cardSign = cardSign;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }
}
