package com.midanor.dtdataengine.body;

public class Param {

    private String bizNo;

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }
}
