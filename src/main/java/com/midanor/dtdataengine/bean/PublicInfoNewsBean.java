/*
 * Holds one news item read with Gson: a hot flag, image url, publish date, link url, title,
 * source, an int origin and a guid.
 */
package com.midanor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

public class PublicInfoNewsBean {
    private boolean hot;//是否热点
    /**
     * The JSON key is imagesurl, plural, while the field is imageUrl; changing the annotation
     * value would stop Gson filling it.
     */
    @SerializedName(value = "imagesurl")
    private String imageUrl;
    @SerializedName(value = "publishdate")
    private String publishDate;
    @SerializedName(value = "linkurl")
    private String linkUrl;
    private String title; //标题
    private String infoorigion; //来源
    /**
     * An absent origin or hot key leaves the field at its default of 0 or false.
     */
    private int origin;
    private String guid;//uuid

    public boolean isHot() {
        return hot;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getInfoorigion() {
        return infoorigion;
    }

    public int getOrigin() {
        return origin;
    }

    public String getGuid() {
        return guid;
    }

}
