package com.midanor.dthybridlib;

import android.content.Intent;
import android.os.Bundle;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dthybridlib.activity.DtHybridActivity;
import com.midanor.dthybridlib.bottom.EvaluateInfo;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;
import com.midanor.dthybridlib.internal.result.SuccessResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A page screen made as BridgeActivity makes one (its config from App's sites, WeChat sharing on),
 * with the app's own answers left plain: the stored token as user info, the stored city.
 */
public class TestHybridActivity extends DtHybridActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setHybridConfig(new HybridConfigCreator()
                .appendUserAgent("HNDTPortalWeb/1.0")
                .uploadSite(App.HYBRID_UPLOAD_URL)
                .jssdkUrl(App.JSSDK_URL)
                .newsSite(App.NEWS_URL)
                .collectSite(App.COLLECTION_URL)
                .evaluateSite(App.EVALUATE_URL)
                .subscribeSite(App.SUBSCRIBE_URL)
                .subscribeNun(7)
                .shareDD(false).shareWeiBo(false).shareWeiXin(true).shareAlipay(false)
                .create());
        super.initView(savedInstanceState);
    }

    @Override
    public void getUserInfo(CallBackFunction function) {
        function.onCallBack(new SuccessResult(Collections.singletonMap("token",
                SharedPreferencesUtil.getString("access_token", ""))).toJson());
    }

    @Override
    public void zhimaRealAuthentication(CallBackFunction function) {
        onCallback(function, false);
    }

    @Override
    public void fetchToken(CallBackFunction callBackFunction) {
        onCallback(callBackFunction, false);
    }

    @Override
    public void doEvaluate(EvaluateInfo info) {
        turnToEvaluateDetail(info);
    }

    @Override
    public void turnToEvaluateDetail(EvaluateInfo info) {
        startActivity(new Intent("evaluate").putExtra("serviceId", info.getServiceId()));
    }

    @Override
    public void appendRefreshToken(SingleResult<String> callback) {
        callback.onFail();
    }

    @Override
    protected void openLink(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW).putExtra("url", url));
    }

    @Override
    protected boolean isUrlSchemeInWhiteList(String url) {
        return false;
    }

    @Override
    protected void openScheme(String url) {
    }

    @Override
    protected Map<String, String> getCurrentSelectedCity() {
        Map<String, String> city = new HashMap<>();
        city.put("cityId", SharedPreferencesUtil.getString("cityCode", "370299"));
        city.put("cityName", SharedPreferencesUtil.getString("locationName", "青岛市"));
        return city;
    }

    @Override
    protected void getCurrentSelectedCity(CallBackFunction callBackFunction) {
        onCallback(callBackFunction, getCurrentSelectedCity(), true);
    }
}
