/*
 * Runs an identity check through the verify SDK and reports the outcome to the page through the
 * CallbackProvider. launchZMLiveAuth parses the page's JSON, keeps the name, ID number, bizNo and
 * ticketId in fields, and starts the SDK with the given authUrl. The SDK callback turns
 * resultStatus into a local code. Only code 0 calls synZMLiveAuthResult, which sends the kept
 * fields and the stored token to the remote user repository. Success or fail is then emitted from
 * that request's result, so the fields must be set by launchZMLiveAuth before the SDK answers.
 */
package com.midanor.dthybrid.module;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.BridgeCertifyResult;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dthybridlib.internal.result.CallbackProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZMLiveAuthModule {

    public static final String ZM_LIVE_AUTH_MODULE = "biz.user.zhimaAuth";
    private Context mContext;
    private CallbackProvider mCallbackProvider;


    /**
     * Written by launchZMLiveAuth and read later by synZMLiveAuthResult. A direct launchZMSDK call
     * leaves earlier values, or null, in place.
     */
    private String mName;
    private String mIdNumber;
    private String mBizNo;
    private String mTicketId;

    public ZMLiveAuthModule(Context mainActivity, CallbackProvider callbackProvider) {
        mContext = mainActivity;
        mCallbackProvider = callbackProvider;
    }

    /**
     * 直接用预取的url启动芝麻SDK
     */
    private void launchZMLiveAuthWithUrl(String zmurl, String bizNo) {
        // Passes straight through and does not set the name, ID number or ticket fields.
        launchZMSDK(zmurl, bizNo);
    }

    public void launchZMLiveAuth(String jsonObject) {
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            // optString gives an empty string for a missing key, so bizNo, userName and ticketId
            // are optional. idCard and authUrl use getString, so a missing one lands in the catch
            // and emits fail.
            mBizNo = jsonObject1.optString("bizNo");
            mName = jsonObject1.optString("userName");
            mIdNumber = jsonObject1.getString("idCard");
            mTicketId = jsonObject1.optString("ticketId");
            String authUrl = jsonObject1.getString("authUrl");
            launchZMSDK(authUrl, mBizNo);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallbackProvider.emitFailResult();
        }

    }

    /**
     * 打开芝麻SDK
     *
     * @param url       预取的url
     * @param bizNo     生成的业务流水号
     */
    public void launchZMSDK(String url, String bizNo) {
        // The SDK gets the URL under "url" and the business number under "certifyId". mContext is
        // cast to Activity, so the module must be built with an Activity.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("url", url);
        params.put("certifyId", bizNo);
        ServiceFactory.build().startService((Activity) mContext, params, new ICallback() {
            @Override
            public void onResponse(Map<String, String> map) {
                // A null map or an empty resultStatus returns without emitting anything, so the
                // page gets neither success nor fail for that response.
                if (map == null) {
                    return;
                }
                String result = map.get("resultStatus");
                if (Tools.isEmpty(result)) {
                    return;
                }
                int resultStatus = -1;
                // Only the four listed strings get codes 0 to 3; any other string keeps -1.
                switch (result) {
                    case "9000":
                        resultStatus = 0;
                        break;
                    case "6002":
                        resultStatus = 1;
                        break;
                    case "6001":
                        resultStatus = 2;
                        break;
                    case "4000":
                        resultStatus = 3;
                        break;
                    default:
                }

                // Codes 1 to 3 and -1 all emit fail. For example "6001" becomes 2 and fails, while
                // "9000" becomes 0 and goes on to the server sync.
                switch (resultStatus) {
                    case 0:
                        synZMLiveAuthResult();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    default:
                        mCallbackProvider.emitFailResult();
                        break;
                }
            }
        });
    }

    /**
     * 芝麻活体认证识别成功后同步信息到我们的业务服务器
     */
    public void synZMLiveAuthResult() {
        BridgeCertifyResult params = new BridgeCertifyResult();
        params.setUsername(mName);
        params.setIdnum(mIdNumber);
        params.setBizNo(mBizNo);
        params.setTicketId(mTicketId);
        // The token is read at sync time, and the page gets success only after the repository
        // request succeeds.
        params.setToken(SharedPreferencesUtil.getToken());
        DataRepository.sRemoteUserDataRepository.getZmCertifyResult(params, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo info) {
                mCallbackProvider.emitSuccessResult();
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
                mCallbackProvider.emitFailResult();
            }
        });
    }
}
