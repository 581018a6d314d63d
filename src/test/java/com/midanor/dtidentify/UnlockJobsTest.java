/*
 * Drives the gesture-password and fingerprint screens of the unlock settings, with the demo user
 * signed in on a StandInServer started before each test and stopped after it. Gestures are
 * synthetic touch events from draw, which maps dot numbers to pad coordinates. keepPattern saves a
 * gesture straight into ACache and SecuritySp, so tests of turning the gesture off and of
 * unlocking need not set one first. next takes the intent an activity just started, checks its
 * target class and builds that activity. Assertions read the tip text, toasts, finishing state and
 * SecuritySp flags.
 */
package com.midanor.dtidentify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.midanor.dtidentify.fingerprint.FingerprintSetActivity;
import com.midanor.dtidentify.pattern.PatternLockerAuthActivity;
import com.midanor.dtidentify.pattern.PatternLockerManagerActivity;
import com.midanor.dtidentify.pattern.PatternLockerSetActivity;
import com.midanor.dtidentify.pattern.widget.ACache;
import com.midanor.dtidentify.pattern.widget.LockPatternUtil;
import com.midanor.dtidentify.pattern.widget.LockPatternView;
import com.midanor.standin.StandInServer;
import com.midanor.testing.Screens;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The unlock settings through their screens: the gesture password set, turned off and checked by
 * the in-app unlock; fingerprint unlock on a device without a usable fingerprint sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockJobsTest {

    /** An L: down the left column, then along the bottom row (dots numbered 0-8 row by row). */
    private static final int[] L = {0, 3, 6, 7};

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(StandIn.DEMO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Draws the dots on the pad with one finger. */
    private static void draw(LockPatternView pad, int... dots) {
        Screens.frame();
        // One cell is a third of the pad's shorter side, so the 3x3 grid is a square centred in
        // the pad; a 600x900 pad gives cells of 200.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Column is dot % 3 and row is dot / 3, each taken at its cell's centre; on a 600x900
            // pad dot 7 (row 2, column 1) lands at x = 0 + 200 * 1.5 = 300 and y = 150 + 200 * 2.5
            // = 650.
            float x = (pad.getWidth() - 3 * cell) / 2 + cell * (dots[i] % 3 + 0.5f);
            float y = (pad.getHeight() - 3 * cell) / 2 + cell * (dots[i] / 3 + 0.5f);
            // The first dot presses the finger down and every later dot moves it; all events share
            // one timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // The finger lifts at the last dot to end the gesture; a one-dot list gets just a down
            // and an up.
            if (i == dots.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        Screens.frame();
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void keepPattern(int... dots) {
        List<LockPatternView.Cell> cells = new ArrayList<>();
        for (int dot : dots) {
            // Cell.of takes row then column, with the same dot numbering that draw uses.
            cells.add(LockPatternView.Cell.of(dot / 3, dot % 3));
        }
        // The pattern's hash is saved under PatternPwd plus the signed-in user's id, and the
        // pattern-auth flag is set beside it, as a finished setup would leave them.
        ACache.get(RuntimeEnvironment.getApplication()).put("PatternPwd" + SecurityHelper.getUserId(),
                LockPatternUtil.patternToHash(cells));
        SecuritySp.putPatternAuth(true);
    }

    @Test
    public void aGestureIsSetByDrawingItTwice() throws Exception {
        PatternLockerManagerActivity manager = Robolectric.buildActivity(PatternLockerManagerActivity.class).setup().get();
        // With no gesture saved, the modify row is hidden.
        assertEquals(View.GONE, manager.findViewById(R.id.ll_modify).getVisibility());
        manager.findViewById(R.id.cb_pattern).performClick();
        PatternLockerSetActivity set = next(manager, PatternLockerSetActivity.class);
        LockPatternView pad = set.findViewById(R.id.pattern_lock_view);

        // Three dots are too few; the screen asks for at least four and waits for another drawing.
        draw(pad, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", tip(set));
        draw(pad, L);
        assertEquals("请再次绘制手势密码", tip(set));
        // A second drawing that differs from the first is rejected with the mismatch tip.
        draw(pad, 0, 1, 2, 5);
        assertEquals("与上次绘制不一致，请重新绘制", tip(set));
        // After the mismatch, drawing L again still confirms the first drawing, so the first
        // gesture is kept across a failed confirmation.
        draw(pad, L);
        assertTrue(set.isFinishing());
        assertEquals("手势设置成功", ShadowToast.getTextOfLatestToast());

        // A new manager screen reads the saved state: box checked, modify row shown, and the
        // app-wide auth flag set as well.
        PatternLockerManagerActivity again = Robolectric.buildActivity(PatternLockerManagerActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_pattern)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_modify).getVisibility());
        assertTrue(SecuritySp.getAppAuth());
    }

    @Test
    public void turningTheGestureOffTakesTheRightGestureAndCountsWrongOnes() throws Exception {
        keepPattern(L);
        PatternLockerManagerActivity manager = Robolectric.buildActivity(PatternLockerManagerActivity.class).setup().get();
        manager.findViewById(R.id.cb_pattern).performClick();
        PatternLockerAuthActivity auth = next(manager, PatternLockerAuthActivity.class);
        LockPatternView pad = auth.findViewById(R.id.pattern_lock_view);

        // Right column down, then to the bottom middle: a wrong gesture leaves 4 tries and keeps
        // the screen open.
        draw(pad, 2, 5, 8, 7);
        assertEquals("手势密码错误，还可尝试4次", tip(auth));
        assertFalse(auth.isFinishing());
        // The saved gesture closes the check and clears the pattern-auth flag, turning the gesture
        // off.
        draw(pad, L);
        assertTrue(auth.isFinishing());
        assertFalse(SecuritySp.getPatternAuth());
    }

    @Test
    public void theInAppUnlockAnswersOkOnTheRightGesture() throws Exception {
        keepPattern(L);
        FingerprintAndPatternActivity unlock = Robolectric.buildActivity(FingerprintAndPatternActivity.class).setup().get();
        // The forgot-gesture link stays hidden on this screen.
        assertEquals(View.GONE, unlock.findViewById(R.id.tv_forgot).getVisibility());
        draw(unlock.findViewById(R.id.lock_pattern_view), L);
        assertTrue(unlock.isFinishing());
        // The unlock answers its caller with RESULT_OK as it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    @Test
    public void fingerprintUnlockIsNotTurnedOnWithoutAUsableSensor() throws Exception {
        // Under Robolectric the screen finds no usable fingerprint sensor.
        FingerprintSetActivity set = Robolectric.buildActivity(FingerprintSetActivity.class).setup().get();
        CheckBox box = set.findViewById(R.id.cb);
        // Trying to turn fingerprint unlock on raises a dialog instead; a frame lets it show.
        box.performClick();
        Screens.frame();
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("指纹没有开启或没有录入，请前往设置开启",
                ((TextView) tip.findViewById(R.id.tv_dialog_content)).getText().toString());
        tip.findViewById(R.id.tv_dialog_cancel).performClick();
        // Cancelling the dialog leaves both the box and the stored flag off.
        assertFalse(box.isChecked());
        assertFalse(SecuritySp.getFingerprintAuth());
    }
}
