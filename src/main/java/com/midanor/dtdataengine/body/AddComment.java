/*
 * Carries a comment's text, a tag id string, an int score and an appId, along with a token.
 */
package com.midanor.dtdataengine.body;

public class AddComment {

    /**
     * The only field with a getter; it reads 0 until setAppId is called, as does score.
     */
    private long appId;
    private String token;
    private String info;
    private String tagIdStr;
    private int score;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTagIdStr(String tagIdStr) {
        this.tagIdStr = tagIdStr;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
