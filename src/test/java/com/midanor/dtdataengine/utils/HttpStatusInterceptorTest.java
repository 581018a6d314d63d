/*
 * Runs a bare OkHttpClient with only HttpStatusInterceptor against MockWebServer. It checks that
 * an HTTP error status is rewritten into a 200 response. The rewritten JSON body, parsed as
 * HttpStatus, has success false, resultCode equal to the original status and a fixed text chosen
 * per status. It also checks that a 200 JSON answer passes byte for byte.
 */
package com.midanor.dtdataengine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.midanor.dtdataengine.info.HttpStatus;

import org.junit.Rule;
import org.junit.Test;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class HttpStatusInterceptorTest {

    /**
     * As a JUnit rule, the server starts before each test and shuts down after it.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new HttpStatusInterceptor()).build();

    /**
     * Each call enqueues exactly one answer and requests a path under /app_api.
     */
    private Response call(MockResponse answer) throws IOException {
        server.enqueue(answer);
        return client.newCall(new Request.Builder().url(server.url("/app_api/x")).build()).execute();
    }

    @Test
    public void errorStatusesBecomeA200FailureCarryingTheirCode() throws IOException {
        Response busy = call(new MockResponse().setResponseCode(503));
        assertEquals(200, busy.code());
        HttpStatus status = new Gson().fromJson(busy.body().string(), HttpStatus.class);
        assertFalse(status.isSuccess());
        assertEquals(503, status.getResultCode());
        assertEquals("当前用户过多，请稍后再试", status.getErrorDetail());

        // The HTML body sent with 500 is replaced as well, since Gson must parse the result as
        // HttpStatus.
        Response broken = call(new MockResponse().setResponseCode(500).setBody("<html>error</html>"));
        status = new Gson().fromJson(broken.body().string(), HttpStatus.class);
        assertEquals(500, status.getResultCode());
        assertEquals("网络或服务器错误，请稍后重试", status.getErrorDetail());
    }

    @Test
    public void successfulAnswersPassUnchanged() throws IOException {
        Response ok = call(new MockResponse().setBody("{\"success\":true,\"data\":\"a\"}"));
        assertEquals(200, ok.code());
        assertEquals("{\"success\":true,\"data\":\"a\"}", ok.body().string());
    }
}
