package com.icbc.bas.face.utils;

import android.util.Log;

/**
 * 日志工具. Writes to the Android log under one tag; messages below the level set by setLogLevel
 * (an android.util.Log priority, e.g. 3 = DEBUG) are dropped. Messages with arguments are
 * String.format patterns.
 */
public class LOG {

    private static final String TAG = "BASFace";

    private static int sLogLevel = Log.DEBUG;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void d(String message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void i(String message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void w(String message, Object... args) {
        print(Log.WARN, message, args);
    }

    private static void print(int priority, String message, Object... args) {
        if (priority < sLogLevel || message == null) {
            return;
        }
        Log.println(priority, TAG, args.length == 0 ? message : String.format(message, args));
    }
}
