package com.midanor.dtbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtdataengine.bean.LoginInfo;

/**
 * The app's key-value store for the signed-in user and app settings (keys in GlobalConstant). It
 * reads App.sContext, so App.onCreate must have run first.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "dtbase_preferences";

    /**
     * The keys that describe the signed-in user; clearUser removes them and nothing else, so app
     * settings such as the city survive a logout.
     */
    private static final String[] USER_KEYS = {
            GlobalConstant.U_USER_NAME, GlobalConstant.U_USER_ORIGINAL_NAME, GlobalConstant.U_USER_SECRET_NAME,
            GlobalConstant.U_USER_PHONE, GlobalConstant.U_ID_NUMBER, GlobalConstant.U_ORIGINAL_ID_NUMBER,
            GlobalConstant.U_ACCESS_TOKEN, GlobalConstant.U_REFRESH_TOKEN, GlobalConstant.U_AUTH_LEVEL,
            GlobalConstant.U_USER_TYPE, GlobalConstant.U_USER_ID, GlobalConstant.U_REAL_PEOPLE,
            GlobalConstant.U_USER_OWN, GlobalConstant.U_THIRD_LOGIN
    };

    private static SharedPreferences sp() {
        return App.sContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Removes one key.
     */
    public static void clearData(String key) {
        sp().edit().remove(key).apply();
    }

    public static String getToken() {
        return getString(GlobalConstant.U_ACCESS_TOKEN, "");
    }

    /**
     * 1 (PERSON) when nothing is stored.
     */
    public static int getUserType() {
        return getInt(GlobalConstant.U_USER_TYPE, GlobalConstant.PERSON);
    }

    public static String getUserId() {
        return getString(GlobalConstant.U_USER_ID, "");
    }

    /**
     * Stores a personal login (user type 1): its token, user id, mobile number and auth level. The
     * profile (names, ID number) is stored when BaseController fetches the user info. What an
     * earlier account stored is removed first.
     */
    public static void saveUserInfo(LoginInfo loginInfo) {
        if (loginInfo == null || loginInfo.getData() == null) {
            return;
        }
        clearUser();
        sp().edit()
                .putString(GlobalConstant.U_ACCESS_TOKEN, loginInfo.getData().getToken())
                .putString(GlobalConstant.U_USER_ID, loginInfo.getData().getUserid())
                .putInt(GlobalConstant.U_USER_TYPE, GlobalConstant.PERSON)
                .putString(GlobalConstant.U_USER_PHONE, loginInfo.getData().getMobile())
                .putString(GlobalConstant.U_AUTH_LEVEL, loginInfo.getData().getAuthlevel())
                .apply();
    }

    /**
     * Forgets the signed-in user; Tools.isLogin is false afterwards.
     */
    public static void clearUser() {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }
}
