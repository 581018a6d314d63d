// Stand-in for the Cloudwalk face SDK's log helper: writes to the Android log.
package cn.cloudwalk.util;

import android.util.Log;

public class LogUtils {

    public static String makeLogTag(String name) {
        return name;
    }

    public static void LOGI(String tag, String message) {
        Log.i(tag, message);
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, message);
    }
}
