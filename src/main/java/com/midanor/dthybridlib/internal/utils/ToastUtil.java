/*
 * Shows a short toast with the given message through a static helper that cannot be instantiated.
 */
package com.midanor.dthybridlib.internal.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
