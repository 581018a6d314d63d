/*
 * Answers two page calls by reading one stored value each: when Tools.isLogin() is true the value
 * is wrapped in a JSONObject and emitted as success through the CallbackProvider. Without a login,
 * or if building the JSON fails, a fail result is emitted instead.
 */
package com.midanor.dthybrid.module;

import android.content.Context;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dthybridlib.internal.result.CallbackProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTypeModule {

    /**
     * Bridge names of the two calls answered by getUserType and getUserT.
     */
    public static final String USER_TYPE = "biz.user.getUserType";
    public static final String USER_TOKEN = "biz.user.getUserT";

    private Context mContext;
    private CallbackProvider mCallbackProvider;

    public UserTypeModule(Context activity, CallbackProvider callbackProvider) {
        mContext = activity;
        mCallbackProvider = callbackProvider;
    }

    public void getUserType() {
        if (!Tools.isLogin()) {
            mCallbackProvider.emitFailResult();
            return;
        }

        int userType = SharedPreferencesUtil.getUserType();
        try {
            JSONObject jsonObject = new JSONObject();
            // The stored int is sent as a string, so a userType of 2 reaches the page as
            // {"userType":"2"}.
            jsonObject.put("userType", userType + "");
            mCallbackProvider.emitSuccessResult(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallbackProvider.emitFailResult();
        }

    }

    public void getUserT() {
        if (!Tools.isLogin()) {
            mCallbackProvider.emitFailResult();
            return;
        }

        // With no stored access_token the default "" is sent as userToken and still counts as
        // success.
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", accessToken);
            mCallbackProvider.emitSuccessResult(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallbackProvider.emitFailResult();
        }

    }

}
