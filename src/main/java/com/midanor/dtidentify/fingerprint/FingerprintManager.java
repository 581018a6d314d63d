/*
 * Decides whether the lock fragment FingerprintAndPatternFragment covers the activity's content
 * area, and wraps FingerprintIdentify capability checks. showFingerprintFragment reads the lock
 * setting from SecurityHelper and two unlock flags from SecuritySp. When all are in favour it
 * either shows the lock at once (offline) or first requests the user's profile with the stored
 * token, picking the person or legal-person request, and shows the lock from both the success and
 * failure callbacks. Otherwise it removes the fragment in android.R.id.content. All members are
 * static and keep no state of their own.
 */
package com.midanor.dtidentify.fingerprint;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtidentify.FingerprintAndPatternFragment;
import com.midanor.dtidentify.SecurityHelper;
import com.midanor.dtidentify.SecuritySp;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

/**
 * 指纹管理类
 */

public class FingerprintManager {

    /**
     * 是否有指纹硬件
     */
    public static boolean isHardwareEnable(Context context) {
        // Each check builds a new FingerprintIdentify for the given context; no instance is kept
        // between calls.
        FingerprintIdentify mFingerprintIdentify = new FingerprintIdentify(context);
        return mFingerprintIdentify.isHardwareEnable();
    }

    /**
     * 是否设置有指纹
     */
    public static boolean isRegisteredFingerprint(Context context) {
        FingerprintIdentify mFingerprintIdentify = new FingerprintIdentify(context);
        return mFingerprintIdentify.isRegisteredFingerprint();
    }

    public static boolean isFingerprintEnable(Context context) {
        FingerprintIdentify mFingerprintIdentify = new FingerprintIdentify(context);
        return mFingerprintIdentify.isFingerprintEnable();
    }

    public static void showFingerprintFragment(final FragmentActivity activity) {
        // The two log lines call isTurnOnAuth and isNeedAuth, and the if below calls them again,
        // so the settings are read twice per call.
        Log.d("FingerprintManager", "是否为App打开了解锁" + isTurnOnAuth());
        Log.d("FingerprintManager", "app是否需要解锁" + isNeedAuth());
        // Example: lock turned on and only SplashFingerAuth stored as true gives true, so the lock
        // is shown; lock on but both flags false falls to the else branch and removes the content
        // fragment.
        if (isTurnOnAuth() && isNeedAuth()) {//开启了app切入、切出需要验证
            //验证开启且需要解锁，才去检查token是否正确
            if (isNetworkConnected(activity)) {//验证是否连着网络
                // Online, the lock appears once the token request returns, whether it succeeds
                // or fails.
                showFingerprintAuthWithCheckToken(activity);
            } else {
                showFingerprintAuth(activity);
            }
        } else {
            removeFingerprintAuth(activity);
        }
    }

    /**
     * 请求网络验证token
     * 有网络的情况，检查token是否正确
     */
    private static void showFingerprintAuthWithCheckToken(final FragmentActivity activity) {
        // The branch only chooses which profile request carries the stored token; both lead to the
        // same lock fragment.
        if (SecurityHelper.isPerson()) {
            fetchPersonInfo(activity);
        } else {
            fetchLegalInfo(activity);
        }
    }

    private static void fetchPersonInfo(final FragmentActivity activity) {
        // The returned profile is not read; the request only delays when the lock appears, and the
        // failure callback shows it the same way.
        DataRepository.sRemoteUserDataRepository.getUserInfo(
                new Token(SecurityHelper.getToken()),
                new ParamInfo<>(false, new IRequestCallback<UserInfo>() {
                    @Override
                    public void onFetchSuccess(UserInfo bean) {
                        activity.getSupportFragmentManager().beginTransaction()
                                .replace(android.R.id.content, new FingerprintAndPatternFragment())
                                .commitNowAllowingStateLoss();
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        showFingerprintAuth(activity);
                    }
                }, ""));
    }

    private static void fetchLegalInfo(final FragmentActivity activity) {
        DataRepository.sRemoteUserDataRepository.getLegalPersonInfo(
                new Token(SecurityHelper.getToken(), 2),
                new ParamInfo<>(false, new IRequestCallback<LegalPersonalInfo>() {
                    @Override
                    public void onFetchSuccess(LegalPersonalInfo bean) {
                        activity.getSupportFragmentManager().beginTransaction()
                                .replace(android.R.id.content, new FingerprintAndPatternFragment())
                                .commitNowAllowingStateLoss();
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        showFingerprintAuth(activity);
                    }
                }, ""));
    }

    /**
     * 没有网络，则不检查token
     */
    private static void showFingerprintAuth(FragmentActivity activity) {
        // replace discards whatever fragment sat in the content container and adds a fresh lock
        // instance; commitNowAllowingStateLoss applies it at once and does not throw if the
        // activity has already saved its state, which matters since this also runs from request
        // callbacks.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new FingerprintAndPatternFragment())
                .commitNowAllowingStateLoss();
    }

    private static void removeFingerprintAuth(FragmentActivity activity) {
        // Any fragment found in the content container is removed, not only a lock fragment; when
        // the container is empty nothing happens.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment)
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * 是否开启指纹或者安全验证，包括九宫格和指纹
     */
    public static boolean isTurnOnAuth() {
        return SecurityHelper.isTurnOnFingerOrPatterAuth();
    }

    /**
     * app是否需要解锁
     */
    private static boolean isNeedAuth() {
        // Either stored flag being true is enough; missing keys count as false, so with neither
        // value stored no unlock is needed.
        return SecuritySp.getBoolean("BackFingerprintAuth", false) ||
                SecuritySp.getBoolean("SplashFingerAuth", false);
    }

    private static boolean isNetworkConnected(Context context) {
        // A null context, a missing ConnectivityManager or no active network all count as offline,
        // which sends showFingerprintFragment down the direct lock path without a token request.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }
        }

        return false;
    }
}
