/*
 * Holds two strings, imgList and serviceIdList, set only through the two-argument constructor; the
 * no-argument one leaves both null.
 */
package com.midanor.dtdataengine.body;

public class AdvanceSortSubscribe {

    private String imgList;
    private String serviceIdList;

    public AdvanceSortSubscribe() {
    }

    public AdvanceSortSubscribe(String imgList, String serviceIdList) {
        this.imgList = imgList;
        this.serviceIdList = serviceIdList;
    }
}
