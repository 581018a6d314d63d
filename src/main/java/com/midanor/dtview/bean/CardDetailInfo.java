/*
 * Carries the display values for one card: an int for the card image, a name, a flag for the
 * unbind control, three item texts with a flag for the bottom one, two background ints and a
 * bottom image int. Getters and setters only copy values and validate nothing.
 */
package com.midanor.dtview.bean;

public class CardDetailInfo {

    private int ivCardResId;
    /**
     * Every String field starts as an empty string, so an unset text reads as empty rather than
     * null unless a setter passes null.
     */
    private String tvCardName = "";

    /**
     * Boolean fields read false until set.
     */
    private boolean isCardUnbindShow;

    private String tvCardItemTop = "";
    private String tvCardItemMiddle = "";
    private String tvCardItemBottom = "";
    private boolean isTvCardItemBottomShow;

    /**
     * Int fields default to 0 when never set, and callers get 0 rather than an error.
     */
    private int llBgColorId;
    private int frBgResId;

    private int ivCardBottomResId;

    public int getIvCardResId() {
        return ivCardResId;
    }

    public void setIvCardResId(int ivCardResId) {
        this.ivCardResId = ivCardResId;
    }

    public String getTvCardName() {
        return tvCardName;
    }

    public void setTvCardName(String tvCardName) {
        this.tvCardName = tvCardName;
    }

    public boolean isCardUnbindShow() {
        return isCardUnbindShow;
    }

    public void setCardUnbindShow(boolean cardUnbindShow) {
        isCardUnbindShow = cardUnbindShow;
    }

    public String getTvCardItemTop() {
        return tvCardItemTop;
    }

    public void setTvCardItemTop(String tvCardItemTop) {
        this.tvCardItemTop = tvCardItemTop;
    }

    public String getTvCardItemMiddle() {
        return tvCardItemMiddle;
    }

    public void setTvCardItemMiddle(String tvCardItemMiddle) {
        this.tvCardItemMiddle = tvCardItemMiddle;
    }

    public String getTvCardItemBottom() {
        return tvCardItemBottom;
    }

    public void setTvCardItemBottom(String tvCardItemBottom) {
        this.tvCardItemBottom = tvCardItemBottom;
    }

    public boolean isTvCardItemBottomShow() {
        return isTvCardItemBottomShow;
    }

    public void setTvCardItemBottomShow(boolean tvCardItemBottomShow) {
        isTvCardItemBottomShow = tvCardItemBottomShow;
    }

    public int getLlBgColorId() {
        return llBgColorId;
    }

    public void setLlBgColorId(int llBgColorId) {
        this.llBgColorId = llBgColorId;
    }

    public int getFrBgResId() {
        return frBgResId;
    }

    public void setFrBgResId(int frBgResId) {
        this.frBgResId = frBgResId;
    }

    public int getIvCardBottomResId() {
        return ivCardBottomResId;
    }

    public void setIvCardBottomResId(int ivCardBottomResId) {
        this.ivCardBottomResId = ivCardBottomResId;
    }
}
