/*
 * Pairs a card sign with a QR code show type, each with a getter and a setter; qrCodeShowType
 * reads 0 until set.
 */
package com.midanor.dtdataengine.body;

public class CardQrBody {

    private String cardSign;
    private int qrCodeShowType;

    public String getCardSign() {
        return cardSign;
    }

    public void setCardSign(String cardSign) {
        this.cardSign = cardSign;
    }

    public int getQrCodeShowType() {
        return qrCodeShowType;
    }

    public void setQrCodeShowType(int qrCodeShowType) {
        this.qrCodeShowType = qrCodeShowType;
    }
}
