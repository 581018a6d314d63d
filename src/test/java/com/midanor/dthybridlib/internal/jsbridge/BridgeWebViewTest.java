/*
 * Opens BridgeActivity with a url extra, takes its bridge WebView and wraps it in Page so that
 * each test plays the page's half of the bridge. finishLoading fires onPageFinished, send pushes a
 * JSON array through the queue-fetch URLs, and lastMessage parses the last script the app
 * evaluated. Handlers are registered on the view itself, so the tests cover dispatch by
 * handlerName, the default handler for unknown or missing names, matching of answers to callbacks
 * by responseId, and holding outgoing messages until the page has loaded.
 */
package com.midanor.dthybridlib.internal.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.midanor.dthybrid.BridgeActivity;
import com.midanor.dthybridlib.Page;
import com.midanor.dthybridlib.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge's message rules on the app's page screen, driven as the page and BridgeWebViewClient
 * drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {

    private BridgeWebView mView;
    private Page mPage;

    /**
     * A new activity for each test, so no handler or pending callback carries over from one test
     * to the next.
     */
    @Before
    public void setUp() {
        BridgeActivity activity = Robolectric.buildActivity(BridgeActivity.class,
                new Intent().putExtra("url", "https://service.example/page")).setup().get();
        mView = activity.findViewById(R.id.wv_bridge);
        mPage = new Page(mView);
    }

    @Test
    public void pageCallReachesItsHandlerAndTheAnswerItsCallback() throws Exception {
        // Loading finishes first so the app's answer is sent straight into the page; the last test
        // shows messages wait until then.
        mPage.finishLoading();
        mView.registerHandler("echo", (data, function) -> function.onCallBack("echo:" + data));

        // The handler gets "hi" and answers "echo:hi", which goes back tagged with the page's
        // callbackId cb_1 as responseId.
        mPage.send("[{\"handlerName\":\"echo\",\"data\":\"hi\",\"callbackId\":\"cb_1\"}]");

        JSONObject answer = mPage.lastMessage();
        assertEquals("cb_1", answer.getString("responseId"));
        assertEquals("echo:hi", answer.getString("responseData"));
    }

    @Test
    public void unknownHandlerNameGoesToTheDefaultHandler() throws Exception {
        mPage.finishLoading();
        List<String> seen = new ArrayList<>();
        mView.setDefaultHandler((data, function) -> seen.add(data));

        // The first message names a handler nobody registered and the second has no handlerName at
        // all; both reach the default handler, in array order, giving ["x", "y"].
        mPage.send("[{\"handlerName\":\"no.such.handler\",\"data\":\"x\"},{\"data\":\"y\"}]");

        assertEquals(List.of("x", "y"), seen);
    }

    @Test
    public void responseReachesTheRightCallbackOnce() throws Exception {
        mPage.finishLoading();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        mView.callHandler("page.first", "1", first::add);
        // The callbackId the app generated for this call is read from the message it evaluated in
        // the page.
        String firstId = mPage.lastMessage().getString("callbackId");
        mView.callHandler("page.second", "2", second::add);
        String secondId = mPage.lastMessage().getString("callbackId");

        // Answers are sent in reverse call order, so only matching by responseId, not by position,
        // routes "a" to the first call and "b" to the second.
        JSONArray answers = new JSONArray()
                .put(new JSONObject().put("responseId", secondId).put("responseData", "b"))
                .put(new JSONObject().put("responseId", firstId).put("responseData", "a"));
        mPage.send(answers.toString());
        // Sending the same answers again must not call either callback a second time, so each list
        // ends with one entry.
        mPage.send(answers.toString());

        assertEquals(List.of("a"), first);
        assertEquals(List.of("b"), second);
    }

    @Test
    public void messagesWaitUntilThePageHasLoaded() throws Exception {
        mView.callHandler("page.ready", "early", null);
        // Before onPageFinished nothing has been evaluated in the page, so lastMessage is null.
        assertNull(mPage.lastMessage());

        // The held message goes out once the page reports it has loaded.
        mPage.finishLoading();

        JSONObject message = mPage.lastMessage();
        assertEquals("page.ready", message.getString("handlerName"));
        assertEquals("early", message.getString("data"));
    }
}
