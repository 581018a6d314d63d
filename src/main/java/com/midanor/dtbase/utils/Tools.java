package com.midanor.dtbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import com.hjq.toast.ToastUtils;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.common.GlobalConstant;

/**
 * Small helpers every screen uses: toasts, login state, sizes, the soft keyboard and input filters.
 */
public class Tools {
    /**
     * Two taps closer together than this count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static long sLastClickTime;

    /**
     * Through ToastUtils, which App.onCreate set up (bottom, 54 dp up). Null or empty text shows
     * nothing.
     */
    public static void showToast(String msg) {
        if (isEmpty(msg)) {
            return;
        }
        ToastUtils.show(msg);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Signed in while an access token is stored; SharedPreferencesUtil.clearUser removes it.
     */
    public static boolean isLogin() {
        return !isEmpty(SharedPreferencesUtil.getString(GlobalConstant.U_ACCESS_TOKEN, ""));
    }

    public static int dp2px(float dp) {
        return (int) (dp * App.sContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int px2dp(float px) {
        return (int) (px / App.sContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return App.sContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True for a tap that follows the previous accepted one within FAST_CLICK_INTERVAL; such taps
     * do not move the reference time, so a burst of taps passes one through.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * An input filter that drops whitespace as it is typed or pasted.
     */
    public static InputFilter getInputFilterForSpace() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            boolean dropped = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isWhitespace(c)) {
                    dropped = true;
                } else {
                    kept.append(c);
                }
            }
            return dropped ? kept.toString() : null;
        };
    }

    /**
     * An input filter that drops emoji: characters outside the Basic Multilingual Plane and the
     * symbol blocks emoji come from.
     */
    public static InputFilter getInputFilterForEmoji() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            boolean dropped = false;
            int i = start;
            while (i < end) {
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                if (isEmoji(cp)) {
                    dropped = true;
                } else {
                    kept.appendCodePoint(cp);
                }
                i += len;
            }
            return dropped ? kept.toString() : null;
        };
    }

    private static boolean isEmoji(int cp) {
        return cp > 0xFFFF
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D || cp == 0x20E3;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName() {
        return App.sContext.getApplicationInfo().loadLabel(App.sContext.getPackageManager()).toString();
    }

    /**
     * Drops the web views' cookies, so web pages forget the signed-in user.
     */
    public static void removeCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * Whether the soft keyboard covers part of the activity: the visible part of its window is
     * shorter than the window by more than a quarter.
     */
    public static boolean isShow(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getHeight();
        return height > 0 && height - visible.bottom > height / 4;
    }

    public static void hideSoft(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
