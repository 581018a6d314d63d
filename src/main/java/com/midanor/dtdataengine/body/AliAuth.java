/*
 * Holds a name, ID card number, token and return URL, all fixed by the constructor, since the
 * class has no setters.
 */
package com.midanor.dtdataengine.body;

public class AliAuth {

    private String name;
    private String idCard;
    private String token;
    /**
     * 返回URL
     */
    private String returnUrl;

    public AliAuth(String name, String idCard, String token, String returnUrl) {
        this.name = name;
        this.idCard = idCard;
        this.token = token;
        this.returnUrl = returnUrl;
    }


}
