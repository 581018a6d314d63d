package com.midanor.dthybridlib.internal.module;

import android.content.Context;

import com.midanor.dthybridlib.HybridActivity;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;
import com.midanor.dthybridlib.internal.result.FailResult;
import com.midanor.dthybridlib.internal.result.SuccessResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the classes that take the page's calls "a.b.method" (as com.midanor.dthybridlib.a.B, made
 * with the page's BridgeWebView and its screen, then method(params, callback)). Most need the page
 * to be shown by a HybridActivity.
 */
public abstract class HybridModule {

    protected final BridgeWebView mWebView;
    protected final Context mContext;

    public HybridModule(BridgeWebView webView, Context context) {
        mWebView = webView;
        mContext = context;
    }

    /**
     * The HybridActivity showing the page, or null once the page has been told the call is not
     * available here.
     */
    protected HybridActivity host(CallBackFunction function) {
        if (mContext instanceof HybridActivity) {
            return (HybridActivity) mContext;
        }
        fail(function, "not available on this page");
        return null;
    }

    protected static void succeed(CallBackFunction function) {
        if (function != null) {
            function.onCallBack(new SuccessResult().toJson());
        }
    }

    protected static void fail(CallBackFunction function, String message) {
        if (function != null) {
            function.onCallBack(new FailResult(message).toJson());
        }
    }

    protected static JSONObject parse(String params) {
        try {
            return params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Runs the page's "dd.native.call" {handlerName, params} on the module class it names, for pages
     * shown outside a HybridActivity (which does the same itself). A name no class or method takes
     * is answered as a failure.
     */
    public static void dispatch(BridgeWebView webView, Context context, String data, CallBackFunction function) {
        try {
            JSONObject json = new JSONObject(data);
            String[] names = json.getString("handlerName").split("\\.");
            if (names.length < 2 || names[names.length - 2].isEmpty()) {
                fail(function, "unsupported call");
                return;
            }
            StringBuilder className = new StringBuilder("com.midanor.dthybridlib");
            for (int i = 0; i < names.length - 2; i++) {
                className.append('.').append(names[i]);
            }
            String simpleName = names[names.length - 2];
            className.append('.').append(Character.toUpperCase(simpleName.charAt(0))).append(simpleName.substring(1));
            Class<?> moduleClass = Class.forName(className.toString());
            Object module = moduleClass.getConstructor(BridgeWebView.class, Context.class).newInstance(webView, context);
            moduleClass.getMethod(names[names.length - 1], String.class, CallBackFunction.class)
                    .invoke(module, json.optString("params"), function);
        } catch (JSONException | ReflectiveOperationException e) {
            fail(function, "unsupported call");
        }
    }
}
