/*
 * Receives initialisation events: a start, a numeric result code with message, and a finish.
 */
package com.sdk.qrcode.listener;

public interface OnInitListener {

    void onFinish();

    void onResponse(int code, String msg);

    void onStart();
}
