package com.midanor.android.pushlib.bean;

/**
 * A pass-through message: content the push channel delivers to the app without showing a
 * notification.
 */
public class CommonPushMessage {
    private final String content;

    public CommonPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
