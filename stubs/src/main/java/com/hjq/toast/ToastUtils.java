// Stand-in for ToastUtils (com.hjq:toast): app-wide toasts. init keeps the application to show
// them from, setGravity where they sit; the app itself calls nothing else.
package com.hjq.toast;

import android.app.Application;
import android.view.Gravity;

public final class ToastUtils {

    private static Application sApplication;
    private static int sGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int sXOffset;
    private static int sYOffset;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }
}
