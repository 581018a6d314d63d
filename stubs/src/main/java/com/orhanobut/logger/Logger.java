// Stand-in for Logger (com.orhanobut:logger): writes its messages to Android's log under the tag
// "PRETTY_LOGGER", formatted with their arguments, with the throwable's stack trace.
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {

    private static final String TAG = "PRETTY_LOGGER";

    private Logger() {
    }

    public static void e(Throwable throwable, String message, Object... args) {
        Log.e(TAG, args.length == 0 ? message : String.format(message, args), throwable);
    }
}
