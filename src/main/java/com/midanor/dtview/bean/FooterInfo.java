package com.midanor.dtview.bean;

/**
 * The closing line of a list (e.g. "敬请期待更多城市服务" under the services), shown by
 * FooterViewBinder.
 */
public class FooterInfo {

    private String tvFooterContent = "";

    public String getTvFooterContent() {
        return tvFooterContent;
    }

    public void setTvFooterContent(String tvFooterContent) {
        this.tvFooterContent = tvFooterContent;
    }
}
