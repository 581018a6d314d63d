/*
 * Holds one row of card-detail display data: an int for the left image, top and bottom texts, and
 * a flag for whether the bottom text is shown, with no logic beyond getters and setters.
 */
package com.midanor.dtview.bean;

public class CardDetailCommonInfo {

    private int ivLeftResId;
    /**
     * Texts start empty rather than null, but the setters accept null.
     */
    private String tvTop = "";
    private String tvBottom = "";
    private boolean isBottomTextShow;

    public boolean isBottomTextShow() {
        return isBottomTextShow;
    }

    public void setBottomTextShow(boolean bottomTextShow) {
        isBottomTextShow = bottomTextShow;
    }

    public int getIvLeftResId() {
        return ivLeftResId;
    }

    public void setIvLeftResId(int ivLeftResId) {
        this.ivLeftResId = ivLeftResId;
    }

    public String getTvTop() {
        return tvTop;
    }

    public void setTvTop(String tvTop) {
        this.tvTop = tvTop;
    }

    public String getTvBottom() {
        return tvBottom;
    }

    public void setTvBottom(String tvBottom) {
        this.tvBottom = tvBottom;
    }
}
