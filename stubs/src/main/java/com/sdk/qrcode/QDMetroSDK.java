// Stand-in for the metro ride-code SDK's entry point (QDMetroSDK), whose pages and transport
// (com.sdk.qrcode.module, lorlelin) are not in the build. The metro operator's service cannot be
// reached here, so start() reports the SDK as unavailable: onStart, then onResponse with
// CODE_UNAVAILABLE, then onFinish, on the main thread; no ride-code page opens.
package com.sdk.qrcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sdk.qrcode.listener.OnInitListener;

public class QDMetroSDK {

    public static final int CODE_UNAVAILABLE = -1;
    public static final String MSG_UNAVAILABLE = "乘车码服务暂不可用";

    private static final QDMetroSDK INSTANCE = new QDMetroSDK();

    private String mUserInfo;

    private QDMetroSDK() {
    }

    public static QDMetroSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The rider the code would be issued for (the app passes the user's phone number).
     */
    public void setUserInfo(String userInfo) {
        mUserInfo = userInfo;
    }

    public void start(Activity activity, final OnInitListener listener) {
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
                listener.onFinish();
            }
        });
    }
}
