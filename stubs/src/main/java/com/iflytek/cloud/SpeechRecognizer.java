// Stand-in for the iFlytek speech SDK's recogniser. There is no speech engine here: start-up
// reports an error code to the InitListener, and each startListening ends, on the main thread,
// with onError (engine not available); nothing is ever recognised.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

    /** Error code for "no speech engine on this device". */
    private static final int ERROR_NO_ENGINE = 21001;
    private static final String NO_ENGINE = "No speech engine is available on this device";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ERROR_NO_ENGINE);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        // Parameters tune the engine; with no engine there is nothing to tune.
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(ERROR_NO_ENGINE, NO_ENGINE));
            }
        });
        return ERROR_NO_ENGINE;
    }

    public void stopListening() {
    }

    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        mHandler.removeCallbacksAndMessages(null);
        return true;
    }
}
