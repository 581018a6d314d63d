// Stand-in for the Hanweb Weex library's entry points: its unified sign-in and user-info pages,
// and its sign-out and token refresh requests. That province sign-in service is not here: its
// pages are the app's own, router://LoginActivity (for a result with the caller's request code)
// and the signed-in user's own info screen (router://LegalPersonInfoActivity for a stored user_type
// of 2, else router://PersonInfoActivity); the requests fail, on the main thread, with status -1
// (service unavailable).
package com.hanweb.android.weexlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.mzule.activityrouter.router.Routers;
import com.hanweb.android.complat.http.callback.RequestCallBack;
import com.midanor.dtbase.utils.SharedPreferencesUtil;

public class HanwebWeex {

    private static final String LOGIN_URL = "router://LoginActivity";
    private static final String USER_INFO_URL = "router://PersonInfoActivity";
    private static final String LEGAL_USER_INFO_URL = "router://LegalPersonInfoActivity";
    private static final int STATUS_UNAVAILABLE = -1;
    private static final String UNAVAILABLE = "Hanweb sign-in service is not available";

    public static void intnetLogin(Context context) {
        Routers.open(context, LOGIN_URL);
    }

    public static void intnetLoginForResult(Activity activity, int requestCode) {
        Routers.openForResult(activity, LOGIN_URL, requestCode);
    }

    public static void intentUserInfo(Context context) {
        Routers.open(context, SharedPreferencesUtil.getInt("user_type", 1) == 2 ? LEGAL_USER_INFO_URL : USER_INFO_URL);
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
