package com.midanor.dthybridlib.bottom.bean;

import com.midanor.dtbase.utils.HybridInfo;

/**
 * What a page is shared with: a service (name, URL), a news item (title, URL) or a subject (name,
 * intro, picture), and the page's own share URL. The type is the page's, set here and never read
 * from the backend.
 */
public class ShareDetailInfo {

    private transient HybridInfo.Type type;
    private String serviceName;
    private String serviceUrl;
    private String title;
    private String url;
    private String name;
    private String intro;
    private String img;
    private String shareUrl;

    public HybridInfo.Type getType() {
        return type;
    }

    public void setType(HybridInfo.Type type) {
        this.type = type;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getImg() {
        return img;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
