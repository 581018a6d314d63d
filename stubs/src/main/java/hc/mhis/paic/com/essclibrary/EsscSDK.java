// Stand-in for the electronic social security card (ESSC) SDK. The SDK and its service are not
// here: init has nothing to set up, and each startSdk ends at once, on the main thread, with the result of a closed SDK page
// (actionType "111"), so no card is bound, shown or unbound.
package hc.mhis.paic.com.essclibrary;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

public class EsscSDK {

    private static final String CLOSED = "{\"actionType\":\"111\"}";

    private static final EsscSDK INSTANCE = new EsscSDK();

    private EsscSDK() {
    }

    public static EsscSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public void startSdk(Context context, String url, final ESSCCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onESSCResult(CLOSED);
            }
        });
    }
}
