/*
 * Fixes a page number and a page size, both strings, at construction.
 */
package com.midanor.dtdataengine.body;

public class AllMessage {

    private String pageNo;
    private String pageSize;

    public AllMessage(String pageNo, String pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
