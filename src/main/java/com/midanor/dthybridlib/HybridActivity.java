/*
 * Hosts a BridgeWebView and carries the page's calls into native code. A subclass must call
 * setHybridConfig before initWebView and loadPage, because both read mConfig. initWebView sets up
 * the WebView and registers the "dd.native.call" handler. Each call then goes to dispatchTask,
 * which first offers it to onJsCall and otherwise derives a class and method from handlerName and
 * invokes them by reflection. loadPage loads a URL in one of three ways: with a refresh token from
 * appendRefreshToken for UAA sites, with a stored Referer header for one fixed host, or plainly.
 * The abstract methods are the native features a subclass supplies, and a keyed map keeps
 * callbacks between calls.
 */
package com.midanor.dthybridlib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dthybridlib.bean.MenuItemBean;
import com.midanor.dthybridlib.bottom.EvaluateInfo;
import com.midanor.dthybridlib.bottom.FeatureInfo;
import com.midanor.dthybridlib.internal.bean.HybridConfig;
import com.midanor.dthybridlib.internal.bean.TransparentHeaderMode;
import com.midanor.dthybridlib.internal.jsbridge.BridgeHandler;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebViewClient;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;
import com.midanor.dthybridlib.internal.jsbridge.DefaultHandler;
import com.midanor.dthybridlib.internal.result.CallbackProvider;
import com.midanor.dthybridlib.internal.result.DefaultCallbackProvider;
import com.midanor.dthybridlib.internal.result.FailResult;
import com.midanor.dthybridlib.internal.utils.Hybrid;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示网页容器
 */
public abstract class HybridActivity extends BaseActivity implements AuthProvider, BridgeWebViewClient.OnLoadPage {

    private static final String TAG = "Hybrid";
    private static final int REQUECT_READ_PHONE = 666;
    private BridgeWebView mWebView;
    private String mWechatReferer = "";
    protected HybridConfig mConfig;

    // 回调方法map缓存
    private Map<String, CallBackFunction> mCallBackFunctionMap = new HashMap<>();
    /**
     * 在使用之前调用
     *
     * @param config 配置
     */
    protected void setHybridConfig(HybridConfig config) {
        // mConfig is read later by loadPage and initWebViewSetting, so this must run first. Icons
        // are added to the static Hybrid.MENU_ICON map rather than replacing it, so icons from an
        // earlier config stay unless the same key is given again.
        mConfig = config;
        Hybrid.MENU_ICON.putAll(config.menuIcons);
        Hybrid.UPLOAD_FILE_SITE = config.uploadSite;
    }


    protected void loadPage(final String url) {
        // Null or empty URLs are ignored and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 判断当前url是否需要追加rt，并执行对应方式的url加载
        if (shouldOverride(url, mConfig.uaaSites)) {
            // The load waits for the token. A URL ending in /p becomes /p?refresh_token=RT, and
            // one ending in /p?x=1 becomes /p?x=1&refresh_token=RT. If the token fetch fails, the
            // URL is loaded unchanged.
            appendRefreshToken(new SingleResult<String>() {
                @Override
                public void onSuccess(String refreshToken) {
                    mWebView.loadUrl(url + (url.contains("?") ? "&" : "?") + "refresh_token=" + refreshToken);
                }

                @Override
                public void onFail() {
                    mWebView.loadUrl(url);
                }
            });
        } else if (url.contains("https://wx.tenpay.com")) {
            Map<String, String> header = new HashMap<>(1);
            header.put("Referer", mWechatReferer);
            mWebView.loadUrl(url, header);
        } else {
            // Each URL taking this branch records its scheme and host joined by ://, dropping path
            // and query, for a later Referer header.
            Uri uri = Uri.parse(url);
            if (uri != null) {
                mWechatReferer = uri.getScheme() + "://" + uri.getHost();
            }
            mWebView.loadUrl(url);
        }
    }

    /**
     * 判断url是否需要追加rt
     */

