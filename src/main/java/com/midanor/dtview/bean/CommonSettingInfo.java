package com.midanor.dtview.bean;

/**
 * Display values of one settings row (CommonSettingViewHolder): a label on the left, a value and
 * an icon (e.g. an arrow) on the right, with their colour ids and text sizes in sp. The label,
 * the right text and the right icon show unless switched off; no caller gives a left icon, so it
 * stays hidden. Strings start as "", ids and sizes as 0 until set.
 */
public class CommonSettingInfo {

    private String tvLeft = "";
    private String tvRight = "";
    private int tvLeftColorId;
    private int tvRightColorId;
    private float tvLeftTextSize;
    private float tvRightTextSize;
    private int ivLeftResId;
    private int ivRightResId;
    private boolean isLeftImgShow;
    private boolean isLeftTextShow = true;
    private boolean isRightImgShow = true;
    private boolean isRightTextShow = true;

    public String getTvLeft() {
        return tvLeft;
    }

    public void setTvLeft(String tvLeft) {
        this.tvLeft = tvLeft;
    }

    public String getTvRight() {
        return tvRight;
    }

    public void setTvRight(String tvRight) {
        this.tvRight = tvRight;
    }

    public int getTvLeftColorId() {
        return tvLeftColorId;
    }

    public void setTvLeftColorId(int tvLeftColorId) {
        this.tvLeftColorId = tvLeftColorId;
    }

    public int getTvRightColorId() {
        return tvRightColorId;
    }

    public void setTvRightColorId(int tvRightColorId) {
        this.tvRightColorId = tvRightColorId;
    }

    public float getTvLeftTextSize() {
        return tvLeftTextSize;
    }

    public void setTvLeftTextSize(float tvLeftTextSize) {
        this.tvLeftTextSize = tvLeftTextSize;
    }

    public float getTvRightTextSize() {
        return tvRightTextSize;
    }

    public void setTvRightTextSize(float tvRightTextSize) {
        this.tvRightTextSize = tvRightTextSize;
    }

    public int getIvLeftResId() {
        return ivLeftResId;
    }

    public int getIvRightResId() {
        return ivRightResId;
    }

    public void setIvRightResId(int ivRightResId) {
        this.ivRightResId = ivRightResId;
    }

    public boolean isLeftImgShow() {
        return isLeftImgShow;
    }

    public boolean isLeftTextShow() {
        return isLeftTextShow;
    }

    public boolean isRightImgShow() {
        return isRightImgShow;
    }

    public boolean isRightTextShow() {
        return isRightTextShow;
    }

    public void setRightTextShow(boolean rightTextShow) {
        isRightTextShow = rightTextShow;
    }
}
