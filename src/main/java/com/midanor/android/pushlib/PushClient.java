package com.midanor.android.pushlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Registers the device with the push channel. The channels are the phone makers' push services,
 * whose SDKs and servers are not here: registration answers, as those services do when they
 * cannot be reached, with a failed RegisterResult, handed on the main thread to each of the app's
 * receivers for ACTION_MESSAGE.
 */
public final class PushClient {
    private static final String TAG = "PushClient";
    /**
     * Error code of a registration that found no push service.
     */
    public static final int ERROR_NO_PUSH_SERVICE = 10001;

    private PushClient() {
    }

    public static void register(Context context) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(CommonPushMessageReceiver.ACTION_MESSAGE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(CommonPushMessageReceiver.EXTRA_TYPE, CommonPushMessageReceiver.TYPE_REGISTER);
        intent.putExtra(CommonPushMessageReceiver.EXTRA_SUCCESS, false);
        intent.putExtra(CommonPushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_PUSH_SERVICE);
        intent.putExtra(CommonPushMessageReceiver.EXTRA_ERROR_MESSAGE, "no push service available");
        Handler main = new Handler(Looper.getMainLooper());
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name)
                        .getDeclaredConstructor().newInstance();
                main.post(() -> receiver.onReceive(app, intent));
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.w(TAG, "cannot deliver to " + info.activityInfo.name, e);
            }
        }
    }
}
