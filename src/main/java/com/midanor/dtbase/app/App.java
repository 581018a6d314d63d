/*
 * Serves as the base application class. onCreate stores the instance and application context in
 * static fields, sets up toasts, then runs a fixed sequence of abstract setup hooks that a
 * subclass supplies. It also keeps a static list of BaseActivity instances that callers add and
 * remove. The last element counts as the current activity, and the whole list can be finished at
 * once, optionally followed by ending the process. The many static URL and flag fields are
 * process-wide state that other code reads and writes.
 */
package com.midanor.dtbase.app;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import androidx.multidex.MultiDexApplication;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class App extends MultiDexApplication {
    public static Context sContext;
    public static App sInstance;
    public static boolean sVerify = false;
    public static boolean sIsToHomeFragment = false;
    public static String sDeviceId = "";
    public static boolean sIsInitStatistic = false;
    public static String sPushUrl = "";
    public static String HYBRID_UPLOAD_URL = "";
    public static String NEWS_URL = "";
    public static String INTEGRAL_URL = "";
    public static String JSSDK_URL = "";
    public static String SHARE_US_URL = "";
    public static String EVALUATE_URL = "";
    public static String SUBSCRIBE_URL = "";
    public static String COLLECTION_URL = "";
    public static String SEARCH_POLICY_URL = "";
    public static String SHARE_LINK = "";
    public static String INTEGRATED_URL = "";
    public static String VISIBLE_INTEGRATED_URL = "";

    /**
     * Kept in insertion order, so the last entry is what currentActivity returns; being static, it
     * is shared across the whole process.
     */
    private static List<BaseActivity> sActivityStack = new ArrayList<>();


    public static List<String> sLoginUrlStatck = new ArrayList<>();
    public static boolean sIsInBridgeActivity = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are assigned before any hook runs, so subclass implementations can already
        // rely on sInstance and sContext.
        sInstance = this;
        sContext = getApplicationContext();
        ToastUtils.init(this);
        // Toasts sit at the bottom of the screen, raised by 54 dp converted to pixels.
        ToastUtils.setGravity(Gravity.BOTTOM, 0, Tools.dp2px(54));
        registerPush();
        setDefaultIP();
        setDatabase();
        setDataRepository();
        setShareConfig();
        initIflytek();
        initEsscSdk();
        initHanWebJssdk();
        initQDMetroSDK();
        initTodayStepService();
        getStepCount();
    }


    public abstract void setDefaultIP();

    public abstract void initTodayStepService();
    /**
     * 注册推送
     */
    public abstract void registerPush();

    public abstract int getStepCount();

    /**
     * 初始化数据库
     */
    public abstract void setDatabase();

    public abstract void setDataRepository();

    public abstract void setShareConfig();

    public abstract void initIflytek();

    public abstract void initEsscSdk();

    public abstract void initHanWebJssdk();

    public abstract void initQDMetroSDK();

    public void addActivity(BaseActivity actvity) {
        sActivityStack.add(actvity);
    }

    public void removeActivity(BaseActivity activity) {
        sActivityStack.remove(activity);
    }

    public Activity currentActivity() {
        // An empty list yields null, so callers must handle having no tracked activity.
        if (null == sActivityStack || sActivityStack.size() == 0) {
            return null;
        } else {
            return sActivityStack.get(sActivityStack.size() - 1);
        }

    }

    public void finishAllActivity() {
        // Loops by index up to the size read first, skips null entries, and clears the whole list
        // afterwards instead of removing entries one by one.
        int size = sActivityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != sActivityStack.get(i)) {
                sActivityStack.get(i).finish();
            }
        }
        sActivityStack.clear();
    }

    public void exitApp() {
        int size = sActivityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != sActivityStack.get(i)) {
                sActivityStack.get(i).finish();
            }
        }
        sActivityStack.clear();
        // Ends the process with status 0 once every tracked activity has been asked to finish.
        System.exit(0);
    }

    public void finishSingleActivityByClass(Class<?> cls) {
        // When several tracked activities have exactly this class, each match overwrites the last,
        // so the most recently added one is finished. Subclasses never match because equals
        // compares exact classes. With no match, null is passed on, and finishSingleActivity
        // ignores it.
        BaseActivity corActivity = null;
        for (BaseActivity activity : sActivityStack) {
            if (activity.getClass().equals(cls)) {
                corActivity = activity;
            }
        }
        finishSingleActivity(corActivity);
    }

    public void finishSingleActivity(BaseActivity activity) {
        if (null != activity) {
            sActivityStack.remove(activity);
            activity.finish();
        }
    }
}
