// Stand-in for the BJCA Signet signing component's request to check a signing certificate's
// state; the answer comes to onCheckKeyStateResult (see SignetCoreApi).
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.UserStateResult;

public abstract class CheckStateCallBack extends SignetCallBack {

    public CheckStateCallBack(Context context, String userId) {
        super(context);
    }

    public abstract void onCheckKeyStateResult(UserStateResult result);

    @Override
    public void deliverFailure(String errCode, String errMsg) {
        onCheckKeyStateResult(new UserStateResult(errCode, errMsg));
    }
}
