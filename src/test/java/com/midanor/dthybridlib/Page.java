package com.midanor.dthybridlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Plays the web page's side of the bridge, as the page's bridge script does: it signals waiting
 * messages with the bridge's URL, hands them over in the return URL the client reads, and reads
 * what the app ran in the page (the WebView's last evaluated script).
 */
public final class Page {

    private static final String HANDLE_MESSAGE = "WebViewJavascriptBridge._handleMessageFromNative('";

    private final BridgeWebView mView;
    private final ShadowWebView mShadow;

    public Page(BridgeWebView view) {
        mView = view;
        mShadow = shadowOf(view);
    }

    public WebViewClient client() {
        return mShadow.getWebViewClient();
    }

    public String loadedUrl() {
        return mShadow.getLastLoadedUrl();
    }

    /** The page has loaded: the bridge's waiting messages go out. */
    public void finishLoading() {
        client().onPageFinished(mView, mShadow.getLastLoadedUrl());
    }

    /** Hands the messages (a JSON array) to the app. */
    public void send(String messages) {
        client().shouldOverrideUrlLoading(mView, "ddjsscheme://__QUEUE_MESSAGE__/");
        assertEquals("WebViewJavascriptBridge._fetchQueue();", mShadow.getLastEvaluatedJavascript());
        try {
            client().shouldOverrideUrlLoading(mView, "ddjsscheme://return/_fetchQueue/" + URLEncoder.encode(messages, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** The page's call of a native module ("dd.native.call") expecting an answer under callbackId. */
    public void call(String handlerName, JSONObject params, String callbackId) {
        try {
            JSONObject data = new JSONObject().put("handlerName", handlerName).put("params", params);
            send(new JSONArray().put(new JSONObject()
                    .put("handlerName", "dd.native.call")
                    .put("data", data.toString())
                    .put("callbackId", callbackId)).toString());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The last message the app sent into the page, or null when it sent none. */
    public JSONObject lastMessage() {
        String script = mShadow.getLastEvaluatedJavascript();
        if (script == null || !script.startsWith(HANDLE_MESSAGE)) {
            return null;
        }
        String literal = script.substring(HANDLE_MESSAGE.length(), script.length() - "');".length());
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\\') {
                char next = literal.charAt(++i);
                json.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else {
                json.append(c);
            }
        }
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The answer the app sent to the page's callback, as the callback receives it. */
    public JSONObject answer(String callbackId) {
        JSONObject message = lastMessage();
        try {
            assertEquals(callbackId, message == null ? null : message.optString("responseId"));
            return new JSONObject(message.getString("responseData"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
