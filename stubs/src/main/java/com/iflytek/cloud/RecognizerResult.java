// Stand-in for the iFlytek speech SDK's recognition result (its JSON text). No speech engine is
// here, so no result is ever made.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String mResultString;

    RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
