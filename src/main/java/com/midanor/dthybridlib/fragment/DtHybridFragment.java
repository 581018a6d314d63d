package com.midanor.dthybridlib.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.HybridInfo;
import com.midanor.dthybridlib.R;
import com.midanor.dthybridlib.internal.bean.HybridConfig;
import com.midanor.dthybridlib.internal.jsbridge.BridgeHandler;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebViewClient;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;
import com.midanor.dthybridlib.internal.jsbridge.DefaultHandler;
import com.midanor.dthybridlib.internal.module.HybridModule;
import com.midanor.dthybridlib.internal.utils.Hybrid;

/**
 * Base of a web page shown as a fragment (a tab of the main screen): title bar with back and close,
 * loading progress, the page with the JavaScript bridge. The page's "dd.native.call" calls go to
 * the same modules as on a HybridActivity; those that need such a screen answer that they are not
 * available here. Subclasses set the HybridConfig (setHybridConfig) before this initView runs.
 */
public abstract class DtHybridFragment extends BaseFragment implements BridgeWebViewClient.OnLoadPage {

    protected HybridConfig mConfig;
    private BridgeWebView mWebView;
    private ImageView mIvBack;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private ProgressBar mProgressBar;

    protected void setHybridConfig(HybridConfig config) {
        mConfig = config;
        Hybrid.MENU_ICON.putAll(config.menuIcons);
        Hybrid.UPLOAD_FILE_SITE = config.uploadSite;
    }

    @Override
    public int initLayout() {
        return R.layout.dthybrid_layout_bridge;
    }

    @Override
    public void findView(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mIvClose = rootView.findViewById(R.id.iv_close);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mProgressBar = rootView.findViewById(R.id.pb_progress);
        mWebView = rootView.findViewById(R.id.wv_bridge);
        rootView.findViewById(R.id.iv_more).setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUserAgentString(settings.getUserAgentString() + " midanor/1.0.0 " + mConfig.customUserAgent);
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.registerHandler("dd.native.call", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                HybridModule.dispatch(mWebView, mActivity, data, function);
            }
        });
        String title = getHeaderTitle();
        if (TextUtils.isEmpty(title)) {
            title = getHybridInfo().getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            mWebView.setWebViewClient(new BridgeWebViewClient(mActivity, mWebView, mTvTitle, this));
        } else {
            mTvTitle.setText(title);
            mWebView.setWebViewClient(new BridgeWebViewClient(mActivity, mWebView, this));
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void initListener() {
        mIvBack.setOnClickListener(v -> goBack());
        mIvClose.setOnClickListener(v -> mWebView.loadUrl(getUrl()));
    }

    @Override
    public void updateView() {
    }

    /**
     * The close icon returns to the fragment's first page.
     */
    protected void setCloseIconVisible(boolean visible) {
        mIvClose.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The page the fragment shows; a plain web page without one.
     */
    protected HybridInfo getHybridInfo() {
        HybridInfo info = new HybridInfo();
        info.setType(HybridInfo.Type.URL);
        return info;
    }

    protected abstract String getUrl();

    /**
     * A title to show instead of the page's own; null for the HybridInfo's title, or else the page's.
     */
    protected String getHeaderTitle() {
        return null;
    }

    /**
     * Opens the URL in a page screen of its own.
     */
    protected abstract void openLink(String url);

    protected abstract boolean isUrlSchemeInWhiteList(String url);

    protected abstract void openScheme(String url);

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        if (canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * The page's links load in place, so back steps through them.
     */
    @Override
    public void loadPageUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void loadScheme(String scheme) {
        if (isUrlSchemeInWhiteList(scheme)) {
            openScheme(scheme);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();
    }
}
