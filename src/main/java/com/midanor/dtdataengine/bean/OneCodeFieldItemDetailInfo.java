/*
 * Holds one detail entry, a SendInfo with an id, a picture url and rich text, and gives null-safe
 * reads of it.
 */
package com.midanor.dtdataengine.bean;

public class OneCodeFieldItemDetailInfo {
    private SendInfo sendInfo;

    public void setSendInfo(SendInfo sendInfo) {
        this.sendInfo = sendInfo;
    }

    public SendInfo getSendInfo() {
        // When sendInfo is null, each call returns a new empty SendInfo without storing it, so
        // values set on that object are lost; use setSendInfo to keep one.
        return sendInfo == null ? new SendInfo() : sendInfo;
    }

    public static class SendInfo {
        private int id;
        private String pictureUrl;
        private String richText;

        public void setId(int id) {
            this.id = id;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setRichText(String richText) {
            this.richText = richText;
        }

        public int getId() {
            return id;
        }

        public String getPictureUrl() {
            // Maps null to "" so callers can use the result directly; an unset id reads as 0.
            return pictureUrl == null ? "" : pictureUrl;
        }

        public String getRichText() {
            return richText == null ? "" : richText;
        }

    }
}
