package com.sdk.qrcode;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.sdk.qrcode.entity.SdkInitDataBean;
import com.sdk.qrcode.listener.OnInitListener;

import lorlelin.SdkConfig;

/**
 * Entry of the metro ride code SDK: set up once with the app (init), told the signed-in user
 * (setUserInfo), then started from a screen. The code comes from the metro operator's service,
 * whose address, merchant number and key that service hands out; until they are set, start
 * reports that the service is not open.
 */
public class QDMetroSDK {
    /**
     * Error code of a start without the metro service's address and merchant number.
     */
    public static final int ERROR_SERVICE_NOT_OPEN = -1;

    private static final QDMetroSDK INSTANCE = new QDMetroSDK();

    private QDMetroSDK() {
    }

    public static QDMetroSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Gives the SDK the app and the device it runs on.
     */
    public void init(Application application) {
        SdkInitDataBean initData = SdkConfig.getInstance().getInitData();
        initData.setAppPackageName(application.getPackageName());
        initData.setBrand(Build.BRAND);
        initData.setDeviceCoding(Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * The user the ride code is for, by phone number.
     */
    public void setUserInfo(String phone) {
        SdkConfig.getInstance().getInitData().setUserInfo(phone);
    }

    public void start(Activity activity, OnInitListener listener) {
        listener.onStart();
        SdkInitDataBean initData = SdkConfig.getInstance().getInitData();
        if (TextUtils.isEmpty(initData.getNetworkUrl()) || TextUtils.isEmpty(initData.getMerchant())) {
            listener.onResponse(ERROR_SERVICE_NOT_OPEN, "地铁乘车码服务未开通");
        }
        listener.onFinish();
    }
}
