/*
 * Carries a search word, a regionCode, a categoryCode and a token, with startNo and size for
 * paging, all as strings.
 */
package com.midanor.dtdataengine.body;

public class SearchBody {

    private String token;
    private String word;
    private String regionCode;
    /**
     * Paging values are strings, so no numeric range is checked when they are set.
     */
    private String startNo;
    private String size;
    private String categoryCode;

    public void setWord(String word) {
        this.word = word;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setStartNo(String startNo) {
        this.startNo = startNo;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
