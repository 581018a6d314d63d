/*
 * Stores settings from the web page and forwards its events to the hosting activity. initQrCode
 * records the code size and two page callback names in public fields. loadQrCode and onQrCodeState
 * reach the activity only when it implements QrCodeCallback, and request only when it implements
 * NetworkCallback; otherwise they do nothing. close always finishes the activity.
 */
package lorlelin;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

/**
 * 网页调用的对象（QdMetroSdkObject）。网页在后台线程调用，事件转到页面的主线程。
 */
public class JsBridge {

    /**
     * 二维码边长(px)，网页未设置时的默认值
     */
    public static final int DEFAULT_QR_CODE_SIZE = 600;

    private final Activity activity;

    /**
     * 二维码边长(px)
     */
    public int qrCodeSize = DEFAULT_QR_CODE_SIZE;
    /**
     * 接收状态码的网页函数名，参数为{code, innerCode, msg}的json字符串
     */
    public String qrCodeId;
    /**
     * 接收二维码图片的网页函数名，参数为{base64, isIn, cardNum}的json字符串
     */
    public String qrCodeExtra;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * 登记二维码边长和两个回调函数名
     */
    @JavascriptInterface
    public void initQrCode(int size, String stateCallback, String imageCallback) {
        // A size of zero or less keeps the current value, which is 600 or the last positive size;
        // the callback names are replaced even when null.
        if (size > 0) {
            qrCodeSize = size;
        }
        qrCodeId = stateCallback;
        qrCodeExtra = imageCallback;
    }

    /**
     * 加载二维码，force为true时刷新
     */
    @JavascriptInterface
    public void loadQrCode(final boolean force) {
        if (activity instanceof QrCodeCallback) {
            // runOnUiThread posts the work when called off the UI thread, so the activity's
            // handler runs after this method has returned.
            activity.runOnUiThread(() -> ((QrCodeCallback) activity).onStartLoad(force));
        }
    }

    /**
     * 网页处理状态码（如用户点了提示）
     */
    @JavascriptInterface
    public void onQrCodeState(final String code) {
        // Empty or null codes are dropped here and never reach the activity.
        if (activity instanceof QrCodeCallback && !TextUtils.isEmpty(code)) {
            activity.runOnUiThread(() -> ((QrCodeCallback) activity).onQrCodeState(code));
        }
    }

    /**
     * 由SDK代发网络请求（加公共参数和签名），结果交给callbackName
     */
    @JavascriptInterface
    public void request(final boolean showLoading, final String url, final String jsonParams, final String callbackName) {
        // Nothing is returned to the page here; the callback name travels on with the request.
        if (activity instanceof NetworkCallback) {
            activity.runOnUiThread(() -> ((NetworkCallback) activity).onNetworkRequest(showLoading, url, jsonParams, callbackName));
        }
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::finish);
    }
}
