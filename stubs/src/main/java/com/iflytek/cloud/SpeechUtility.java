// Stand-in for the iFlytek speech SDK's start-up entry (the app's options, given once when the app
// starts). There is no speech engine here to start: it keeps the options, and recognisers still
// report the missing engine (see SpeechRecognizer).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sUtility;

    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
