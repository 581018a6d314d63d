package com.midanor.dthybridlib.biz;

import android.content.Context;

import com.midanor.dthybridlib.HybridActivity;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;
import com.midanor.dthybridlib.internal.module.HybridModule;

/**
 * The page's calls biz.user.*: the signed-in user, a fresh token, face verification.
 */
public class User extends HybridModule {

    public User(BridgeWebView webView, Context context) {
        super(webView, context);
    }

    /**
     * biz.user.getUserInfo: the user's token, id and auth level; sign-in first when signed out.
     */
    public void getUserInfo(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            host.getUserInfo(function);
        }
    }

    /**
     * biz.user.fetchToken: signs in and answers the new token.
     */
    public void fetchToken(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            host.fetchToken(function);
        }
    }

    /**
     * biz.user.zhimaRealAuthentication: verifies the signed-in user's face.
     */
    public void zhimaRealAuthentication(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            host.zhimaRealAuthentication(function);
        }
    }
}
