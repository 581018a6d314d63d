/*
 * Handles a navigation request from the web page: launchAmapNavigation parses the longitude and
 * latitude from a JSON string and hands them to startNavigation, with results sent through the
 * callback given at construction.
 */
package com.midanor.dthybrid.module;

import android.content.Context;

import com.midanor.dthybridlib.internal.result.CallbackProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航应用模块
 */
public class AmapNavigationModule {

    public static final String AMAP_MODULE = "biz.util.amap_navigation";

    private Context mContext;
    private CallbackProvider mCallbackProvider;


    public AmapNavigationModule(Context context, CallbackProvider callbackProvider) {
        mContext = context;
        mCallbackProvider = callbackProvider;
    }

    public void launchAmapNavigation(String data) {
        try {
            // Both coordinates must be present as numbers. Otherwise the error is logged and
            // a fail result is emitted.
            JSONObject jsonObject = new JSONObject(data);
            // getDouble also accepts numeric strings, so "120.3" parses the same as 120.3; a
            // missing or non-numeric value throws and reaches the catch.
            double longitude = jsonObject.getDouble("longitude");
            double latitude = jsonObject.getDouble("latitude");
            startNavigation(longitude, latitude);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallbackProvider.emitFailResult("参数错误！");
        }
    }

    private void startNavigation(double longitude, double latitude) {
        mCallbackProvider.emitFailResult("启动失败！");
    }

}
