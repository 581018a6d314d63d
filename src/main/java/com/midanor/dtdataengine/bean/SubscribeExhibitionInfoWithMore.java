/*
 * Describes one display section and the services listed in it. Only the three "more" entry fields
 * have setters; every other field has only a getter, so those values can be filled only by code
 * that writes the fields directly. The getters hand back the stored references, so a change made
 * to a returned list also shows up in this object.
 */
package com.midanor.dtdataengine.bean;

import java.util.List;

public class SubscribeExhibitionInfoWithMore {

    private String color;
    private String exhibitionId;
    private String name;
    private String exhibitionName;
    private String exhibitionImg;
    private int layoutType;
    private int isNotice;
    private String noticeImg;
    private ExhibitionAttributeInfo exhibitionInfoDo;
    private String layoutExtra;
    /**
     * Int flag paired with moreName and moreUrl, the only fields this class lets callers set.
     */
    private int isShowMore;
    private String moreName;
    private String moreUrl;
    /**
     * Both data and exhibitionService hold the same element type, but they are separate fields and
     * nothing here keeps them in step. Either one stays null when it is not filled.
     */
    private List<SubscribeServiceInfo> data;
    private List<SubscribeServiceInfo> exhibitionService;

    public List<SubscribeServiceInfo> getExhibitionService() {
        return exhibitionService;
    }

    public String getExhibitionName() {
        return exhibitionName;
    }

    public String getName() {
        return name;
    }

    public String getExhibitionId() {
        return exhibitionId;
    }

    public String getColor() {
        return color;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getExhibitionImg() {
        return exhibitionImg;
    }

    public int getIsNotice() {
        return isNotice;
    }

    public String getNoticeImg() {
        return noticeImg;
    }

    public String getLayoutExtra() {
        return layoutExtra;
    }

    public int getIsShowMore() {
        return isShowMore;
    }

    public void setIsShowMore(int isShowMore) {
        this.isShowMore = isShowMore;
    }

    public String getMoreName() {
        return moreName;
    }

    public void setMoreName(String moreName) {
        this.moreName = moreName;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public List<SubscribeServiceInfo> getData() {
        return data;
    }

    public ExhibitionAttributeInfo getExhibitionInfoDo() {
        return exhibitionInfoDo;
    }
}
