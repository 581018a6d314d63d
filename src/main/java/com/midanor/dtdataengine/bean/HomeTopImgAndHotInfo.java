/*
 * Groups hot-exhibition info and top-image info into one object; either getter returns null until
 * its setter runs.
 */
package com.midanor.dtdataengine.bean;

public class HomeTopImgAndHotInfo {
    private ExhibitionInfo hotInfo;
    private HomeTopImgInfo topImgInfo;

    public ExhibitionInfo getHotInfo() {
        return hotInfo;
    }
    public HomeTopImgInfo getTopImgInfo() {
        return topImgInfo;
    }

    public void setHotInfo(ExhibitionInfo hotInfo) {
        this.hotInfo = hotInfo;
    }
    public void setTopImgInfo(HomeTopImgInfo topImgInfo) {
        this.topImgInfo = topImgInfo;
    }

}
