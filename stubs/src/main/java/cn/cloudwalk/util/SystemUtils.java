// Stand-in for the Cloudwalk face SDK's system helper: the app's package name.
package cn.cloudwalk.util;

import android.content.Context;

public class SystemUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
