package com.midanor.dtcertificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
 * stand-in: a web page's signature sends 张三 (real name, no certificate) to apply for one; he
 * applies and sets his signature, and the page's signature then reaches the signed document.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateJobsTest {

    /**
     * Created fresh for each test in setUp, so the demo user always starts without a certificate.
     */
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

    /**
     * True only when a latest dialog exists, is still showing, and one of its texts equals the
     * given string. The null check covers the time before any dialog has opened.
     */
    private static boolean dialogSays(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    /** The page asks for a signature of the picture; the answer comes 20 s after the download starts. */
    private static JSONObject sign(Page page, String picture, String callbackId) throws Exception {
        // Each pass moves the main looper clock 1 s and sleeps 20 ms of real time so background
        // work can post back. Up to 200 passes gives 200 simulated seconds, well beyond the 20 s
        // delay. The loop stops once the page's last message carries this callbackId as
        // responseId.
        page.call("device.notification.qdElectronicSignature",
                new JSONObject().put("imageUrlList", new JSONArray().put(picture)), callbackId);
        for (int i = 0; i < 200 && !callbackId.equals(page.lastMessage() == null ? null : page.lastMessage().optString("responseId")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
            // The 去申领 dialog means the request was turned away for lack of a certificate, so null
            // is returned without waiting for an answer.
            if (dialogSays("去申领")) {
                return null;
            }
        }
        return page.answer(callbackId);
    }

    @Test
    public void aPageSignatureLeadsToTheCertificateApplicationThenReachesTheSignedDocument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The chained assignment gives both static fields the same title before openUrl reads
        // them.
        OpenUrlUtil.mTitle = OpenUrlUtil.mName = "材料签章";
        OpenUrlUtil.openUrl(app, "https://example.org/h5/sign", 1, 1, 1, 1, "/img/service.png", "");
        // openUrl only queues an intent on the application; the bridge activity is built from that
        // queued intent.
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The Page wraps the bridge's web view, and finishLoading marks it loaded so that calls
        // can be sent to it.
        Page page = new Page(bridge.findViewById(com.midanor.dthybridlib.R.id.wv_bridge));
        page.finishLoading();
        String picture = "https://example.org/materials/licence.png";

        // No certificate yet: the page's signature offers 去申领, which opens the certificate screen.
        assertNull(sign(page, picture, "cb_first"));
        // The dialog's button queues the certificate screen on the bridge, and the next line picks
        // up that intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_certificate).performClick();
        Intent opened = shadowOf(bridge).getNextStartedActivity();
        CertificateActivity activity = Robolectric.buildActivity(CertificateActivity.class, opened).setup().get();
        TextView status = activity.findViewById(R.id.tv_certificate_status);
        TextView setSign = activity.findViewById(R.id.tv_set_sign);
        StandIn.await(() -> "未检测到证书".equals(status.getText().toString()));
        // Setting a signature stays disabled while the status reads 未检测到证书.
        assertFalse(setSign.isEnabled());

        // 张三 applies through the real-name check; the certificate is held, and 设置签名 opens.
        activity.findViewById(R.id.tv_apply_certificate).performClick();
        // Applying first shows a real-name dialog, and its tv_go_auth button continues the
        // application.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_auth).performClick();
        StandIn.await(() -> dialogSays("证书申请成功！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        StandIn.await(() -> "已激活".equals(status.getText().toString()) && setSign.isEnabled());
        assertEquals("设置签名", setSign.getText().toString());
        setSign.performClick();
        StandIn.await(() -> dialogSays("签名设置成功！"));
        assertEquals("重置签名", setSign.getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_user_sign)).getDrawable());
        // Finishing the certificate screen returns control to the bridge page for the second
        // signature request.
        activity.finish();

        // Back on the page, the signature reaches the signed document.
        JSONObject answer = sign(page, picture, "cb_sign");
        assertEquals("0", answer.getString("errCode"));
        // result.PDF holds a URL; the document is read as ASCII, and the test checks the %PDF
        // header and that the signed picture's URL appears inside it.
        try (InputStream in = new URL(answer.getJSONObject("result").getString("PDF")).openStream()) {
            String document = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
            assertTrue(document.startsWith("%PDF"));
            assertTrue(document.contains(picture));
        }
    }
}
