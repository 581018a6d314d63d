/*
 * Shows short or long toasts. Nothing is shown when the context is null or the message is null or
 * empty, and showToast behaves exactly like showShort.
 */
package lorlelin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * @描述 提示
 */
public class ToastUtils2 {

    public static void showToast(Context context, String msg) {
        showShort(context, msg);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is used so the toast holds no reference to an activity that may
        // finish while it is showing.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
