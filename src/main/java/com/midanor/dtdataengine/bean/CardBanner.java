/*
 * Mutable holder of query values: channel, cityCode, pageNo, pageSize, a showList flag and
 * groupId, each set one by one. Until set, the ints are 0 and showList is false. It does not
 * extend BaseResp.
 */
package com.midanor.dtdataengine.bean;

public class CardBanner {

    private String channel;
    private String cityCode;
    private int pageNo;
    private int pageSize;
    private boolean showList;
    /**
     * Has a setter but no getter, so only code that reads private fields can read it back.
     */
    private String groupId;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean getShowList() {
        return showList;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
