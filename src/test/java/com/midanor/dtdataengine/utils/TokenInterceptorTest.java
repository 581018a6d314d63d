/*
 * Checks TokenInterceptor on a plain OkHttpClient. A JSON answer with code 3 gets its errorDetail
 * replaced and triggers one broadcast through the application held in DataRepository.sApplication.
 * Other JSON answers and non-JSON bodies pass unchanged and send nothing. Broadcasts are read from
 * the Robolectric shadow of that same application.
 */
package com.midanor.dtdataengine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.info.HttpStatus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The interceptor broadcasts through DataRepository.sApplication, so it must be the
        // application whose shadow the tests inspect.
        DataRepository.sApplication = app;
    }

    private String fetch(String answer) throws IOException {
        server.enqueue(new MockResponse().setBody(answer));
        // A fresh client for each fetch, with only the interceptor under test.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build();
        return client.newCall(new Request.Builder().url(server.url("/app_api/user/getUser")).build())
                .execute().body().string();
    }

    @Test
    public void codeThreeIsRewordedAndBroadcastAsTokenExpiry() throws IOException {
        String body = fetch("{\"code\":3,\"success\":false,\"errorDetail\":\"token失效\"}");

        HttpStatus status = new Gson().fromJson(body, HttpStatus.class);
        assertEquals("帐号已在其他设备登录!", status.getErrorDetail());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Exactly one broadcast per code-3 answer, with the token action and the tokenExpired
        // extra.
        assertEquals(1, sent.size());
        assertEquals("com.dtdtream.qdgovernment.action.token", sent.get(0).getAction());
        assertEquals("Token过期了", sent.get(0).getStringExtra("tokenExpired"));
    }

    @Test
    public void otherAnswersAndNonJsonPassUntouchedWithoutBroadcast() throws IOException {
        String ok = "{\"code\":0,\"success\":true,\"data\":{\"token\":\"t1\"}}";
        assertEquals(ok, fetch(ok));
        // A non-JSON body does not make the interceptor fail; it passes as sent.
        assertEquals("<html>维护中</html>", fetch("<html>维护中</html>"));
        // Robolectric gives each test a fresh application, so an empty list means neither fetch
        // broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
