/*
 * Gets one high-accuracy location fix with its address from the AMap location client and answers
 * the page with coordinates and address parts, or with a failure naming the client's error code
 * and text. Each call builds its own client, which is torn down inside its listener as soon as the
 * first result arrives.
 */
package com.midanor.dthybridlib.device;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;
import com.midanor.dthybridlib.internal.module.HybridModule;
import com.midanor.dthybridlib.internal.result.SuccessResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's calls device.geolocation.*: where the device is.
 */
public class Geolocation extends HybridModule {

    public Geolocation(BridgeWebView webView, Context context) {
        super(webView, context);
    }

    /**
     * device.geolocation.get: one fix, as {longitude, latitude, province, city, district, address,
     * adCode}; without a fix the location service's error.
     */
    public void get(String params, final CallBackFunction function) {
        final AMapLocationClient client = new AMapLocationClient(mContext.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setOnceLocation(true)
                .setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Unregistering, stopping and destroying here means this client delivers at most
                // one result per call and is never reused.
                client.unRegisterLocationListener(this);
                client.stopLocation();
                client.onDestroy();
                // Error code 0 is the only success; a null location answers "no location", and for
                // example code 4 answers "4:" followed by the error info.
                if (location == null || location.getErrorCode() != 0) {
                    fail(function, location == null ? "no location" : location.getErrorCode() + ":" + location.getErrorInfo());
                    return;
                }
                Map<String, Object> result = new HashMap<>();
                result.put("longitude", location.getLongitude());
                result.put("latitude", location.getLatitude());
                result.put("province", location.getProvince());
                result.put("city", location.getCity());
                result.put("district", location.getDistrict());
                result.put("address", location.getAddress());
                result.put("adCode", location.getAdCode());
                // function is null when the page asked for no answer; fail makes the same check
                // itself.
                if (function != null) {
                    function.onCallBack(new SuccessResult(result).toJson());
                }
            }
        });
        // Returns at once; the answer reaches the page later, from the listener.
        client.startLocation();
    }
}
