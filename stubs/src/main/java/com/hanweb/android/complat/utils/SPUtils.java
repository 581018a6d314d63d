// Stand-in for the Hanweb platform library's SharedPreferences helper: one named preferences file
// of the running application per init(name).
package com.hanweb.android.complat.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private final SharedPreferences mPreferences;

    private SPUtils(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static SPUtils init(String name) {
        return new SPUtils(ActivityThread.currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
