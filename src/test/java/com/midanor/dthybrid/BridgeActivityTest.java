/*
 * Opens BridgeActivity the way the app does, through OpenUrlUtil.openUrl with the real
 * application, and talks to its web view through Page. Page.call sends a handler name, JSON
 * parameters and a callback id, and Page.answer reads back what the activity returned for that id.
 * One backend serves the whole class, started in startBackend and stopped in stopBackend, and
 * tests that need a user sign in first. openService comes before anything else in a test, because
 * start takes the intent openUrl queued on the application and builds the activity from it. tap
 * and feature open the bottom sheet, wait for a named feature and check the toast that follows.
 */
package com.midanor.dthybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtcomment.activity.ServiceCommentListActivity;
import com.midanor.dthybridlib.Page;
import com.midanor.dthybridlib.R;
import com.midanor.standin.StandInServer;
import com.midanor.testing.MainThread;
import com.midanor.testing.StandIn;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The app's own page screen, started as the app starts it (OpenUrlUtil) with the real MainApp
 * against the stand-in backend: a service's page opens, the page's calls reach their handlers and
 * the answers go back to the page's callbacks, and the bottom bar subscribes and opens the
 * service's evaluations (its collecting: CollectionJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeActivityTest {

    /**
     * Static because one backend is started for the whole class rather than per test.
     */
    private static StandInServer sBackend;
    private BridgeActivity activity;
    private Page page;

    @BeforeClass
    public static void startBackend() throws Exception {
        sBackend = new StandInServer();
        sBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        sBackend.stop();
    }

    private static void idle() {
        // Runs the queued main-looper tasks so answers posted by the handlers are in place before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Wrapped in assertTrue so a condition that never comes true fails the test instead of
        // letting it go on.
        assertTrue(MainThread.await(condition));
    }

    /** A service as a service list opens it, with the seeded service's fields (its name as the title). */
    private void openService(int serviceId, String name, String url) {
        // Both static fields are set before openUrl; the title then shown is this name, as
        // opensAServicePageUnderItsName checks.
        OpenUrlUtil.mTitle = OpenUrlUtil.mName = name;
        OpenUrlUtil.openUrl(RuntimeEnvironment.getApplication(), url, 1, 1, 1, serviceId, "/img/service.png", "");
        start();
    }

    /** The screen the app asked for, started from its intent; its page then finishes loading. */
    private void start() {
        // The intent openUrl queued on the application, which must be for BridgeActivity.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
        page = new Page(activity.findViewById(R.id.wv_bridge));
        // Loading is finished before any call, so handler calls reach a loaded page.
        page.finishLoading();
    }

    private JSONObject call(String handlerName, String params) throws Exception {
        // The callback id is "cb_" plus the handler name, so each handler's answer is kept under
        // its own id.
        page.call(handlerName, new JSONObject(params), "cb_" + handlerName);
        idle();
        return page.answer("cb_" + handlerName);
    }

    @Test
    public void opensAServicePageUnderItsName() {
        openService(1, "社保查询", "https://example.org/h5/shebao");

        assertEquals("https://example.org/h5/shebao", page.loadedUrl());
        assertEquals("社保查询", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void userInfoCallIsAnsweredWithTheSignedInUser() throws Exception {
        StandIn.signIn(StandIn.DEMO);
        openService(1, "社保查询", "https://example.org/h5/shebao");

        JSONObject answer = call("biz.user.getUserInfo", "{}");

        // errCode "0" marks success; the result carries the stored access token and the user's
        // uid.
        assertEquals("0", answer.getString("errCode"));
        JSONObject user = answer.getJSONObject("result");
        assertEquals(SharedPreferencesUtil.getString("access_token", ""), user.getString("token"));
        assertEquals("10001", user.getString("uid"));
    }

    @Test
    public void locationCallIsAnsweredWithTheLocationServicesFailure() throws Exception {
        openService(1, "社保查询", "https://example.org/h5/shebao");

        JSONObject answer = call("device.geolocation.get", "{}");

        // The failure is errCode "1" with an errMsg that starts with the code 13.
        assertEquals("1", answer.getString("errCode"));
        assertTrue(answer.getString("errMsg").startsWith("13:"));
    }

    @Test
    public void callWithoutAModuleNameIsAnsweredAsUnsupported() throws Exception {
        openService(1, "社保查询", "https://example.org/h5/shebao");

        // A bare name with no dotted module path gets the unsupported-call answer.
        JSONObject answer = call("scan", "{}");

        assertEquals("1", answer.getString("errCode"));
        assertEquals("unsupported call", answer.getString("errMsg"));
    }

    @Test
    public void directShareCallAnswersTheSharesOutcome() throws Exception {
        openService(1, "社保查询", "https://example.org/h5/shebao");

        JSONObject answer = call("biz.util.directShare", "{\"channel\":\"wechat\",\"url\":\"https://example.org/h5/shebao\",\"title\":\"社保查询\"}");

        assertEquals("1", answer.getString("errCode"));
        assertTrue(answer.getString("errMsg").contains("分享失败"));
    }

    @Test
    public void uploadCallUploadsThePickedPictureAndAnswersItsAddress() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("jpeg".getBytes(StandardCharsets.UTF_8));
        }
        openService(1, "社保查询", "https://example.org/h5/shebao");

        page.call("biz.util.uploadImage", new JSONObject(), "cb_up");
        idle();
        // The upload call first shows a chooser; the album entry leads to an ACTION_PICK intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Waited for rather than idled, since the answer comes only after the picked file is sent
        // to the backend.
        await(() -> page.lastMessage() != null && "cb_up".equals(page.lastMessage().optString("responseId")));
        JSONObject answer = page.answer("cb_up");
        assertEquals("0", answer.getString("errCode"));
        // The address points at the local backend on port 8006 and ends in the picked file's name,
        // a.jpg.
        assertTrue(answer.getString("result").matches("http://127\\.0\\.0\\.1:8006/img/up\\d+_hybrid_\\d+_a\\.jpg"));
    }

    @Test
    public void faceVerificationCallAnswersItsFailure() throws Exception {
        openService(1, "社保查询", "https://example.org/h5/shebao");

        // the verification finishes; the backend, which handed out no such bizNo, answers its failure
        page.call("biz.user.zhimaAuth", new JSONObject("{\"bizNo\":\"b-1\",\"userName\":\"张三\","
                + "\"idCard\":\"370200\",\"ticketId\":\"t-1\",\"authUrl\":\"https://verify.example/\"}"), "cb_zm");
        // The answer is waited for, not idled, because it depends on the backend's reply.
        await(() -> page.lastMessage() != null && "cb_zm".equals(page.lastMessage().optString("responseId")));

        assertEquals("1", page.answer("cb_zm").getString("errCode"));
    }

    @Test
    public void alipayPaymentCallAnswersTheClientsStatus() throws Exception {
        openService(1, "社保查询", "https://example.org/h5/shebao");

        page.call("biz.util.DTPay", new JSONObject("{\"paychannel\":\"AliPay\",\"orderStr\":\"app_id=1&biz=x\"}"), "cb_pay");
        await(() -> page.lastMessage() != null && "cb_pay".equals(page.lastMessage().optString("responseId")));

        JSONObject answer = page.answer("cb_pay");
        assertEquals("1", answer.getString("errCode"));
        // The AliPay failure answer carries the status 6001 in its errMsg.
        assertTrue(answer.getString("errMsg").contains("6001:"));
    }

    @Test
    public void voiceCallAnswersWhatTheRecognizerReports() throws Exception {
        openService(1, "社保查询", "https://example.org/h5/shebao");

        page.call("device.audio.recognize", new JSONObject(), "cb_voice");
        idle();
        long now = SystemClock.uptimeMillis();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_voice)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();

        JSONObject answer = page.answer("cb_voice");
        assertEquals("1", answer.getString("errCode"));
        assertEquals("No speech engine is available on this device", answer.getString("errMsg"));
    }

    // ---- the bottom bar ----

    /** The bottom bar's feature of that name, once it shows (a state from the backend shows once it has come in). */
    private View feature(String name) throws InterruptedException {
        // A one-element array holds the match because the lambda cannot assign to a local
        // variable.
        View[] found = new View[1];
        await(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            // No list is searched while no sheet is showing, so the wait continues until one is.
            ViewGroup list = sheet == null || !sheet.isShowing() ? null : sheet.findViewById(R.id.ll_features);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // Every row is compared by its tv_name text; if several match, the last one is
                // kept.
                if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the bottom bar and taps the feature; the backend's answer shows as the toast. */
    private void tap(String feature, String toast) throws InterruptedException {
        activity.findViewById(R.id.iv_more).performClick();
        feature(feature).performClick();
        // On failure the message shows the toast that did appear instead of the expected one.
        assertTrue(ShadowToast.getTextOfLatestToast(), MainThread.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void bottomBarSubscribesAndUnsubscribesTheService() throws Exception {
        StandIn.signIn(StandIn.DEMO);
        openService(6, "不动产登记", "https://example.org/h5/budongchan");

        // After subscribing, the same feature shows as 已订阅, and tapping it cancels the
        // subscription.
        tap("订阅", "订阅成功");
        tap("已订阅", "取消订阅成功");
    }

    @Test
    public void bottomBarOpensTheServicesEvaluations() throws Exception {
        StandIn.signIn(StandIn.DEMO);
        openService(3, "医保查询", "https://example.org/h5/yibao");

        activity.findViewById(R.id.iv_more).performClick();
        feature("查看评价").performClick();

        Intent evaluations = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceCommentListActivity.class.getName(), evaluations.getComponent().getClassName());
        // The service id arrives as the string "3", with the name passed to openService as
        // serviceName.
        assertEquals("3", evaluations.getStringExtra("serviceId"));
        assertEquals("医保查询", evaluations.getStringExtra("serviceName"));
    }
}
