/*
 * Receives results from the WeChat OpenSDK and forwards type 5 results to
 * ICBCPayModule.sCallbackProvider. onCreate builds the IWXAPI only when ICBCPayModule.sWXAppId is
 * non-empty and hands it the launch intent. onNewIntent does the same for later intents, and the
 * SDK then calls back onResp. onDestroy detaches the API object if one was built.
 */
package com.midanor.qdgovernment.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.midanor.dthybrid.module.ICBCPayModule;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(ICBCPayModule.sWXAppId)) {
            iwxapi = WXAPIFactory.createWXAPI(this, ICBCPayModule.sWXAppId);
            iwxapi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // iwxapi is only created when an app id was available in onCreate
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode 0 emits success and -2 emits a fixed failure text. Any other code emits
        // "code:errStr", so errCode -1 with errStr "x" becomes "-1:x". The activity finishes even
        // when no callback provider is set.
        if (baseResp.getType() == 5) {
            if (ICBCPayModule.sCallbackProvider != null) {
                if (baseResp.errCode == 0) {
                    ICBCPayModule.sCallbackProvider.emitSuccessResult("支付成功");
                } else if (baseResp.errCode == -2) {
                    ICBCPayModule.sCallbackProvider.emitFailResult("支付取消");
                } else {
                    ICBCPayModule.sCallbackProvider.emitFailResult(baseResp.errCode + ":" + baseResp.errStr);
                }
            }
            finish();
        }

        // Type 19 responses are cast to WXLaunchMiniProgram.Resp and only their extMsg is logged.
        // This branch does not call finish().
        if(baseResp.getType() == 19) {
            Log.e("TAG", "openWXMiniProgram: " + ((WXLaunchMiniProgram.Resp) baseResp).extMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iwxapi != null) {
            iwxapi.detach();
        }
    }
}
