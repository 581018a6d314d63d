/*
 * Holds filter criteria (card code and type, isEnable, name) and paging values for a list query,
 * all as strings.
 */
package com.midanor.dtdataengine.body;

public class ApplyStaticCodeListBody {

    private String cardCode;
    private String cardType;
    private String isEnable;
    private String name;
    /**
     * Page number and size are Strings, so numeric parsing or range limits are not enforced here.
     */
    private String pageNum;
    private String pageSize;

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
