/*
 * Handles callbacks from the push library. A successful registration stores its result as the
 * app-wide device id. Arrived notifications, pass-through messages and command results are only
 * logged. A clicked notification carries its target in topic: on EMUI the topic is parked in
 * App.sPushUrl and MainActivity is opened through the router, and on other ROMs the topic is
 * opened directly through OpenUrlUtil.
 */
package com.midanor.qdgovernment.receiver;

import android.content.Context;
import android.util.Log;

import com.midanor.android.pushlib.CommonPushMessageReceiver;
import com.midanor.android.pushlib.bean.CommonCommandMessage;
import com.midanor.android.pushlib.bean.CommonPushMessage;
import com.midanor.android.pushlib.bean.RegisterResult;
import com.midanor.android.pushlib.util.RomUtil;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.github.mzule.activityrouter.router.Routers;

public class MidaNorPushReceiver extends CommonPushMessageReceiver {
    private static final String TAG = "MidaNorPushReceiver";

    @Override
    protected void onRegister(Context mContext, RegisterResult result) {
        if (result.isSuccess()) {
            Log.d(TAG, "订阅成功，当前订阅号：" + result.getResponse());
            // Only a successful registration overwrites the shared device id; a failure leaves any
            // earlier value in place and is only logged.
            App.sDeviceId = result.getResponse();
        } else {
            Log.d(TAG, "订阅失败，errorcode:" + result.getErrorCode()
                + " -- errorMessage:" + result.getErrorMessage());
        }

    }

    @Override
    public void onNotificationArrived(Context mContext, String title, String content, String topic) {
        super.onNotificationArrived(mContext, title, content, topic);
        Log.d(TAG, "收到通知：" + title + "//" + topic);
    }

    @Override
    public void onNotificationClicked(Context mContext, String title, String content, String topic) {
        super.onNotificationClicked(mContext, title, content, topic);
        Log.d(TAG, "通知被点击：" + title + "//" + topic);
        // Set before either branch, so the title is in place whichever path handles the topic.
        OpenUrlUtil.mTitle = title;
        if (RomUtil.isEMUI()) {
            if (!topic.contains("qdzwfw://app")) {
                App.sPushUrl = topic;
                Routers.open(mContext, "router://MainActivity");
            }
        } else {
            OpenUrlUtil.openUrl(mContext, topic);
        }
    }

    @Override
    public void onPassThroughMessage(Context mContext, CommonPushMessage commonPushMessage) {
        Log.d(TAG, "收到透传消息：" + commonPushMessage.getContent());
    }


    @Override
    public void onCommandResult(Context context, CommonCommandMessage message) {
        Log.d(TAG, "#收到操作结果信息：\n" +
            ">请求： " + message.getCommand() + "\n" +
            ">详情： " + (message.isSuccess() ? "成功" : message.getErrorDetail())
        );
    }
}
