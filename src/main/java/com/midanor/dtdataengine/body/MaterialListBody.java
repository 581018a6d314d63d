/*
 * Holds an int orderType and the paging values pageNo and pageSize, each 0 until its setter runs.
 */
package com.midanor.dtdataengine.body;

public class MaterialListBody {

    private int orderType;
    private int pageNo;
    private int pageSize;

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
