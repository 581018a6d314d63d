// Stand-in for the iFlytek speech SDK's engine start-up listener (see SpeechRecognizer).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
