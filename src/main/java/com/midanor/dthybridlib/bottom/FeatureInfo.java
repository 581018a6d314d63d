package com.midanor.dthybridlib.bottom;

/**
 * One feature of the bottom bar as shown: label, icon, and for collect and subscribe whether it is
 * on (operateStatus); a collected page also carries its collection's id, which removing it needs.
 */
public class FeatureInfo {

    private String name;
    private int imgResId;
    private FeatureEnum featureEnum;
    private boolean operateStatus;
    private String collectionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public FeatureEnum getFeatureEnum() {
        return featureEnum;
    }

    public void setFeatureEnum(FeatureEnum featureEnum) {
        this.featureEnum = featureEnum;
    }

    public boolean isOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(boolean operateStatus) {
        this.operateStatus = operateStatus;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }
}
