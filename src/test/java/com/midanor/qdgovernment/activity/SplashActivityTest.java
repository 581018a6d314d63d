/*
 * Checks SplashActivity's branches on the V_NEW_FRIST preference. While it is unset, a consent
 * dialog blocks navigation until the user agrees (guide opens, flag cleared) or refuses (app
 * closes, flag kept). When it is false, MainActivity opens once SPLASH_TIME has passed. Navigation
 * is read from the application's started-activity queue, and time is moved with the main looper's
 * idleFor. The last test feeds initSplashData Gson-built SplashPicInfo objects to see how the file
 * in getFilesDir and the SPLASH_IMG_URL preference change for a new, a repeated, a missing and an
 * empty picture url.
 */
package com.midanor.qdgovernment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.SplashPicInfo;
import com.midanor.dtguide.activity.GuideActivity;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.SplashController;
import com.midanor.standin.StandInServer;
import com.midanor.testing.MainThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The splash's rules: the first run asks for consent and leads to the guide, later runs go to the
 * main screen when the splash time is up, and the backend's splash picture is kept or dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the first-run check has already happened when this
     * returns.
     */
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Each call takes one intent off the application's queue and returns null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theFirstRunAsksForConsentAndAgreeingOpensTheGuideOnce() {
        SplashActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The consent text must carry exactly two ClickableSpans. The text each span covers is cut
        // out and compared with the two agreement titles.
        Spanned text = (Spanned) ((TextView) consent.findViewById(R.id.tv_1)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《隐私协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // Twice the splash time passes with the dialog still open, and no screen may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME * 2));
        assertNull("nothing opens before the user agrees", nextStarted());

        consent.findViewById(R.id.tv_agree).performClick();

        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The read defaults to true, so false proves that agreeing wrote the flag.
        assertFalse(SharedPreferencesUtil.getBoolean(GlobalConstant.V_NEW_FRIST, true));
    }

    @Test
    public void refusingClosesTheAppAndTheNextStartAsksAgain() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
        // Refusing leaves the flag at its default, which is why the second launch shows the dialog
        // again.
        assertTrue(SharedPreferencesUtil.getBoolean(GlobalConstant.V_NEW_FRIST, true));
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterRunsOpenTheMainScreenWhenTheSplashTimeIsUp() {
        SharedPreferencesUtil.putBoolean(GlobalConstant.V_NEW_FRIST, false);
        SplashActivity splash = launch();
        assertNull("no consent after the first run", ShadowDialog.getLatestDialog());

        // Checks the boundary: nothing has started at SPLASH_TIME - 100 ms, and MainActivity
        // starts once the last 100 ms pass (e.g. 2900 ms then 3000 ms for a 3000 ms splash).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME - 100));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theBackendsPictureIsSavedOnceAndDroppedWhenTheBackendHasNone() throws Exception {
        StandInServer backend = new StandInServer();
        backend.start();
        try {
            SharedPreferencesUtil.putBoolean(GlobalConstant.V_NEW_FRIST, false);
            SplashActivity splash = launch();
            File saved = new File(splash.getFilesDir(), SplashActivity.SPLASH_FILE);
            String url = "http://127.0.0.1:8088/img/splash.png";
            assertTrue(MainThread.await(() -> saved.length() > 0 && url.equals(SharedPreferencesUtil.getString(SplashController.SPLASH_IMG_URL, ""))));

            // With the same url already stored, initSplashData must not download again, so the
            // deleted file stays absent. The 500 ms sleep and the idle give any download time to
            // land.
            saved.delete();
            splash.initSplashData(new Gson().fromJson("{\"success\":true,\"data\":{\"img\":\"" + url + "\"}}", SplashPicInfo.class));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("the same picture is not fetched again", saved.exists());

            // a picture the backend does not have: the failed download is not remembered
            saved.createNewFile();
            // A url the backend cannot serve must keep the old stored url and leave the file made
            // by createNewFile in place.
            String missing = "http://127.0.0.1:8088/img/splash-new.png";
            splash.initSplashData(new Gson().fromJson("{\"success\":true,\"data\":{\"img\":\"" + missing + "\"}}", SplashPicInfo.class));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(url, SharedPreferencesUtil.getString(SplashController.SPLASH_IMG_URL, ""));
            assertTrue("the saved picture stays", saved.exists());

            saved.createNewFile();
            // An empty img clears both the file and the stored url at once, checked with no wait.
            splash.initSplashData(new Gson().fromJson("{\"success\":true,\"data\":{\"img\":\"\"}}", SplashPicInfo.class));
            assertFalse(saved.exists());
            assertEquals("", SharedPreferencesUtil.getString(SplashController.SPLASH_IMG_URL, null));
        } finally {
            // Stopped in finally so a failed assertion still stops the server before the next
            // test.
            backend.stop();
        }
    }
}
