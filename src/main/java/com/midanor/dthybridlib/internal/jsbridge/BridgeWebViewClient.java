/*
 * Drives a BridgeWebView. It keeps its own stack of visited URLs for back navigation, sends
 * bridge-scheme URLs to the web view's message handling, hands every other URL to an OnLoadPage
 * listener, and replaces certain requested script files with small stub scripts. onPageStarted and
 * onPageFinished share mIsLoading and mUrlStack: a start that arrives while a load is still marked
 * running is treated as a redirect, so the top entry is set aside and pushed back once the next
 * URL is recorded. onPageFinished also dispatches startup messages queued on the web view and
 * marks the page as loaded.
 */
package com.midanor.dthybridlib.internal.jsbridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dthybridlib.internal.bean.HybridConfig;
import com.midanor.dthybridlib.internal.utils.Hybrid;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Stack;

/**
 * 跟JsBridge 紧密结合的WebViewClient 实现
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * Set to false at each page start and to true only at the end of onPageFinished.
     */
    private boolean isLoadFinish = false;
    /**
     * Time of the last reload done by resolveRedirect; starting at 0 lets the first call pass the
     * interval check.
     */
    private long mLastRedirectTime = 0;
    /**
     * 默认一次重定向时间间隔为3秒
     */
    private static final long DEFAULT_REDIRECT_INTERVAL = 3000;
    /**
     * The top entry is the current page. recordUrl never pushes an empty URL or a URL equal to the
     * current top.
     */
    private final Stack<String> mUrlStack = new Stack<>();
    /**
     * Entry popped off the stack when a start arrives during a load; held until recordUrl pushes
     * it back below the new URL.
     */
    private String mUrlBeforeRedirect;
    /**
     * Set at onPageStarted and cleared at onPageFinished, so a second start in between marks a
     * redirect.
     */
    private boolean mIsLoading = false;
    private OnLoadPage mOnLoadPage;
    private BridgeWebView webView;
    private TextView tvTitle;
    private BaseActivity mBaseActivity;

    public interface OnLoadPage {
        void loadScheme(String scheme);

        void loadPageUrl(String url);
    }

    /**
     * Loads the URL carried in msg.obj into the bridge web view; onPageFinished drops any messages
     * still pending.
     */
    private Handler handler = new Handler() {

        @Override

        public void handleMessage(android.os.Message msg) {

            webView.loadUrl((String) msg.obj);

        }

    };

    /**
     * The activity must be a BaseActivity, otherwise the cast throws ClassCastException. tvTitle
     * gets the page title after each finish.
     */
    public BridgeWebViewClient(Activity activity, BridgeWebView webView, TextView tvTitle, OnLoadPage onLoadPage) {
        this.mBaseActivity = (BaseActivity) activity;
        this.webView = webView;
        this.tvTitle = tvTitle;
        this.mOnLoadPage = onLoadPage;
    }

    /**
     * Without a title view, so onPageFinished skips the title update.
     */
    public BridgeWebViewClient(Activity activity, BridgeWebView webView, OnLoadPage onLoadPage) {
        this.mBaseActivity = (BaseActivity) activity;
        this.webView = webView;
        this.tvTitle = null;
        this.mOnLoadPage = onLoadPage;
    }

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    /**
     * Example: stack [A], A still loading, B starts. onPageStarted pops A into mUrlBeforeRedirect,
     * and here B differs from the now-empty top, so A and then B are pushed, giving [A, B].
     */
    private void recordUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.equals(getUrl())) {
            if (!TextUtils.isEmpty(mUrlBeforeRedirect)) {
                mUrlStack.push(mUrlBeforeRedirect);
                mUrlBeforeRedirect = null;
            }
            mUrlStack.push(url);
        }
    }


    /**
     * Returns null when the stack is empty.
     */
    public String getUrl() {

        return mUrlStack.size() > 0 ? mUrlStack.peek() : null;

    }


    /**
     * Removes the current entry; null on an empty stack.
     */
    String popUrl() {

        return mUrlStack.size() > 0 ? mUrlStack.pop() : null;

    }


    /**
     * Needs the current page plus at least one earlier page.
     */
    public boolean pageCanGoBack() {

        return mUrlStack.size() >= 2;

    }


    /**
     * Returns false when there is no earlier page or the popped URL is empty. The loaded URL is
     * pushed again by onPageStarted once it starts loading.
     */
    public final boolean pageGoBack(WebView webView) {

        if (pageCanGoBack()) {
            String url = popBackUrl();
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
                return true;
            }
        }
        return false;

    }


    /**
     * Example: [A, B, C] returns B and leaves [A]. Both entries are removed because loading B
     * records it again.
     */
    public final String popBackUrl() {

        String previewUrl = null;
        if (mUrlStack.size() >= 2) {
            mUrlStack.pop();    // 出栈顶Url
            previewUrl = mUrlStack.pop();    // 值保存前一个
        }
        return previewUrl;

    }

    /**
     * Reloads at most once per DEFAULT_REDIRECT_INTERVAL (3000 ms); calls within that window do
     * nothing.
     */
    private void resolveRedirect(WebView webView) {
        // 距上次重定向超过间隔时才重新加载
        if (System.currentTimeMillis() - mLastRedirectTime > DEFAULT_REDIRECT_INTERVAL) {
            mLastRedirectTime = System.currentTimeMillis();
            webView.reload();
        }
    }

    /**
     * The default implementation forwards to the String overload below, so both paths share its
     * routing.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Return-data URLs are percent-decoded before they are handed over; if decoding throws,
        // the raw URL is used.
        if (url.startsWith("ddjsscheme://return/")) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Uses the bridge web view field rather than the view parameter.
            webView.handlerReturnData(url);
            Log.d("Hybrid", "## 拦截到：" + url);
            return true;
        } else if (url.startsWith("ddjsscheme://")) {
            // The bridge-loaded signal first loads the local WebViewJavascriptBridge.js into the
            // page; the queue is flushed for every bridge URL.
            if (url.equals("ddjsscheme://__bridge_loaded__")) {
                BridgeUtil.webViewLoadLocalJs(view, "WebViewJavascriptBridge.js");
            }
            webView.flushMessageQueue();
            Log.d("Hybrid", "## 拦截到：" + url);
            return true;
        } else {
            // The WebView never loads http(s) pages itself. They go to the listener, and with no
            // listener nothing loads.
            if (url.startsWith("https://") || url.startsWith("http://")) {
                if (mOnLoadPage != null) {
                    mOnLoadPage.loadPageUrl(url);
                }
                return true;
            }
            // Any other scheme, such as tel: or an app scheme, goes to loadScheme.
            if (mOnLoadPage != null) {
                mOnLoadPage.loadScheme(url);
            }
        }
        // 交由 mOnLoadPage 处理，WebView 不自行加载
        return true;
    }

    /**
     * The redirect pop must happen before recordUrl so that the set-aside entry is pushed back
     * beneath the new URL.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        isLoadFinish = false;

        // A start while mIsLoading is still true means the previous load never finished, which is
        // treated as a redirect.
        if (mIsLoading && mUrlStack.size() > 0) {

            mUrlBeforeRedirect = mUrlStack.pop();

        }

        recordUrl(url);

        mIsLoading = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mIsLoading) {
            mIsLoading = false;
        }

        super.onPageFinished(view, url);
        if (tvTitle != null) {
            tvTitle.setText(view.getTitle());
        }
        // Startup messages are dispatched once and then nulled, so later page finishes do not send
        // them again.
        if (webView.getStartupMessage() != null) {
            for (Message m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
        // Cancels any queued handler loads now that the page is done.
        handler.removeCallbacksAndMessages(null);
        isLoadFinish = true;
    }

    /**
     * The default implementation cancels the load on any SSL error.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // A non-reload visit to the fixed portal home URL stops the current load and loads that
        // URL again; reloads and other URLs get the default handling.
        if (url.equals("https://home-portal.example/")) {
            if (!isReload) {
                view.stopLoading();
                view.loadUrl(url);
            }
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    /**
     * 将页面引用的jsSdk等脚本替换为指定地址的脚本
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        /* 截取jsSdk字符串 */
        if (url.equals("http://sdk-portal.example/client/jssdk/js/index.js")
                || url.equals("file://sdk-portal.example/client/jssdk/js/index.js")
                || url.equals("http://sdk-portal.example/client/jssdkJS/writejs/index.js")
                || url.equals("http://sdk-portal.example/client/jssdknew/writejs/index.js")
                || url.equals("http://sdk-portal.example/client/jssdkcheck/writejs/index.js")) {
            // Instead of the requested script, the page receives a one-statement script that uses
            // document.write to add a script tag for the hosted hybrid API. The leading ';' ends
            // any statement before it. getBytes uses the platform charset, which is UTF-8 on
            // Android and matches the declared encoding.
            String js = ";document.write('<script type=\"text/javascript\" src=\"" + "https://engine-cdn.example/ddhybirdengine/hybridapi.js" + "\"></script>');";
            ByteArrayInputStream in = new ByteArrayInputStream(js.getBytes());
            return new WebResourceResponse("text/javascript", "UTF-8", in);
        } else if (url.equals("https://sdk-portal.example/client/jssdk/js/index.js")
                || url.equals("https://sdk-portal.example/client/jssdkJS/writejs/index.js")
                || url.equals("https://sdk-portal.example/client/jssdknew/writejs/index.js")
                || url.equals("https://sdk-portal.example/client/jssdkcheck/writejs/index.js")) {
            String js = ";document.write('<script type=\"text/javascript\" src=\"" + "https://engine-cdn.example/ddhybirdengine/hybridapi.js" + "\"></script>');";
            ByteArrayInputStream in = new ByteArrayInputStream(js.getBytes());
            return new WebResourceResponse("text/javascript", "UTF-8", in);
        } else if (url.equals("http://sdk-portal.example/client/jssdk/require.js") || url.equals("file://sdk-portal.example/client/jssdk/require.js")) {
            // Same stub approach for the require.js loader, pointing at the hosted copy.
            String js = ";document.write('<script type=\"text/javascript\" src=\"" + "https://engine-cdn.example/ddhybirdengine/require.js" + "\"></script>');";
            ByteArrayInputStream in = new ByteArrayInputStream(js.getBytes());
            return new WebResourceResponse("text/javascript", "UTF-8", in);
        } else if (url.equals("https://sdk-portal.example/client/jssdk/require.js")) {
            String js = ";document.write('<script type=\"text/javascript\" src=\"" + "https://engine-cdn.example/ddhybirdengine/require.js" + "\"></script>');";
            ByteArrayInputStream in = new ByteArrayInputStream(js.getBytes());
            return new WebResourceResponse("text/javascript", "UTF-8", in);
        } else if (url.equals(Hybrid.getHostIP() + ":9080/payz/pages/dict/dictionary.css")) {
            WebResourceResponse response = null;
            try {
                InputStream in = webView.getContext().getAssets().open("dictionary.css");
                response = new WebResourceResponse("text/css", "UTF-8", in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        } else if (url.equals("https://hybrid-bucket.example/DTHybridEngine/v1.0.0/hybridapi.js")
                || url.equals("http://hybrid-bucket.example/DTHybridEngine/v1.0.0/hybridapi.js")
                || url.equals("file://hybrid-bucket.example/DTHybridEngine/v1.0.0/hybridapi.js")) {
            // With no configured engine URL the branch falls through to super, and the original
            // script loads normally.
            String realJsSdkEngineUrl = HybridConfig.getInstance().jssdkUrl;
            if (!TextUtils.isEmpty(realJsSdkEngineUrl)) {
                String js = ";document.write('<script type=\"text/javascript\" src=\"" + realJsSdkEngineUrl + "\"></script>');";
                ByteArrayInputStream in = new ByteArrayInputStream(js.getBytes());
                return new WebResourceResponse("text/javascript", "UTF-8", in);
            }
        } else if (url.equals("https://media-sdk.example/jmopen/jssdk/index.js")) {
            // Maps this media SDK script to a different hosted script, again through a
            // document.write stub.
            String js = ";document.write('<script type=\"text/javascript\" src=\"" + "https://script-cdn.example/TJZWJS/index.js" + "\"></script>');";
            ByteArrayInputStream in = new ByteArrayInputStream(js.getBytes());
            return new WebResourceResponse("text/javascript", "UTF-8", in);
        } else if (url.equals("http://media-sdk.example/jmopen/jssdk/index.js")) {
            String js = ";document.write('<script type=\"text/javascript\" src=\"" + "https://script-cdn.example/TJZWJS/index.js" + "\"></script>');";
            ByteArrayInputStream in = new ByteArrayInputStream(js.getBytes());
            return new WebResourceResponse("text/javascript", "UTF-8", in);
        }
        // The default returns null, meaning the WebView loads the request itself.
        return super.shouldInterceptRequest(view, url);
    }
}
