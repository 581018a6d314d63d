// Stand-in for the Cloudwalk face SDK's device helper: the phone model, and whether the system
// has an su binary (rooted).
package cn.cloudwalk.libface.util;

import android.os.Build;

import java.io.File;

public class SystemUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static boolean isRootSystem() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