    private boolean shouldOverride(String url, Set<String> sites) {
        url = url.replaceFirst("(http|https)://", "");
        for (String site : sites) {
            if (url.startsWith(site) && (url.length() == site.length() || site.endsWith("/")
                    || "/?#:".indexOf(url.charAt(site.length())) >= 0)) {
                return true;
            }
        }

        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(BridgeWebView webView) {
        // Stored before initWebViewSetting, which reads mConfig, and before the handlers that
        // answer through mWebView.
        mWebView = webView;
        initWebViewSetting(webView);
        webView.setDefaultHandler(new DefaultHandler());
        // Every page call to dd.native.call reaches dispatchTask with its JSON string and the
        // page's callback.
        webView.registerHandler("dd.native.call", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                dispatchTask(data, function);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.d(TAG, "Download file: " + url);
                // The download URL is handed to any activity that can view it; if none exists, the
                // exception is dropped and nothing happens.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.getMessage();
                }
            }
        });
    }

    // 按handlerName通过反射分发JS调用到对应的处理类和方法
    private void dispatchTask(String data, CallBackFunction function) {
        try {
            // data must be JSON with handlerName and params. If either is missing, JSONException
            // leads to a FailResult of "unsupported call".
            JSONObject json = new JSONObject(data);
            final String handlerName = json.getString("handlerName");
            final String params = json.getString("params");
            Log.d(TAG, "# ============ ");
            Log.d(TAG, "# request call ---> " + handlerName);
            Log.d(TAG, "# request params ---> " + params);
            // 没有回调时生成默认回调，通过callHandler回传结果
            if (function == null) {
                function = new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        mWebView.callHandler(handlerName, data, null);
                    }
                };
            }

            // The subclass sees the call first through onJsCall; returning true ends handling here
            // and skips reflection.
            if (onJsCall(handlerName, params, DefaultCallbackProvider.newInstance(function))) {
                return;
            }

            String packagePre = "com.midanor.dthybridlib";
            // Example: biz.user.getUserType splits into three parts, giving package
            // com.midanor.dthybridlib.biz, class User (first letter upper-cased) and method
            // getUserType. A name with fewer than two parts, or an empty class part, throws an
            // IndexOutOfBoundsException that the catch turns into a fail result.
            String[] nameSpace = handlerName.split("\\.");
            String className = nameSpace[nameSpace.length - 2];
            String methodName = nameSpace[nameSpace.length - 1];
            for (int i = 0; i < nameSpace.length - 2; i++) {
                packagePre = packagePre + "." + nameSpace[i];
            }
            Class<?> mainClass = Class.forName(packagePre + "." + Character.toUpperCase(className.charAt(0)) + className.substring(1));
            // A new instance is made for each call. The target class needs a public constructor
            // taking (BridgeWebView, Context) and a public method taking (String,
            // CallBackFunction), and it answers the page through the passed function.
            Constructor<?> constructor = mainClass.getConstructor(BridgeWebView.class, Context.class);
            Object o = constructor.newInstance(mWebView, this);
            Method m = mainClass.getMethod(methodName, String.class, CallBackFunction.class);
            m.invoke(o, params, function);

        } catch (JSONException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | IndexOutOfBoundsException
                | ClassNotFoundException | InstantiationException e) {
            e.printStackTrace();
            // function is still null when parsing failed before the default callback was created;
            // then the failure is only logged.
            if (function != null) {
                function.onCallBack(new FailResult("unsupported call").toJson());
            }
        }
    }

    /**
     * 主要实现对JSBridge的扩展。
     *
     * @param method    方法名
     * @param params    参数
     * @param callback  回调。这里传入的是能够处理返回数据的回调。
     * @return true:处理了js调用，false：未处理js调用
     */
    protected boolean onJsCall(String method, String params, CallbackProvider callback) {
        // The default handles nothing, so every call falls through to reflection.
        return false;
    }


    /**
     * webview相关基础信息设置
     */
    private void initWebViewSetting(BridgeWebView webView) {
        WebSettings setting = webView.getSettings();
        // Remote WebView debugging follows mConfig.debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 适用于4.4以上的版本。
            WebView.setWebContentsDebuggingEnabled(mConfig.debuggable);
        }

        // 使能JS
        setting.setJavaScriptEnabled(true);
        // 支持viewport
        setting.setUseWideViewPort(true);
        // 设置可以访问文件
        setting.setAllowFileAccess(true);
        // 根据web的自适应
        setting.setLoadWithOverviewMode(true);
        // 支持自动加载图片
        setting.setLoadsImagesAutomatically(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认的缓存使用模式
        // 支持DOMStorage
        setting.setDomStorageEnabled(true);
        setting.setSavePassword(false);
        // The fixed " midanor/1.0.0 " marker and the configured custom text are appended after the
        // WebView's own user agent.
        setting.setUserAgentString(setting.getUserAgentString() + " midanor/1.0.0 " + mConfig.customUserAgent);
        //设置混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, mixed content loads in compatibility mode and third-party cookies
            // are accepted for this WebView.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    /**
     * The abstract methods from here to setMenuGroup are the native features each subclass must
     * implement for pages.
     */
    public abstract void getUserInfo(CallBackFunction function);

    public abstract void onCallback(CallBackFunction callback, boolean succ);

    public abstract void onCallback(CallBackFunction callback, Object data, boolean succ);

    /**
     * 扫码
     */

    public abstract void scan();


    /**
     * @param optional        是否可选
     */
    public abstract void capture(boolean optional);

    /**
     * 选择城市
     *
     * @param callBackFunction 回调
     */
    public abstract void selectCity(CallBackFunction callBackFunction);

    /**
     * 设置title
     *
     * @param title
     */
    public abstract void setHeadTitle(String title);

    /**
     * 新窗口打开url
     *
     * @param url
     */
    public abstract void openInNewWindow( String url);

    /**
     * 设置HeaderBackground
     *
     * @param url 背景图片
     */
    public abstract void setHeaderBackground(String url);

    /**
     * 选择视频
     */
    public abstract void chooseVideo(boolean isStart);


    /**
     * 设置HeaderBackground color
     *
     * @param color #X X:FF123456
     */
    public abstract void setHeaderBackgroundColor(String color);

    /**
     * 设置分享
     */
    public abstract void share(String title, String desc, String imgPath, String shareurl);

    /**
     * 拍摄
     */
    public abstract void shoot(boolean flag);

    /**
     * 分享url
     *
     * @param value
     */
    public abstract void plain(String title, String value);

    /**
     * 选择本地城市
     */
    public abstract void selectLocalCity();

    // 活体认证
    public abstract void zhimaRealAuthentication(CallBackFunction function);

    /**
     * 选择图片
     */
    public abstract void chooseImage(boolean isStart);

    public abstract void clearShake();

    public abstract void watchShake();

    /**
     * 主动进行token获取。
     *
     * @param callBackFunction 回调
     */
    public abstract void fetchToken(CallBackFunction callBackFunction);

    /**
     * 跳转到评价详情页面
     *
     * @param info 评价信息
     */
    public abstract void turnToEvaluateDetail(EvaluateInfo info);

    public abstract void doEvaluate(EvaluateInfo size);

    public abstract void setOptionalMenuFeatures(List<FeatureInfo> list);

    public abstract void setDiyMenuFeatures(List<FeatureInfo> entityList);

    /**
     * 设置透明标题栏
     */
    public abstract void setHeaderTransparent(TransparentHeaderMode type, int progress);

    public abstract void setHeaderVisible(boolean isVisible);

    public abstract void setSegmentedTitles(List<String> list, int current);

    /**
     * 设置标题栏的右侧文字按钮  ** 目前只能设置一个
     *
     * @param href      点击按钮触发的方法
     * @param isVisible 按钮是否可见
     * @param isEnable  按钮是否可点击
     */
    @Deprecated
    public abstract void setTextMenu(String href, boolean isVisible, boolean isEnable);

    /**
     * 设置标题栏展示的menuItem 和顺序 ** 可以重复调用 **
     *
     * @param groupId    为每个菜单分组 同组的onClick只响应同一次点击事件
     * @param groupTitle 暂时无用
     * @param list       要展示的 menu
     */
    @Deprecated
    public abstract void setMenuGroup(String groupId, String groupTitle, List<MenuItemBean> list);


    /**
     * 发起请求权限
     */
    public void checkPermission() {
        // Asks for phone state, fine location and external storage together under
        // REQUECT_READ_PHONE. The outcome comes back through onRequestPermissionsResult.
        AndPermission.with(this)
                .requestCode(REQUECT_READ_PHONE)
                .permission(Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 11, when the first result is denied (-1), a toast is shown only if the
        // system would show a rationale for RECORD_AUDIO. The check reads grantResults[0], so it
        // expects at least one result.
        if (11 == requestCode && grantResults[0] == -1) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
            if (showRationale) {
                Toast.makeText(this, "录音功能需要使用手机的录音权限，拒绝后将无法正常使用", Toast.LENGTH_SHORT).show();
            }
        }
        // Every result is forwarded so AndPermission can call getCameraYes or getCameraNo for
        // REQUECT_READ_PHONE.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // 同意了权限
    @PermissionYes(REQUECT_READ_PHONE)
    private void getCameraYes(List<String> permissions) {

    }


    /**
     * 拒绝了权限
     *
     * @param permissions
     */
    @PermissionNo(REQUECT_READ_PHONE)
    private void getCameraNo(List<String> permissions) {
        // A non-cancelable dialog offers to open this app's system details page; the cancel button
        // only closes it.
        new AlertDialog.Builder(this)
                .setTitle("友好提醒")
                .setMessage("拒绝授予相关权限，可能会导致应用无法正常使用。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 缓存回调句柄
     *
     * @param key
     * @param callBackFunction
     */
    public void putCallback(String key, CallBackFunction callBackFunction) {
        // One callback per key; putting the same key again replaces the earlier one.
        mCallBackFunctionMap.put(key, callBackFunction);
    }

    public CallBackFunction getCallback(String key) {
        // Returns null for a key never stored or already cleared.
        return mCallBackFunctionMap.get(key);
    }

    public void clearCallback(String key) {
        // Entries stay in the map until removed here, so callers clear keys they no longer need.
        mCallBackFunctionMap.remove(key);
    }

}
