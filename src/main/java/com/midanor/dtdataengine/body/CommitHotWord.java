/*
 * Holds a userId, a search word and a regionCode as strings, each set through its own setter.
 */
package com.midanor.dtdataengine.body;

public class CommitHotWord {

    private String userId;
    private String word;
    private String regionCode;

    public void setWord(String word) {
        this.word = word;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
