// Stand-in for the BJCA Signet signing component's request to register (download) a signing
// certificate with a server-issued code; the answer comes to onRegisterResult (see SignetCoreApi).
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.RegisterResult;

public abstract class RegisterCallBack extends SignetCallBack {

    public RegisterCallBack(Context context, String userQrCode) {
        super(context);
    }

    public abstract void onRegisterResult(RegisterResult result);

    @Override
    public void deliverFailure(String errCode, String errMsg) {
        onRegisterResult(new RegisterResult(errCode, errMsg));
    }
}
