package com.midanor.dthybridlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midanor.dtbase.TestApp;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.HybridInfo;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dthybridlib.Page;
import com.midanor.dthybridlib.R;
import com.midanor.dthybridlib.TestHybridActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A service's page opened in the page screen, and the page's calls reaching their handlers with
 * the answers going back to the page's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DtHybridActivityTest {

    private final MockWebServer server = new MockWebServer();
    private TestHybridActivity activity;
    private Page page;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String site = "http://127.0.0.1:" + server.getPort();
        App.NEWS_URL = App.COLLECTION_URL = App.EVALUATE_URL = App.SUBSCRIBE_URL = site;
        App.HYBRID_UPLOAD_URL = site + "/img/add";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Starts the screen as OpenUrlUtil.startBridgeActivity does; the page then finishes loading. */
    private void open(String url, String title) {
        HybridInfo info = new HybridInfo();
        info.setUrl(url);
        info.setTitle(title);
        info.setType(HybridInfo.Type.URL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestHybridActivity.class)
                .putExtra("hybrid_info", new Gson().toJson(info))
                .putExtra("url", info.getUrl());
        activity = Robolectric.buildActivity(TestHybridActivity.class, intent).setup().get();
        page = new Page(activity.findViewById(R.id.wv_bridge));
        page.finishLoading();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheServicePageWithItsTitle() {
        open("https://service.example/housing-fund", "公积金查询");

        assertEquals("https://service.example/housing-fund", page.loadedUrl());
        assertEquals("公积金查询", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void userInfoCallIsAnsweredWithTheSignedInUser() throws Exception {
        SharedPreferencesUtil.putString("access_token", "token-7");
        open("https://service.example/", "办事");

        page.call("biz.user.getUserInfo", new JSONObject(), "cb_user");

        JSONObject answer = page.answer("cb_user");
        assertEquals("0", answer.getString("errCode"));
        assertEquals("token-7", answer.getJSONObject("result").getString("token"));
    }

    @Test
    public void locationCallIsAnsweredWithTheLocationServicesFailure() throws Exception {
        open("https://service.example/", "办事");

        page.call("device.geolocation.get", new JSONObject(), "cb_loc");
        idle();

        JSONObject answer = page.answer("cb_loc");
        assertEquals("1", answer.getString("errCode"));
        assertTrue(answer.getString("errMsg").startsWith("13:"));
    }

    @Test
    public void shareCallSharesThroughThePickedChannelAndAnswersItsOutcome() throws Exception {
        open("https://service.example/", "办事");

        page.call("biz.util.share", new JSONObject().put("title", "办事指南").put("url", "https://service.example/guide"), "cb_share");
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup channels = sheet.findViewById(R.id.ll_share_channels);
        channels.getChildAt(0).performClick();
        idle();

        JSONObject answer = page.answer("cb_share");
        assertEquals("1", answer.getString("errCode"));
        assertEquals("分享失败", answer.getString("errMsg"));
    }

    @Test
    public void uploadCallUploadsThePickedPictureAndAnswersItsUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":\"http://files.example/a.jpg\"}"));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("jpeg".getBytes(StandardCharsets.UTF_8));
        }
        open("https://service.example/", "办事");

        page.call("biz.util.uploadImage", new JSONObject(), "cb_up");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        RecordedRequest request = server.takeRequest();
        assertEquals("/img/add", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("name=\"imgsfile\""));
        Page.await(() -> page.lastMessage() != null && "cb_up".equals(page.lastMessage().optString("responseId")));
        JSONObject answer = page.answer("cb_up");
        assertEquals("0", answer.getString("errCode"));
        assertEquals("http://files.example/a.jpg", answer.getString("result"));
    }

    @Test
    public void voiceCallAnswersWhatTheRecognizerReports() throws Exception {
        open("https://service.example/", "办事");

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
}
