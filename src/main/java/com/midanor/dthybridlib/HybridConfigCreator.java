/*
 * Builds a HybridConfig through chained setters, each storing its value and returning this.
 * create() checks that the upload, collect, subscribe, evaluate and news addresses are non-empty
 * and throws IllegalArgumentException at the first one that is not. It then copies every field
 * into the object returned by HybridConfig.getDefaultInstance(). Values never set keep the
 * defaults declared on the fields.
 */
package com.midanor.dthybridlib;

import android.text.TextUtils;

import com.midanor.dthybridlib.internal.bean.HybridConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 生成配置
 */
public final class HybridConfigCreator {

    /**
     * 同时指定UAA地址
     */
    private Set<String> uaaSites = Collections.emptySet();

    /**
     * 是否开启调试
     */
    private boolean debuggable = BuildConfig.DEBUG;

    /**
     * 上传接口
     */
    private String uploadSite;

    /**
     * 新闻接口
     */
    private String newsSite;

    /**
     * 评价接口
     */
    private String evaluateSite;

    /**
     * 订阅接口
     */
    private String subscribeSite;

    /**
     * 收藏接口
     */
    private String collectSite;

    /**
     * 自定义的一些menu icon
     */
    private Map<String, Integer> iconMap = Collections.emptyMap();

    /**
     * Stays null unless appendUserAgent is called.
     */
    private String customUserAgent = null;

    /**
     * All four share flags default to true. shareAlipay and shareDD are public, so they can also
     * be set without their setters.
     */
    private boolean shareWeiBo = true;

    private boolean shareWeiXin = true;

    /**
     * dd获取用户授权地址
     */
    private String jssdkUrl;

    /**
     * Defaults to 7 and is changed through subscribeNun.
     */
    private int subscribeNum = 7;

    public boolean shareAlipay = true;

    public boolean shareDD = true;

    public HybridConfigCreator jssdkUrl(String ddQRcodeUrl) {
        this.jssdkUrl = ddQRcodeUrl;
        return this;
    }

    /**
     * 同时指定UAA的地址
     *
     * @param sites 站点列表
     */
    public HybridConfigCreator uaaSites(String... sites) {
        // The varargs form delegates to the list form; called with no arguments, it leaves an
        // empty set.
        return uaaSites(Arrays.asList(sites));
    }

    public HybridConfigCreator uaaSites(List<String> list) {
        // Copying into a HashSet drops duplicate sites and replaces any set from an earlier call.
        // A null list throws NullPointerException.
        uaaSites = new HashSet<>(list);
        return this;
    }

    public HybridConfigCreator debuggable(boolean debuggable) {
        this.debuggable = debuggable;
        return this;
    }

    public HybridConfigCreator uploadSite(String uploadSite) {
        this.uploadSite = uploadSite;
        return this;
    }

    public HybridConfigCreator newsSite(String newsSite) {
        this.newsSite = newsSite;
        return this;
    }

    public HybridConfigCreator evaluateSite(String evaluateSite) {
        this.evaluateSite = evaluateSite;
        return this;
    }

    public HybridConfigCreator subscribeSite(String subscribeSite) {
        this.subscribeSite = subscribeSite;
        return this;
    }

    public HybridConfigCreator collectSite(String collectSite) {
        this.collectSite = collectSite;
        return this;
    }

    public HybridConfigCreator appendUserAgent(String userAgent) {
        customUserAgent = userAgent;
        return this;
    }

    public HybridConfigCreator menuIcons(Map<String, Integer> icons) {
        // Keeps the caller's map itself, so later changes to it show up in the built config. The
        // default is an immutable empty map.
        iconMap = icons;
        return this;
    }

    public HybridConfigCreator shareWeiBo(boolean isShareWeiBo) {
        shareWeiBo = isShareWeiBo;
        return this;
    }

    public HybridConfigCreator shareWeiXin(boolean isShareWeiXin) {
        shareWeiXin = isShareWeiXin;
        return this;
    }
    public HybridConfigCreator shareDD(boolean isShareDD) {
        shareDD = isShareDD;
        return this;
    }
    public HybridConfigCreator shareAlipay(boolean shareAlipay) {
        this.shareAlipay = shareAlipay;
        return this;
    }

    public HybridConfigCreator subscribeNun(int subscribeNum) {
        this.subscribeNum = subscribeNum;
        return this;
    }

    public HybridConfig create() {
        // Checked in this order, so when several addresses are missing, only the upload one is
        // reported. jssdkUrl, uaaSites and customUserAgent may stay unset.
        if (TextUtils.isEmpty(uploadSite)) {
            throw new IllegalArgumentException("上传图片地址不能为空");
        }
        if (TextUtils.isEmpty(collectSite)) {
            throw new IllegalArgumentException("收藏接口地址不能为空");
        }
        if (TextUtils.isEmpty(subscribeSite)) {
            throw new IllegalArgumentException("订阅接口地址不能为空");
        }
        if (TextUtils.isEmpty(evaluateSite)) {
            throw new IllegalArgumentException("评价接口地址不能为空");
        }
        if (TextUtils.isEmpty(newsSite)) {
            throw new IllegalArgumentException("新闻接口地址不能为空");
        }
        // Every creator field is written onto this object, replacing what those fields held
        // before.
        HybridConfig config = HybridConfig.getDefaultInstance();
        config.customUserAgent = customUserAgent;
        config.debuggable = debuggable;
        config.uploadSite = uploadSite;
        config.collectSite = collectSite;
        config.evaluateSite = evaluateSite;
        config.subscribeSite = subscribeSite;
        config.newsSite = newsSite;
        config.uaaSites = uaaSites;
        config.menuIcons = iconMap;
        config.shareWeiBo = shareWeiBo;
        config.shareWeiXin = shareWeiXin;
        config.shareDD = shareDD;
        config.shareAlipay = shareAlipay;
        config.jssdkUrl = jssdkUrl;
        config.subscribeNum = subscribeNum;

        return config;
    }
}
