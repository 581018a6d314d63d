/*
 * Starts a face liveness check from the bank's face SDK on the bridge activity, passing a fixed
 * JSON configuration and a capture callback.
 */
package com.midanor.dthybrid.module;

import android.content.Context;

import com.midanor.dthybrid.BridgeActivity;
import com.icbc.bas.face.acitivity.BASFaceActivity;
import com.icbc.bas.face.base.Result;
import com.icbc.bas.face.defines.ILiveCheckCallback;
import com.icbc.bas.face.main.BASFaceConfig;
import com.icbc.bas.face.utils.BASFaceHelper;

public class ICBCFaceModule {
    public static final String ICBC_FACE = "biz.util.icbc_face";
    private Context mContext;

    public ICBCFaceModule(Context context){
        mContext = context;
    }

    public void startLiveness() {
        // The context must be a BridgeActivity for this cast, and the inline JSON string sets the
        // check's options. On capture, the callback calls result.success() and returns false; no
        // bridge callback is involved here.
        BASFaceHelper.getInstance().startLiveCheckService((BridgeActivity) mContext, BASFaceActivity.class, new BASFaceConfig("{\"motionCount\":3, \"motionWeight\": [1,1,1,1] , \"motionTimeout\":8,\"tipsEnable\":1,\"alignCountDownEnable\": 1, \"soundEnable\": 1, \"cameraFacing\":1, \"language\": 0}"), 9558, new ILiveCheckCallback() {
            @Override
            public boolean onCaptureSuccess(Context context, Result result) {
                result.success();
                return false;
            }
        });
    }
}
