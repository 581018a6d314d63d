// Stand-in for the BJCA Signet signing component's request to sign the data of a signing job
// with a user's certificate; the answer comes to onSignDataResult (see SignetCoreApi). A held user
// signs the job the server named: the result's job id is that job's. Anyone else gets the
// "no certificate" code.
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.activity.SignetDevice;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

public abstract class SignDataCallBack extends SignetCallBack {

    private final String mUserId;
    private final String mSignId;

    public SignDataCallBack(Context context, String userId, String signId) {
        super(context);
        mUserId = userId;
        mSignId = signId;
    }

    public abstract void onSignDataResult(SignDataResult result);

    @Override
    protected void answer(SignetDevice device) {
        if (!device.holds(mUserId) || mSignId == null || mSignId.isEmpty()) {
            onSignDataResult(new SignDataResult(SignetDevice.NO_CERTIFICATE, SignetDevice.NO_CERTIFICATE_MSG, null));
            return;
        }
        onSignDataResult(new SignDataResult(SignetDevice.OK, "", mSignId));
    }
}
