// Stand-in for the Hanweb Weex library's entry points: its unified sign-in and user-info pages,
// and its sign-out and token refresh requests. That sign-in service is not here: the pages do not
// open (no result comes back to a caller waiting for one), and the requests fail, on the main
// thread, with status -1 (service unavailable); nobody is signed out or in.
package com.hanweb.android.weexlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hanweb.android.complat.http.callback.RequestCallBack;

public class HanwebWeex {

    private static final String TAG = "HanwebWeex";
    private static final int STATUS_UNAVAILABLE = -1;
    private static final String UNAVAILABLE = "Hanweb sign-in service is not available";

    public static void intnetLogin(Context context) {
        Log.w(TAG, UNAVAILABLE + ": sign-in page not opened");
    }

    public static void intnetLoginForResult(Activity activity, int requestCode) {
        Log.w(TAG, UNAVAILABLE + ": sign-in page not opened");
    }

    public static void intentUserInfo(Context context) {
        Log.w(TAG, UNAVAILABLE + ": user info page not opened");
    }

    public static void logout(RequestCallBack<String> callBack) {
        fail(callBack);
    }

    public static void refreshToken(RequestCallBack<String> callBack) {
        fail(callBack);
    }

    private static void fail(final RequestCallBack<String> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(STATUS_UNAVAILABLE, UNAVAILABLE);
            }
        });
    }
}
