/*
 * Routes responses passed to WXCallbackActivity's a method. Instances of k go to the superclass;
 * all others go to onResp, which reacts to field a and then finishes the activity.
 */
package com.midanor.qdgovernment.wxapi;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.activity.LoginActivity;
import com.umeng.weixin.callback.WXCallbackActivity;
import com.umeng.weixin.umengwx.b;
import com.umeng.weixin.umengwx.i;
import com.umeng.weixin.umengwx.k;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void a(b baseResp) {
        if(baseResp instanceof k){
            super.a(baseResp);
        }else {
            onResp(baseResp);
        }

    }

    private void onResp(b baseResp) {
        // Any response that is not a k has to be an i, or this cast throws ClassCastException.
        i resp = (i) baseResp;
        switch (resp.a) {
            case 0:
                // Only value 0 stores e into the static WX_CODE; every other value leaves it
                // unchanged.
                LoginActivity.WX_CODE=resp.e;
                break;
            case -2:
                Tools.showToast("取消授权");
                break;
            case -4:
                Tools.showToast("拒绝授权");
                break;
            default:
                Tools.showToast("授权失败");
                break;
        }
        finish();

    }
}
