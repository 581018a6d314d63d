package com.midanor.qdgovernment;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.midanor.android.pushlib.PushClient;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.utils.DeviceUuidUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BackupsResp;
import com.sdk.qrcode.entity.SdkInitDataBean;
import com.hanweb.android.utils.HanwebJSSDKUtil;
import com.iflytek.cloud.SpeechUtility;
import com.today.step.lib.TodayStepManager;
import com.umeng.socialize.UMShareAPI;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import lorlelin.SdkConfig;
import valleto.valleto.ValleTo;

/**
 * The app's Application: fills the set-up hooks App.onCreate runs. The backend is the host the
 * qdgovernment_default_ip setting names, reached on RetrofitUtil's "dev" ports: the ones the
 * build's upload site (dthybridlib BuildConfig, user service on 8006) was made for.
 */
public class MainApp extends App {
    private static final String TAG = "MainApp";
    /**
     * The build's environment and flavour, handed to RetrofitUtil.init.
     */
    static final String ENVIRONMENT = "dev";
    private static final String FLAVOR = "qingDao";
    private static final String DATABASE_MODULE = "app";
    private static final String IFLYTEK_APP_ID = "YOUR_IFLYTEK_APP_ID";
    private static final String STATISTICS_APP_KEY = "qdgovernment";

    /**
     * The backups switch ("1001") as the backend last answered it, "false" until it answers.
     * HomeController opens the backups app on a failed home page only while it reads "false".
     */
    public static String mBackupsShow = "false";

    @Override
    public void onCreate() {
        super.onCreate();
        initStatistic();
    }

    /**
     * Usage statistics report to the collection server the qdgovernment_statistics_url setting
     * names, for this device and the signed-in user (a person by user id, a legal person by phone).
     */
    private void initStatistic() {
        int userType = Tools.isLogin() ? SharedPreferencesUtil.getUserType() : 0;
        String userName = userType == 0 ? "" : userType == GlobalConstant.PERSON ? SharedPreferencesUtil.getUserId()
                : SharedPreferencesUtil.getString(GlobalConstant.U_USER_PHONE, "");
        ValleTo.init(this, STATISTICS_APP_KEY, userName, userType, getString(R.string.qdgovernment_statistics_url),
                new DeviceUuidUtil(this).getUuid());
        sIsInitStatistic = true;
    }

    @Override
    public void registerPush() {
        PushClient.register(this);
    }

    /**
     * The backend's host, and the web addresses App hands to the hybrid pages, on that host at the
     * ports of the services they belong to (user 8006, subscriptions 8002, comments 8105, news
     * 8003) or that the code names for its web pages (7113) and download page (7081).
     */
    @Override
    public void setDefaultIP() {
        String host = getString(R.string.qdgovernment_default_ip);
        DataRepository.setDefaultIP(host);
        HYBRID_UPLOAD_URL = host + ":8006/img/add";
        COLLECTION_URL = host + ":8006";
        SUBSCRIBE_URL = host + ":8002";
        EVALUATE_URL = host + ":8105";
        NEWS_URL = host + ":8003";
        JSSDK_URL = host + ":7113/jssdk/jssdk.js";
        INTEGRAL_URL = host + ":7113/personalCenter/integral";
        SEARCH_POLICY_URL = host + ":7113/policy/index.html";
        INTEGRATED_URL = host + ":7113/integrated/index.html?";
        VISIBLE_INTEGRATED_URL = host + ":7113/integrated/visible.html?";
        SHARE_US_URL = host + ":7081/h5/download/";
        SHARE_LINK = host + ":7081/h5/download/";
    }

    /**
     * One database per signed-in user (the signed-out user has its own); called again on login
     * and logout.
     */
    @Override
    public void setDatabase() {
        DataRepository.setDatabase(this, DATABASE_MODULE, SharedPreferencesUtil.getUserId());
    }

    @Override
    public void setDataRepository() {
        DataRepository.initDataRepository(this);
        DataRepository.init(ENVIRONMENT, FLAVOR, false);
        fetchBackupsState();
    }

    private void fetchBackupsState() {
        DataRepository.sRemoteBackupsDataRepository.getBackupsState(new IRequestCallback<BackupsResp>() {
            @Override
            public void onFetchSuccess(BackupsResp resp) {
                if (resp != null && resp.isSuccess() && resp.getData() != null) {
                    mBackupsShow = String.valueOf(resp.getData());
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Log.d(TAG, "backups switch not reached");
            }
        });
    }

    @Override
    public void setShareConfig() {
        UMShareAPI.get(this);
    }

    @Override
    public void initIflytek() {
        SpeechUtility.createUtility(this, "appid=" + IFLYTEK_APP_ID);
    }

    @Override
    public void initEsscSdk() {
        EsscSDK.getInstance().init(this);
    }

    @Override
    public void initHanWebJssdk() {
        HanwebJSSDKUtil.init(this);
    }

    /**
     * The metro code SDK learns the app and the device; the metro operator's service hands out
     * its address, merchant number and key.
     */
    @Override
    public void initQDMetroSDK() {
        SdkInitDataBean initData = SdkConfig.getInstance().getInitData();
        initData.setAppPackageName(getPackageName());
        initData.setBrand(Build.BRAND);
        initData.setDeviceCoding(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Override
    public void initTodayStepService() {
        TodayStepManager.startTodayStepService(this);
    }

    @Override
    public int getStepCount() {
        return TodayStepManager.getCurrentTimeSportStep();
    }
}
