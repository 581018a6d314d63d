package com.midanor.dthybrid.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.midanor.dtbase.TestApp;
import com.midanor.dtbase.app.App;
import com.midanor.dthybridlib.Page;
import com.midanor.dthybridlib.TestHybridActivity;
import com.midanor.dthybridlib.internal.result.CallbackProvider;
import com.midanor.dthybridlib.internal.result.DefaultCallbackProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page's pay and face-verification calls, as the page screen hands them to their modules with
 * the page's callback: the answer is what the payment and verification services report (here:
 * Alipay not installed, verification unavailable).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PayAndFaceModuleTest {

    private final List<String> answers = new CopyOnWriteArrayList<>();
    private TestHybridActivity activity;
    private CallbackProvider provider;

    @Before
    public void setUp() {
        App.HYBRID_UPLOAD_URL = App.NEWS_URL = App.COLLECTION_URL = App.EVALUATE_URL = App.SUBSCRIBE_URL = "http://127.0.0.1:1";
        activity = Robolectric.buildActivity(TestHybridActivity.class,
                new Intent().putExtra("url", "https://pay.example/order")).setup().get();
        provider = DefaultCallbackProvider.newInstance(answers::add);
    }

    @Test
    public void alipayPaymentAnswersTheClientsStatus() throws Exception {
        new ICBCPayModule(activity, provider).pay("{\"paychannel\":\"AliPay\",\"orderStr\":\"app_id=1&biz=x\"}");

        Page.await(() -> !answers.isEmpty());
        JSONObject answer = new JSONObject(answers.get(0));
        assertEquals("1", answer.getString("errCode"));
        assertTrue(answer.getString("errMsg").contains("6001:"));
    }

    @Test
    public void faceVerificationAnswersItsFailure() throws Exception {
        new ZMLiveAuthModule(activity, provider).launchZMLiveAuth("{\"bizNo\":\"b-1\",\"userName\":\"张三\","
                + "\"idCard\":\"370200\",\"ticketId\":\"t-1\",\"authUrl\":\"https://verify.example/\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        JSONObject answer = new JSONObject(answers.get(0));
        assertEquals("1", answer.getString("errCode"));
    }
}
