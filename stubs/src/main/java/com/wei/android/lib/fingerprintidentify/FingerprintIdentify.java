// Stand-in for the fingerprint library. There is no fingerprint hardware here: no sensor, no
// enrolled fingerprint, and each identification fails at once (onFailed, device not locked) on the
// main thread.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public FingerprintIdentify(Context context) {
    }

    public boolean isHardwareEnable() {
        return false;
    }

    public boolean isRegisteredFingerprint() {
        return false;
    }

    public boolean isFingerprintEnable() {
        return false;
    }

    public void startIdentify(int maxAvailableTimes,
                              final BaseFingerprint.FingerprintIdentifyListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(false);
            }
        });
    }

    public void cancelIdentify() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
