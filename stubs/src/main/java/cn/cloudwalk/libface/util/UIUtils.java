// Stand-in for the Cloudwalk face SDK's screen helper: the height in pixels of the bar at the
// bottom of the screen (the part of the real display the app window cannot use).
package cn.cloudwalk.libface.util;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class UIUtils {

    public static float getBottomHeight(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics usable = new DisplayMetrics();
        DisplayMetrics real = new DisplayMetrics();
        display.getMetrics(usable);
        display.getRealMetrics(real);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
