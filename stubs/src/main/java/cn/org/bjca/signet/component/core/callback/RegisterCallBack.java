// Stand-in for the BJCA Signet signing component's request to register (download) a signing
// certificate with a server-issued code; the answer comes to onRegisterResult (see SignetCoreApi).
// The component keeps the certificate under that code; no code, no certificate.
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.activity.SignetDevice;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;

public abstract class RegisterCallBack extends SignetCallBack {

    private final String mUserQrCode;

    public RegisterCallBack(Context context, String userQrCode) {
        super(context);
        mUserQrCode = userQrCode;
    }

    public abstract void onRegisterResult(RegisterResult result);

    @Override
    protected void answer(SignetDevice device) {
        if (mUserQrCode == null || mUserQrCode.isEmpty()) {
            onRegisterResult(new RegisterResult(SignetDevice.NO_CERTIFICATE, SignetDevice.NO_CERTIFICATE_MSG));
            return;
        }
        device.register(mUserQrCode);
        onRegisterResult(new RegisterResult(SignetDevice.OK, ""));
    }
}
