package com.midanor.dthybridlib.internal.jsbridge;

import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The bridge's URL scheme and the pieces of its URLs. The page asks for the queue of its messages
 * with ddjsscheme://__QUEUE_MESSAGE__/ and answers a native request as
 * ddjsscheme://return/&lt;function name&gt;/&lt;data&gt;.
 */
public class BridgeUtil {

    static final String SCHEME = "ddjsscheme://";
    static final String RETURN_DATA = SCHEME + "return/";
    static final String JS_FETCH_QUEUE = "WebViewJavascriptBridge._fetchQueue();";
    static final String FETCH_QUEUE_FUNCTION = "_fetchQueue";
    static final String JS_HANDLE_MESSAGE = "WebViewJavascriptBridge._handleMessageFromNative('%s');";

    private BridgeUtil() {
    }

    /**
     * "ddjsscheme://return/_fetchQueue/[...]" gives "_fetchQueue"; a URL with nothing after the
     * name gives the name alone.
     */
    static String getFunctionFromReturnUrl(String url) {
        String rest = url.substring(RETURN_DATA.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /**
     * The data after the function name (it may hold slashes itself), or null when there is none.
     */
    static String getDataFromReturnUrl(String url) {
        String rest = url.substring(RETURN_DATA.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? null : rest.substring(slash + 1);
    }

    /**
     * Puts the text into a single-quoted JavaScript string literal.
     */
    static String escapeForJs(String text) {
        return text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Runs a script from the app's assets in the page (the bridge's own side, when the page asks for
     * it).
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        try (InputStream in = view.getContext().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            view.evaluateJavascript(out.toString("UTF-8"), null);
        } catch (IOException e) {
            Log.e("Hybrid", "bridge script " + path + " not found", e);
        }
    }
}
