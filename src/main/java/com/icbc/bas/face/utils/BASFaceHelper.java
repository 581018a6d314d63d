package com.icbc.bas.face.utils;

import android.app.Activity;
import android.content.Intent;

import com.icbc.bas.face.base.BASFaceBaseConfig;
import com.icbc.bas.face.defines.ILiveCheckCallback;

import java.util.UUID;

/**
 * 活体检测入口. Starts a check screen for a result and keeps the caller's callback under a new
 * transaction code (tranCode), which the screen reads from its Intent to find the callback again.
 * One check runs at a time: starting another replaces the kept callback.
 */
public class BASFaceHelper {

    public static final String BAS_TRAN_CODE = "tranCode";

    private static final BASFaceHelper INSTANCE = new BASFaceHelper();

    private String mTranCode;
    private ILiveCheckCallback mCallback;

    private BASFaceHelper() {
    }

    public static BASFaceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Opens activityClass with the config's settings as extras and the new tranCode; its result
     * comes back to activity.onActivityResult under requestCode.
     */
    public void startLiveCheckService(Activity activity, Class<? extends Activity> activityClass,
                                      BASFaceBaseConfig config, int requestCode,
                                      ILiveCheckCallback callback) {
        String tranCode = UUID.randomUUID().toString();
        synchronized (this) {
            mTranCode = tranCode;
            mCallback = callback;
        }
        Intent intent = config.setupConfig(new Intent(activity, activityClass));
        intent.putExtra(BAS_TRAN_CODE, tranCode);
        LOG.d("Start live check, tranCode: %s.", tranCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The callback kept for tranCode, or null when that check is not the one started last.
     */
    public synchronized ILiveCheckCallback getCallback(String tranCode) {
        if (tranCode == null || !tranCode.equals(mTranCode)) {
            return null;
        }
        return mCallback;
    }
}
