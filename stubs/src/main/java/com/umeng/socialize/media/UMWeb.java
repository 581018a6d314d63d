// Stand-in for the Umeng share SDK's web-page share content (link, title, description,
// thumbnail). Nothing can be shared here (see ShareAction), so the content is not kept.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
