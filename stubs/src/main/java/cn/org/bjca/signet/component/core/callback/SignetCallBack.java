// Part of the stand-in for the BJCA Signet signing component: what every request handed to
// SignetCoreApi.useCoreFunc has in common. deliverFailure() answers the request with its own
// result class carrying the given failure code and message.
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

public abstract class SignetCallBack {

    protected SignetCallBack(Context context) {
    }

    public abstract void deliverFailure(String errCode, String errMsg);
}
