/*
 * Configures the hybrid web fragment for this app. newInstance serializes a HybridInfo to JSON in
 * the arguments, and getHybridInfo reads it back, falling back to the base class when it is
 * absent. initView builds the HybridConfig before the base initView runs, then hides the close
 * icon. The remaining overrides route outside links and whitelisted schemes to OpenUrlUtil and
 * take the page title from a static field shared with it.
 */
package com.midanor.dthybrid.fragment;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.HybridInfo;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dthybridlib.HybridConfigCreator;
import com.midanor.dthybridlib.fragment.DtHybridFragment;
import com.midanor.dthybridlib.internal.bean.HybridConfig;
import com.google.gson.Gson;

import javax.annotation.Nullable;

public class BridgeFragment extends DtHybridFragment {
    public static BridgeFragment newInstance(HybridInfo info) {
        BridgeFragment bridgeFragment = new BridgeFragment();
        Bundle args = new Bundle();
        // Stored as a JSON string so the bean needs no Parcelable support; getHybridInfo reverses
        // it with the same Gson mapping.
        args.putString("hybrid_info", new Gson().toJson(info));
        bridgeFragment.setArguments(args);
        return bridgeFragment;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The config is set before the base initView runs so that it is already in place during
        // that setup, and the close icon is hidden only after it.
        setHybridConfig(getConfig());
        super.initView(savedInstanceState);
        setCloseIconVisible(false);
    }

    private HybridConfig getConfig() {
        String versionName = Tools.getVersionName(mActivity);
        // Removes every "v", so "v2.3.1" becomes "2.3.1" for the user-agent suffix.
        versionName = versionName.replace("v", "");
        // True when the installed app's manifest marks it debuggable, as in a debug build.
        boolean debuggable = (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Combines a fixed list of authorization endpoints, an extra user-agent token and the site
        // URLs from App constants with the share-channel switches: WeChat and Alipay sharing are
        // on, the other two are off.
        return new HybridConfigCreator().debuggable(debuggable).
                uaaSites("203.0.113.2:9001/uaa/authorize",
                        "203.0.113.2:9003/uaa/authorize",
                        "uaa-portal.example:9001/uaa/authorize",
                        "uaa-portal.example:9002/uaa/authorize",
                        "uaa-portal.example:9003/uaa/authorize",
                        "203.0.113.1:9001/uaa/authorize",
                        "203.0.113.1:9002/uaa/authorize",
                        "203.0.113.1:9003/uaa/authorize",
                        "203.0.113.1:9004/uaa/authorize",
                        "203.0.113.1:9005/uaa/authorize",
                        "203.0.113.1:9006/uaa/authorize").
                appendUserAgent("HNDTPortalWeb/" + versionName).
                uploadSite(App.HYBRID_UPLOAD_URL).jssdkUrl(App.JSSDK_URL).
                newsSite(App.NEWS_URL).
                collectSite(App.COLLECTION_URL).
                evaluateSite(App.EVALUATE_URL).
                subscribeSite(App.SUBSCRIBE_URL).
                subscribeNun(7).
                shareDD(false).shareWeiBo(false).
                shareWeiXin(true).shareAlipay(true).create();
    }

    @Override
    protected HybridInfo getHybridInfo() {
        String hybrid_info = null;
        if (getArguments() != null) {
            hybrid_info = getArguments().getString("hybrid_info");
        }
        if (hybrid_info != null) {
            // Parses a new object on every call, so changes made to a returned instance are not
            // kept.
            return new Gson().fromJson(hybrid_info, HybridInfo.class);
        }
        return super.getHybridInfo();
    }

    @Override
    protected String getUrl() {
        return getHybridInfo().getUrl();
    }

    @Override
    protected String getHeaderTitle() {
        // The static title is consumed once: it is cleared after reading, so a later call gets
        // null unless OpenUrlUtil sets it again.
        String title = OpenUrlUtil.mTitle;
        OpenUrlUtil.mTitle = null;
        return title;
    }

    @Override
    protected void openLink(String url) {
        OpenUrlUtil.openUrl(mActivity, url);
    }

    @Override
    protected boolean isUrlSchemeInWhiteList(String url) {
        // Matching is by prefix only, so for example "tel:10086" passes through the "tel" check.
        return url.startsWith("weixin://")
                || url.startsWith("alipays://")
                || url.startsWith("qdzwfw://")
                || url.startsWith("tel");
    }

    @Override
    protected void openScheme(String url) {
        OpenUrlUtil.openUrl(mActivity, url);
    }
}
