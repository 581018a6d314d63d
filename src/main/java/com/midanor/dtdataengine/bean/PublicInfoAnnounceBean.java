/*
 * Holds one announcement read with Gson: a title, column name, publish date, link url and image
 * url.
 */
package com.midanor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

public class PublicInfoAnnounceBean {
    private String title;
    @SerializedName(value = "columnname")
    private String columnName;
    @SerializedName(value = "publishdate")
    private String publishDate;
    @SerializedName(value = "linkurl")
    private String linkUrl;
    @SerializedName(value = "imagesurl")
    private String imageUrl;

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

    public String getColumnName() {
        return columnName;
    }

}
