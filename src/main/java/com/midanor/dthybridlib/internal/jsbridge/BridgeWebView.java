package com.midanor.dthybridlib.internal.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView holding the native side of the JavaScript bridge. Handlers are registered by name; the
 * page's calls reach them, and their answers go back to the page's callbacks. Native code calls the
 * page's handlers with callHandler and gets each answer once in its CallBackFunction.
 *
 * Messages from the page arrive as BridgeWebViewClient sees the bridge's URLs: the page signals
 * that messages wait (flushMessageQueue asks for them) and hands them over in a return URL
 * (handlerReturnData). Messages to the page run as script in it; those sent before the page has
 * finished loading wait in the startup list until BridgeWebViewClient.onPageFinished sends them.
 */
public class BridgeWebView extends WebView {

    private static final String CALLBACK_ID_FORMAT = "JAVA_CB_%d_%d";

    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> mMessageHandlers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private List<Message> mStartupMessage = new ArrayList<>();
    private long mUniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public List<Message> getStartupMessage() {
        return mStartupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        mStartupMessage = startupMessage;
    }

    /**
     * Takes the page's messages that name no registered handler.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mMessageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler of that name with data; its answer reaches callBack once.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        Message m = new Message();
        m.setHandlerName(handlerName);
        m.setData(data);
        if (callBack != null) {
            String callbackId = String.format(CALLBACK_ID_FORMAT, ++mUniqueId, System.currentTimeMillis());
            mResponseCallbacks.put(callbackId, callBack);
            m.setCallbackId(callbackId);
        }
        queueMessage(m);
    }

    /**
     * A return URL from the page: the data goes to the request that named the function, once.
     */
    void handlerReturnData(String url) {
        String function = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction callBack = mResponseCallbacks.remove(function);
        if (callBack != null) {
            callBack.onCallBack(BridgeUtil.getDataFromReturnUrl(url));
        }
    }

    /**
     * Asks the page for its waiting messages; they come back in a return URL.
     */
    void flushMessageQueue() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mResponseCallbacks.put(BridgeUtil.FETCH_QUEUE_FUNCTION, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        if (!TextUtils.isEmpty(data)) {
                            handleMessages(Message.toArrayList(data));
                        }
                    }
                });
                evaluateJavascript(BridgeUtil.JS_FETCH_QUEUE, null);
            }
        });
    }

    /**
     * An answer (responseId) goes to the native callback waiting for it and is dropped when none
     * waits; a call goes to the handler it names, or to the default handler when that name has
     * none, with a function that answers the page when the page gave a callbackId.
     */
    private void handleMessages(List<Message> messages) {
        for (Message m : messages) {
            String responseId = m.getResponseId();
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction callBack = mResponseCallbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(m.getResponseData());
                }
                continue;
            }
            CallBackFunction responseFunction = null;
            final String callbackId = m.getCallbackId();
            if (!TextUtils.isEmpty(callbackId)) {
                responseFunction = new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Message response = new Message();
                        response.setResponseId(callbackId);
                        response.setResponseData(data);
                        queueMessage(response);
                    }
                };
            }
            BridgeHandler handler = TextUtils.isEmpty(m.getHandlerName()) ? null : mMessageHandlers.get(m.getHandlerName());
            if (handler == null) {
                handler = mDefaultHandler;
            }
            if (handler != null) {
                handler.handle(m.getData(), responseFunction);
            }
        }
    }

    private void queueMessage(Message m) {
        if (mStartupMessage != null) {
            mStartupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * Runs the message in the page's side of the bridge, on the main thread.
     */
    void dispatchMessage(Message m) {
        final String script = String.format(BridgeUtil.JS_HANDLE_MESSAGE, BridgeUtil.escapeForJs(m.toJson()));
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
