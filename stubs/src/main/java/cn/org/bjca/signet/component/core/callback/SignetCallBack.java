// Part of the stand-in for the BJCA Signet signing component: what every request handed to
// SignetCoreApi.useCoreFunc has in common. answer() carries the request out on what the component
// keeps on this device (SignetDevice) and hands its own result class to the caller's method.
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.activity.SignetDevice;

public abstract class SignetCallBack {

    private final Context mContext;

    protected SignetCallBack(Context context) {
        mContext = context;
    }

    public final void answer() {
        answer(new SignetDevice(mContext));
    }

    protected abstract void answer(SignetDevice device);
}
