// Stand-in for the Umeng SDK's holder of the application context: answers the running
// application.
package com.umeng.socialize.utils;

import android.app.ActivityThread;
import android.content.Context;

public class ContextUtil {

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
