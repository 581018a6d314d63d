/*
 * Decides how a WebView handles a navigation, where true means it was handled here. Empty URLs are
 * swallowed and tel: opens the dialer. http, https, ftp and file URLs load in the WebView.
 * Anything else is parsed as an intent and launched externally.
 */
package lorlelin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * @描述 网页URL处理
 */

public class WebUrlHandler {

    public static boolean shouldOverrideUrl(Activity activity, WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.startsWith("tel:")) {
            // ACTION_DIAL shows the number in the dialer without placing the call.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        } else if (isWebUrl(url)) {
            return false;
        }
        openExternalIntent(activity, url);
        return true;
    }

    /**
     * 打开外部应用
     * @param activity
     * @param uriStr
     */
    private static void openExternalIntent(Activity activity, String uriStr) {
        try {
            // BROWSABLE is added and component and selector cleared, as in AppUtils.openUri. A
            // failure is only logged, and the WebView still does not load the URL.
            Intent intent = Intent.parseUri(uriStr, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isWebUrl(String url) {
        url = url.toLowerCase();
        return  (url.startsWith("http://")
                || url.startsWith("https://")
                || url.startsWith("ftp://")
                || url.startsWith("file://"));
    }
}
