/*
 * Hosts a web page under a title bar with back and close buttons and a progress bar, and lets the
 * page run HTTP requests through native code. readIntentData stores the start address, findViews
 * and initViews set up the views and the JavaScript bridge, bindListeners attaches the clients,
 * and loadPage opens the address; initViews and bindListeners need the views found first. Links
 * pass through delegateUrlLoading, each finished page triggers the subclass hook onPageLoaded, and
 * onNetworkRequest answers the page by calling a named JavaScript function.
 */
package com.sdk.qrcode.module.page;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.qrcode.R;
import com.sdk.qrcode.module.page.base.BaseActivity;

import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

import lorlelin.CallbackHandler;
import lorlelin.GenericRequest;
import lorlelin.HttpClient;
import lorlelin.HttpResponseHandler;
import lorlelin.JsBridge;
import lorlelin.LoadingDialog2;
import lorlelin.NetworkCallback;
import lorlelin.StatusBarUtils;
import lorlelin.WebUrlHandler;
import lorlelin.WebViewHelper;

public abstract class QdMetroSdkBaseActivity extends BaseActivity implements NetworkCallback {

    /**
     * Extra key under which the start address is passed; readIntentData reads it and subclass
     * start helpers put it.
     */
    public static final String EXTRA_URL = "extraUrl";
    public static final String TAG = QdMetroSdkBaseActivity.class.getSimpleName();
    public WebView webView;
    private ImageView leftButton;
    private ImageView closeButton;
    private TextView titleView;
    private ProgressBar progressBar;
    /**
     * Registered with the page as the object QdMetroSdkObject; the code subclass reads JavaScript
     * callback names and the QR size from its fields.
     */
    public JsBridge jsBridge;
    public Gson gson;
    private String url;
    /**
     * Shows the bar while progress is below its maximum and hides it on reaching it: with a max of
     * 100, progress 60 shows it and 100 hides it. A null title is shown as empty text.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress >= progressBar.getMax()) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleView.setText(title == null ? "" : title);
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {
        // Runs after each finished load, including in-page navigations, so the close button tracks
        // the history: shown once there is a page to go back to, hidden otherwise. The subclass
        // hook runs afterwards.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webView.canGoBack()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }

            onPageLoaded();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return delegateUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A request without a URL returns true, which cancels that navigation without loading
            // anything.
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                return delegateUrlLoading(view, url);
            }
            return true;
        }
    };

    /**
     * Downloads are not saved here: the address is handed to another app through a browsable VIEW
     * intent, and if no app can take it the exception is only printed.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        WebViewHelper.init(this, true, settings);
        jsBridge = new JsBridge(this);
        webView.addJavascriptInterface(jsBridge, "QdMetroSdkObject");
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        leftButton.setOnClickListener(this::onBackClick);
        closeButton.setOnClickListener(this::closeActivity);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(downloadListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.metro_sdk_activity_web);
        StatusBarUtils.enableDarkStatusBar(this);
        // FLAG_SECURE makes Android block screenshots and screen recording of this window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onDestroy() {
        WebViewHelper.destroyWebView(context, webView);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and closes only when there is none, as the
        // title-bar back button does; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Called from onPageFinished for every finished load, not only the first, so implementations
     * run again after each navigation.
     */
    public abstract void onPageLoaded();

    private void closeActivity(View v) {
        finish();
    }

    @Override
    public void findViews() {
        super.findViews();
        leftButton = findViewById(R.id.iv_left);
        titleView = findViewById(R.id.tv_title);
        closeButton = findViewById(R.id.iv_close);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public void initViews() {
        super.initViews();

        gson = new Gson();

        leftButton.setImageResource(R.drawable.metro_sdk_ic_back_black);
        closeButton.setImageResource(R.drawable.metro_sdk_ic_close_black_x);

        initWebView();
    }

    @Override
    public void readIntentData() {
        super.readIntentData();
        // Without an intent, extras or the key, url becomes the empty string.
        if (getIntent() != null && getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString(EXTRA_URL, "");
        } else {
            url = "";
        }
    }

    @Override
    public void loadPage() {
        super.loadPage();
        // Opens the address stored by readIntentData, so that method must have run first.
        webView.loadUrl(url);
    }

    private void onBackClick(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * WebUrlHandler may take the address first; otherwise it is loaded in this same WebView.
     * Returning true either way stops the WebView's own navigation, so each link reaching here
     * stays in this screen or goes to the handler.
     */
    private boolean delegateUrlLoading(WebView webView, String url) {
        if (WebUrlHandler.shouldOverrideUrl(activity, webView, url)) {
            return true;
        }
        webView.loadUrl(url);
        return true;
    }

    /**
     * Posts jsonParams to url, then calls the JavaScript function named callbackName with an
     * envelope: code "1" with data and msg on success, or code "0" with innerCode and msg on
     * failure. The loading dialog opens in onStart and closes in onFinish only when showLoading is
     * set.
     */
    @Override
    public void onNetworkRequest(final boolean showLoading, final String url, final String jsonParams, final String callbackName) {
        CallbackHandler.getInstance().executeRequest(new HttpResponseHandler() {
            @Override
            public Response getResponse() {
                return HttpClient.postRequest(new GenericRequest(url, jsonParams));
            }

            @Override
            public void onStart() {
                super.onStart();
                if (showLoading) {
                    LoadingDialog2.show2(context);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (showLoading) {
                    LoadingDialog2.dismiss();
                }
            }

            @Override
            public void onFailure(String innerCode, String msg) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", "0");
                    object.put("innerCode", innerCode);
                    object.put("msg", msg);
                    // JSONObject.quote turns the envelope into a quoted, escaped string literal,
                    // so the page receives text it must parse, not an object.
                    webView.loadUrl("javascript:" + callbackName + "(" + JSONObject.quote(object.toString()) + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String data, String msg) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", "1");
                    Object value;
                    // data is parsed so it nests as a real value; for example, the text {"n":1}
                    // becomes an object and 5 becomes a number. If parsing throws, the raw string
                    // is stored instead.
                    try {
                        value = new JSONTokener(data).nextValue();
                    } catch (Exception e) {
                        value = data;
                    }
                    object.put("data", value);
                    object.put("msg", msg);
                    webView.loadUrl("javascript:" + callbackName + "(" + JSONObject.quote(object.toString()) + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
