package com.midanor.dthybridlib.bottom;

/**
 * A share channel offered in the bottom bar.
 */
public class ShareChannelInfo {

    public enum ShareChannel {
        WX, WX_CIRCLE, WEIBO, ALIPAY, DD
    }

    private ShareChannel shareChannel;

    public ShareChannel getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(ShareChannel shareChannel) {
        this.shareChannel = shareChannel;
    }
}
