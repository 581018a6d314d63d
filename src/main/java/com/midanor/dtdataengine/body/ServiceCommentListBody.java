/*
 * Holds an appId string and an int pageNo, both readable and writable; pageNo starts at 0.
 */
package com.midanor.dtdataengine.body;

public class ServiceCommentListBody {

    private String appId;
    private int pageNo;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
