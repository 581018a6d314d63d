/*
 * Exercises Tools and SharedPreferencesUtil under Robolectric: login state saved and cleared, a
 * half-second double-tap guard, space and emoji input filters, and the captcha button countdown.
 * The login test builds LoginInfo from JSON with Gson and then reads the stored fields back one by
 * one. The timing tests idle the main looper to move Robolectric's clock forward.
 */
package com.midanor.dtbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.widget.Button;

import com.midanor.dtbase.app.App;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void loginLastsFromSavingTheUserUntilClearingIt() {
        LoginInfo loginInfo = new Gson().fromJson(
                "{\"data\":{\"token\":\"t-1\",\"userid\":\"u-1\",\"mobile\":\"13812345678\"}}", LoginInfo.class);
        // cityCode is stored before login so the test can later show that clearUser removes only
        // the user's keys.
        SharedPreferencesUtil.putString("cityCode", "370202");
        assertFalse(Tools.isLogin());

        SharedPreferencesUtil.saveUserInfo(loginInfo);
        assertTrue(Tools.isLogin());
        assertEquals("t-1", SharedPreferencesUtil.getToken());
        assertEquals("u-1", SharedPreferencesUtil.getUserId());
        // Saving a user sets the user type to 1, and the mobile number is stored under the key
        // "phone".
        assertEquals(1, SharedPreferencesUtil.getUserType());
        assertEquals("13812345678", SharedPreferencesUtil.getString("phone", ""));

        SharedPreferencesUtil.clearUser();
        assertFalse(Tools.isLogin());
        assertEquals("", SharedPreferencesUtil.getUserId());
        // The city code set before login survives clearUser, so the "370299" default is not used.
        assertEquals("370202", SharedPreferencesUtil.getString("cityCode", "370299"));
    }

    @Test
    public void aSecondTapWithinHalfASecondIsDropped() {
        // Five idle seconds put any earlier tap far in the past, so the first tap counts.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(Tools.isFastDoubleClick());
        // 300 ms later is under half a second, so the tap is dropped.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(Tools.isFastDoubleClick());
        // This tap comes 300 ms after the dropped one but 600 ms after the accepted one, and it
        // passes. The gap is measured from the last accepted tap.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(Tools.isFastDoubleClick());
    }

    @Test
    public void inputFiltersDropSpacesAndEmoji() {
        CharSequence spaced = "a b\tc";
        assertEquals("abc", Tools.getInputFilterForSpace()
                .filter(spaced, 0, spaced.length(), new SpannableStringBuilder(), 0, 0).toString());
        CharSequence plain = "abc";
        // Returning null tells the EditText to keep the input unchanged, which is what happens
        // when nothing needs removing.
        assertEquals(null, Tools.getInputFilterForSpace()
                .filter(plain, 0, plain.length(), new SpannableStringBuilder(), 0, 0));
        // The two escaped characters are removed and the Chinese text is kept.
        CharSequence withEmoji = "青岛\uD83D\uDE00路\u2600";
        assertEquals("青岛路", Tools.getInputFilterForEmoji()
                .filter(withEmoji, 0, withEmoji.length(), new SpannableStringBuilder(), 0, 0).toString());
    }

    @Test
    public void theCaptchaButtonIsLockedWhileTheCountdownRuns() {
        Button button = new Button(App.sContext);
        // A 3000 ms countdown ticking every 1000 ms.
        new CountDownTimerUtils(button, 3000, 1000).start();
        // Idling once runs the first tick, which disables the button and shows the 3 seconds left.
        ShadowLooper.idleMainLooper();
        assertFalse(button.isEnabled());
        assertEquals("3s后重新获取", button.getText().toString());

        // Four seconds passes the 3-second end, so the button is enabled again with the retry
        // text.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(button.isEnabled());
        assertEquals("重新获取", button.getText().toString());
    }
}
