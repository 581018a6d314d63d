package com.midanor.dtcertificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtcertificate.activity.CertificateActivity;
import com.midanor.dthybrid.BridgeActivity;
import com.midanor.dthybridlib.Page;
import com.midanor.standin.StandInServer;
import com.midanor.testing.MainThread;
import com.midanor.testing.Screens;
import com.midanor.testing.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The signing certificate screen against the stand-in backend and the signing component's
 * stand-in: 张三 (real name) has none, applies for one and sets his signature; a web page's
 * signature then reaches the signed document.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateJobsTest {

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

    private static boolean dialogSays(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    /** 申请证书 through the real-name check to the certificate held, then 设置签名. */
    private static void applyAndSetSignature() throws Exception {
        CertificateActivity activity = Robolectric.buildActivity(CertificateActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tv_certificate_status);
        TextView setSign = activity.findViewById(R.id.tv_set_sign);
        assertTrue(MainThread.await(() -> "未检测到证书".equals(status.getText().toString())));
        assertTrue(!setSign.isEnabled());

        activity.findViewById(R.id.tv_apply_certificate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_auth).performClick();
        StandIn.await(() -> dialogSays("证书申请成功！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        StandIn.await(() -> "已激活".equals(status.getText().toString()) && setSign.isEnabled());
        assertEquals("设置签名", setSign.getText().toString());

        setSign.performClick();
        StandIn.await(() -> dialogSays("签名设置成功！"));
        assertEquals("重置签名", setSign.getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_user_sign)).getDrawable());
    }

    @Test
    public void aRealNameUserAppliesForACertificateAndSetsHisSignature() throws Exception {
        applyAndSetSignature();
    }

    @Test
    public void aPagesSignatureReachesTheSignedDocument() throws Exception {
        applyAndSetSignature();
        Application app = RuntimeEnvironment.getApplication();
        OpenUrlUtil.mTitle = OpenUrlUtil.mName = "材料签章";
        OpenUrlUtil.openUrl(app, "https://example.org/h5/sign", 1, 1, 1, 1, "/img/service.png", "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
        Page page = new Page(bridge.findViewById(com.midanor.dthybridlib.R.id.wv_bridge));
        page.finishLoading();

        String picture = "https://example.org/materials/licence.png";
        page.call("device.notification.qdElectronicSignature",
                new JSONObject().put("imageUrlList", new JSONArray().put(picture)), "cb_sign");
        // The app asks for the signed document 20 s after starting its download.
        for (int i = 0; i < 200 && !"cb_sign".equals(page.lastMessage() == null ? null : page.lastMessage().optString("responseId")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        JSONObject answer = page.answer("cb_sign");
        assertEquals("0", answer.getString("errCode"));
        try (InputStream in = new URL(answer.getJSONObject("result").getString("PDF")).openStream()) {
            String document = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
            assertTrue(document.startsWith("%PDF"));
            assertTrue(document.contains(picture));
        }
    }
}
