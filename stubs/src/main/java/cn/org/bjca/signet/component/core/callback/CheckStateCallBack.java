// Stand-in for the BJCA Signet signing component's request to check a signing certificate's
// state; the answer comes to onCheckKeyStateResult (see SignetCoreApi). A held user's state is
// "0" (normal); for any other the check answers the "no certificate for the user" state.
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.activity.SignetDevice;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;

public abstract class CheckStateCallBack extends SignetCallBack {

    private final String mUserId;

    public CheckStateCallBack(Context context, String userId) {
        super(context);
        mUserId = userId;
    }

    public abstract void onCheckKeyStateResult(UserStateResult result);

    @Override
    protected void answer(SignetDevice device) {
        onCheckKeyStateResult(new UserStateResult(SignetDevice.OK, "", device.holds(mUserId) ? "0" : SignetDevice.NO_CERTIFICATE));
    }
}
