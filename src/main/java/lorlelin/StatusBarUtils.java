/*
 * Makes the status bar white with dark icons on Android 6.0 (API 23) and newer, and leaves older
 * versions untouched.
 */
package lorlelin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * @描述 状态栏
 */
public class StatusBarUtils {

    /**
     * 浅色状态栏配深色图标（Android 6.0起）
     */
    public static void enableDarkStatusBar(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older systems are left as
        // they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.WHITE);
        View decor = window.getDecorView();
        // ORs the flag into the current visibility, so flags already set on the decor view are
        // kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
