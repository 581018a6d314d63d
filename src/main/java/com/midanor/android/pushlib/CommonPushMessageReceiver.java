/*
 * onReceive reads the type extra and calls exactly one hook for it. It builds a RegisterResult, a
 * CommonPushMessage or a CommonCommandMessage from the other extras, while notifications get
 * title, content and topic as plain strings. Broadcasts with any other action or type are dropped.
 */
package com.midanor.android.pushlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midanor.android.pushlib.bean.CommonCommandMessage;
import com.midanor.android.pushlib.bean.CommonPushMessage;
import com.midanor.android.pushlib.bean.RegisterResult;

/**
 * Receives what the push channel reports (registration, notifications, pass-through messages,
 * command results) as ACTION_MESSAGE broadcasts and hands each to its hook. The app subclasses it
 * and declares the subclass in its manifest for ACTION_MESSAGE.
 */
public abstract class CommonPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.midanor.android.pushlib.action.MESSAGE";

    static final String EXTRA_TYPE = "type";
    static final String EXTRA_SUCCESS = "success";
    static final String EXTRA_RESPONSE = "response";
    static final String EXTRA_ERROR_CODE = "errorCode";
    static final String EXTRA_ERROR_MESSAGE = "errorMessage";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_TOPIC = "topic";
    static final String EXTRA_COMMAND = "command";

    static final String TYPE_REGISTER = "register";
    static final String TYPE_NOTIFICATION_ARRIVED = "notificationArrived";
    static final String TYPE_NOTIFICATION_CLICKED = "notificationClicked";
    static final String TYPE_PASS_THROUGH = "passThrough";
    static final String TYPE_COMMAND = "command";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast with another action is ignored.
        if (!ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        // Shared extras are read up front; a missing string comes back null and a missing success
        // flag as false.
        String type = intent.getStringExtra(EXTRA_TYPE);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String topic = intent.getStringExtra(EXTRA_TOPIC);
        boolean success = intent.getBooleanExtra(EXTRA_SUCCESS, false);
        // A missing or unknown type matches no branch and reaches no hook.
        if (TYPE_REGISTER.equals(type)) {
            // A missing error code defaults to 0.
            onRegister(context, new RegisterResult(success, intent.getStringExtra(EXTRA_RESPONSE),
                    intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_ERROR_MESSAGE)));
        } else if (TYPE_NOTIFICATION_ARRIVED.equals(type)) {
            onNotificationArrived(context, title, content, topic);
        } else if (TYPE_NOTIFICATION_CLICKED.equals(type)) {
            onNotificationClicked(context, title, content, topic);
        } else if (TYPE_PASS_THROUGH.equals(type)) {
            // Only the content extra reaches a pass-through message; title and topic are ignored.
            onPassThroughMessage(context, new CommonPushMessage(content));
        } else if (TYPE_COMMAND.equals(type)) {
            // The command result reuses the success and errorMessage extras that registration also
            // uses.
            onCommandResult(context, new CommonCommandMessage(intent.getStringExtra(EXTRA_COMMAND), success,
                    intent.getStringExtra(EXTRA_ERROR_MESSAGE)));
        }
    }

    protected abstract void onRegister(Context context, RegisterResult result);

    /**
     * A notification was shown; topic carries the link it opens.
     */
    public void onNotificationArrived(Context context, String title, String content, String topic) {
    }

    /**
     * Does nothing unless a subclass overrides it, just like onNotificationArrived.
     */
    public void onNotificationClicked(Context context, String title, String content, String topic) {
    }

    public abstract void onPassThroughMessage(Context context, CommonPushMessage commonPushMessage);

    public abstract void onCommandResult(Context context, CommonCommandMessage message);
}
