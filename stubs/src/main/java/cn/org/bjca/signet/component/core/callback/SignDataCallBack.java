// Stand-in for the BJCA Signet signing component's request to sign the data of a signing job
// with a user's certificate; the answer comes to onSignDataResult (see SignetCoreApi).
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

public abstract class SignDataCallBack extends SignetCallBack {

    public SignDataCallBack(Context context, String userId, String signId) {
        super(context);
    }

    public abstract void onSignDataResult(SignDataResult result);

    @Override
    public void deliverFailure(String errCode, String errMsg) {
        onSignDataResult(new SignDataResult(errCode, errMsg));
    }
}
