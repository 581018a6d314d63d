package com.midanor.android.pushlib.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which phone maker's system the app runs on, as each push channel belongs to one of them.
 */
public class RomUtil {

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    /**
     * True on Huawei's EMUI: its version property is set.
     */
    public static boolean isEMUI() {
        return !TextUtils.isEmpty(getProperty(KEY_EMUI_VERSION));
    }

    /**
     * A system property, read through android.os.SystemProperties (hidden from the SDK); empty
     * when it is not set or cannot be read.
     */
    private static String getProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
