/*
 * Shared WebView setup and teardown. init turns cookies on or off through CookieManager and then
 * runs configSettings. configSettings enables JavaScript, DOM storage and geolocation, fits pages
 * to the screen, adds a fixed suffix to the user agent, allows mixed content in compatibility mode
 * from API 21, and enables content debugging for debuggable apps from API 19. destroyWebView stops
 * loading, drops session cookies, clears history and cache, and detaches the view before
 * destroying it.
 */
package lorlelin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewHelper {
    /**
     * 创建Cookie同步管理类，设置是否接受Cookie，然后进行通用配置
     */
    public static void init(Context context,boolean acceptCookie,WebSettings settings){
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(acceptCookie);

        configSettings(context,settings);
    }

    /**
     * 通用配置
     */
    public static void configSettings(Context context,WebSettings settings){
        //解决html中JavaScript代码不生效
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        //设置字符编码
        settings.setDefaultTextEncodingName("utf-8");

        //增大webview的字体到手机默认大小
        settings.setTextZoom(100);

        //支持缩放（适配到当前屏幕）
        settings.setSupportZoom(true);
        //使用内置的缩放控件
        settings.setBuiltInZoomControls(true);
        //是否显示缩放按钮，默认true
        settings.setDisplayZoomControls(false);
        //是否支持多个窗口
        settings.setSupportMultipleWindows(false);

        //调整图片至适合webview的大小
        settings.setLoadWithOverviewMode(true);
        //自动适应屏幕的缩放
        settings.setUseWideViewPort(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置自定义UserAgent
        String userAgent = settings.getUserAgentString()+";sdk/qdmetro";
        settings.setUserAgentString(userAgent);

        int  sdkVersion = Build.VERSION.SDK_INT;
        //通过匿名对象再次开启概览模式
        if (sdkVersion >= Build.VERSION_CODES.ECLAIR){
            // The anonymous object only calls setLoadWithOverviewMode(true) again; ECLAIR is API
            // level 5.
            new Object(){
                public void applyOverview(boolean flag){
                    settings.setLoadWithOverviewMode(flag);
                }
            }.applyOverview(true);
        }

        // setMixedContentMode exists only from API 21, hence the guard.
        if  (sdkVersion >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            // Debugging is switched on only when the app's ApplicationInfo has FLAG_DEBUGGABLE;
            // otherwise it is left unchanged.
            if (0 != (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }


    /**
     * 释放内存占用
     */
    public static void destroyWebView(Context context,WebView webView) {
        if (webView!= null) {
            webView.stopLoading();
            // CookieSyncManager is created again because its getInstance throws if createInstance
            // was never called in this process.
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeSessionCookie();

            webView.clearFocus();
            webView.clearHistory();
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();

            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            // By this point the view has been detached from its parent; any Throwable from destroy
            // is printed and swallowed.
            try {
                webView.destroy();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
}
