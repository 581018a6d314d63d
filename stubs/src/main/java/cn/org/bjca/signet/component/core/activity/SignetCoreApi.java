// Stand-in for the BJCA Signet signing component's interactive functions (register, recover,
// check, set signature, sign). The component and its signing certificates are not on this device:
// each request is answered on the main thread, through its own callback method, with a result
// carrying the failure code (no certificate).
package cn.org.bjca.signet.component.core.activity;

import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.component.core.callback.SignetCallBack;

public class SignetCoreApi {

    public static void useCoreFunc(final SignetCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.deliverFailure(SignetUnavailable.ERR_CODE, SignetUnavailable.ERR_MSG);
            }
        });
    }
}
