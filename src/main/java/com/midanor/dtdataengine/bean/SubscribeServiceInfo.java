/*
 * Carries one service entry for display, with identity, image, location, tag, notice and usage
 * fields. Fields typed as wrappers such as Integer and Long can be null to mark a missing value,
 * while primitives fall back to zero. Only socked and noticeNum start from other defaults. Most
 * fields have a getter and setter pair, but operateCode has only a getter. The score and the
 * access count are stored as primitives but exposed through boxed or formatted accessors, so their
 * setters and getters do not use the same types.
 */
package com.midanor.dtdataengine.bean;

import java.text.DecimalFormat;

public class SubscribeServiceInfo {
    /**
     * Defaults to 2, not 0, so an entry whose socked value is never set reports 2.
     */
    private int socked = 2;
    private String operateCode;
    private long id;
    private long exhibitionId;
    private int serviceId;
    private int sort;
    private long tagId;
    private String tagAt;
    private String serviceName;
    private String serviceImg;
    private String url;
    private int status;
    private int type;
    private int level;
    private int effectiveLength;
    /**
     * Boxed Long, so it reads as null, not 0, until it is set.
     */
    private Long subscribe;
    private String intro;
    private String color;
    private Integer layoutType;
    private String imgBig;
    private String platformType;
    private String userType;
    private String ownerCityCode;
    private String ownerCityName;
    private String externalKey;
    private Integer isOrder;
    private String serviceAuthenticationStr;
    private String xaxis;
    private String yaxis;
    private Integer isSharing;
    private Integer isFlash;
    private String tagVersion;
    /**
     * Plain int, so unlike the wrapper flags nearby it cannot be null and reads 0 when unset.
     */
    private int isNotice;
    private String appID;
    private String noticeImg;
    /**
     * Starts at 0 rather than null, but setNoticeNum accepts null and stores it, so callers of
     * getNoticeNum still need a null check.
     */
    private Integer noticeNum = 0;
    private String showImgVersion;
    /**
     * Kept as a primitive long, so it is 0 when never set, even though its accessors use Long.
     */
    private long accessTimes;
    /**
     * Primitive double defaulting to 0.0; it can be read only through the one-decimal string from
     * getScore.
     */
    private double score;
    /**
     * No setter exists for operateCode, so it stays null unless the field is assigned directly.
     */
    public String getOperateCode() {
        return operateCode;
    }

    public long getId() {
        return id;
    }

    public long getExhibitionId() {
        return exhibitionId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getSort() {
        return sort;
    }

    public int getSocked() {
        return socked;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTagAt() {
        return tagAt;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceImg() {
        return serviceImg;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getEffectiveLength() {
        return effectiveLength;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public String getTagImg() {
        return tagImg;
    }

    /**
     * Declared after its accessors; field order does not affect the methods, so tagImg behaves
     * like any other field.
     */
    private String tagImg;

    public Long getSubscribe() {
        return subscribe;
    }

    public String getIntro() {
        return intro;
    }

    public String getColor() {
        return color;
    }

    public Integer getLayoutType() {
        return layoutType;
    }

    public String getImgBig() {
        return imgBig;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getUserType() {
        return userType;
    }

    public String getOwnerCityCode() {
        return ownerCityCode;
    }

    public String getOwnerCityName() {
        return ownerCityName;
    }

    public String getExternalKey() {
        return externalKey;
    }

    public Integer getIsOrder() {
        return isOrder;
    }

    public String getServiceAuthenticationStr() {
        return serviceAuthenticationStr;
    }

    public String getXaxis() {
        return xaxis;
    }

    public String getYaxis() {
        return yaxis;
    }

    public Integer getIsSharing() {
        return isSharing;
    }

    public Integer getIsFlash() {
        return isFlash;
    }

    public String getTagVersion() {
        return tagVersion;
    }

    public int getIsNotice() {
        return isNotice;
    }

    public String getAppID() {
        return appID;
    }

    public String getNoticeImg() {
        return noticeImg;
    }

    public Integer getNoticeNum() {
        return noticeNum;
    }

    public String getShowImgVersion() {
        return showImgVersion;
    }

    public void setNoticeImg(String noticeImg) {
        this.noticeImg = noticeImg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setExhibitionId(long exhibitionId) {
        this.exhibitionId = exhibitionId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSocked(int socked) {
        this.socked = socked;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTagAt(String tagAt) {
        this.tagAt = tagAt;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceImg(String serviceImg) {
        this.serviceImg = serviceImg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEffectiveLength(int effectiveLength) {
        this.effectiveLength = effectiveLength;
    }

    public void setSubscribe(Long subscribe) {
        this.subscribe = subscribe;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLayoutType(Integer layoutType) {
        this.layoutType = layoutType;
    }

    public void setImgBig(String imgBig) {
        this.imgBig = imgBig;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setOwnerCityCode(String ownerCityCode) {
        this.ownerCityCode = ownerCityCode;
    }

    public void setOwnerCityName(String ownerCityName) {
        this.ownerCityName = ownerCityName;
    }

    public void setExternalKey(String externalKey) {
        this.externalKey = externalKey;
    }

    public void setIsOrder(Integer isOrder) {
        this.isOrder = isOrder;
    }

    public void setServiceAuthenticationStr(String serviceAuthenticationStr) {
        this.serviceAuthenticationStr = serviceAuthenticationStr;
    }

    public void setXaxis(String xaxis) {
        this.xaxis = xaxis;
    }

    public void setYaxis(String yaxis) {
        this.yaxis = yaxis;
    }

    public void setIsSharing(Integer isSharing) {
        this.isSharing = isSharing;
    }

    public void setIsFlash(Integer isFlash) {
        this.isFlash = isFlash;
    }

    public void setTagVersion(String tagVersion) {
        this.tagVersion = tagVersion;
    }

    public void setIsNotice(int isNotice) {
        this.isNotice = isNotice;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setNoticeNum(Integer noticeNum) {
        this.noticeNum = noticeNum;
    }

    public void setShowImgVersion(String showImgVersion) {
        this.showImgVersion = showImgVersion;
    }

    /**
     * Boxes the primitive field, so it never returns null; an unset count comes back as 0.
     */
    public Long getAccessTimes() {
        return accessTimes;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException
     * instead of clearing the count.
     */
    public void setAccessTimes(Long l) {
        accessTimes = l;
    }

    /**
     * Formats with the same "0.0" pattern: one fractional digit, half-even rounding and the
     * default locale's separator. For example, 4.75 reads as "4.8" and 4.25 reads as "4.2".
     */
    public String getScore() {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(score);
    }

    /**
     * Unboxes the Double into the primitive field, so null throws NullPointerException. Any other
     * value is stored at full precision and rounded only when read.
     */
    public void setScore(Double d) {
        this.score = d;
    }
}
