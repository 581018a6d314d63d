// Stand-in for the BJCA Signet signing component's interactive functions (register, recover,
// check, set signature, sign). Each request is carried out on what the component keeps on this
// device (SignetDevice) and answered on the main thread, through its own callback method.
package cn.org.bjca.signet.component.core.activity;

import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.component.core.callback.SignetCallBack;

public class SignetCoreApi {

    public static void useCoreFunc(final SignetCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.answer();
            }
        });
    }
}
