// Stand-in for the Umeng share SDK's list of share targets (the ones the app names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, ALIPAY
}
