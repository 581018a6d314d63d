/*
 * Hosts a bundled local HTML page in a bridge web view and turns its custom-scheme navigations
 * into native screens, gating each one on a stored login record. Login state is the "userinfo"
 * entry of the "user_info" preferences store; when it is empty, the login flow starts both at
 * startup and on any gated link. initListener subscribes to login, logout, update and
 * "backups_false" bus events composed with bindToLifecycle(), and it requests a token refresh
 * whose result is pushed into the JS SDK. The back key walks the web view history first, then
 * needs a second press within two seconds to finish and exit the process.
 */
package com.midanor.qdgovernment.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.midanor.qdgovernment.R;
import com.hanweb.android.complat.http.callback.RequestCallBack;
import com.hanweb.android.complat.utils.SPUtils;
import com.hanweb.android.jssdklib.intent.WebviewCountActivity;
import com.hanweb.android.utils.HanwebJSSDKUtil;
import com.hanweb.android.utils.RxBus;
import com.hanweb.android.weexlib.HanwebWeex;

import valleto.valleto.ValleTo;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class QDBackupsAppActivity extends BaseActivity {
    /**
     * Set by the first back press once there is no web history left, and cleared by mHandler after
     * SEND_DELAY_TIME; a back press while it is true exits.
     */
    private boolean isExit = false;
    /**
     * Window in milliseconds in which the second back press must arrive.
     */
    private static final int SEND_DELAY_TIME = 2000;
    private BridgeWebView mBwWebView;

    @Override
    protected int initLayout() {
        return R.layout.activity_backups_app;
    }

    @Override
    protected void findView() {
        mBwWebView = findViewById(R.id.bw_webview);
        // The progress dialog opened here stays until onPageFinished dismisses it.
        showDialog("正在进入灾备系统...");
        mBwWebView.loadUrl("file:///android_asset/backups_App/index.html");
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Captures the activity so the anonymous WebViewClient can pass it as the context to the
        // navigation helpers.
        QDBackupsAppActivity that = this;
        mBwWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //h5调用原生页面
                Uri url = request.getUrl();
                String content = url.toString();
                // Only URLs containing the custom scheme are intercepted, and every other URL gets
                // default handling. The checks use contains rather than a prefix match, so the
                // scheme may appear anywhere in the URL.
                if (content.contains("hzzwfw://")){
                    // startUrl is null when the query has no "url" parameter, and it is passed on
                    // unchanged.
                    String startUrl = url.getQueryParameter("url");//判断跳转的字段
                    String title = url.getQueryParameter("title");
                    title = TextUtils.isEmpty(title) ? "" : title;
                    // The three action checks are separate ifs, so a URL containing several action
                    // names would run every matching branch.
                    if (content.contains("hzzwfw://openUrl")) {
                        if (isLogin()){
                            WebviewCountActivity.intentActivity(that, startUrl, title, "","");
                        }else{
                            HanwebWeex.intnetLogin(that);
                        }
                    }
                    if (content.contains("hzzwfw://openUserInfo")) {
                        Log.e("TAG", "shouldOverrideUrlLoading3: " + isLogin());
                        if (isLogin()){
                            HanwebWeex.intentUserInfo(that);
                        }else{
                            HanwebWeex.intnetLogin(that);
                        }
                    }
                    if (content.contains("hzzwfw://openWebUrl")) {
                        if (isLogin()){
                            // An empty title was replaced by the literal "" above, so this
                            // reference comparison lets only a non-empty title into the static
                            // OpenUrlUtil.mTitle.
                            if (title != ""){
                                OpenUrlUtil.mTitle = title;
                            }
                            OpenUrlUtil.openUrl(that, startUrl);
                        }else{
                            HanwebWeex.intnetLogin(that);
                        }
                    }
                    // Returning true stops the web view loading any custom-scheme URL itself, even
                    // when no action name matched.
                    return true;
                }
                    return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }
        });
        // Runs after the client is attached, so a user with no stored record is sent to login
        // straight away.
        if (!isLogin()){
            HanwebWeex.intnetLogin(this);
        }
    }

    /**
     * Logged in means only that the stored string is non-empty; its JSON content is not checked.
     */
    private Boolean isLogin() {
        String userInfo = SPUtils.init("user_info").getString("userinfo","");
        Log.e("TAG", "isLogin: " + !TextUtils.isEmpty(userInfo));
        return !TextUtils.isEmpty(userInfo);
    }

    @Override
    protected void initListener() {
        initData();
    }

    private void initData() {
        //登录
        RxBus.getInstace().toObservable("login").compose(bindToLifecycle()).subscribe(o -> {
            showUserInfo();
        });
        //登出
        RxBus.getInstace().toObservable("logout").compose(bindToLifecycle()).subscribe(o -> {
            logout();
        });
        //更新
        RxBus.getInstace().toObservable("update").compose(bindToLifecycle()).subscribe(o -> {
            showUserInfo();
        });

        // This subscription uses a different RxBus class from the three above, so "backups_false"
        // must be posted on that bus to reach showApp.
        com.midanor.dtbase.utils.RxBus.getInstace().toObservable("backups_false")
                .compose(bindToLifecycle())
                .subscribe((Object o1) -> {
                    showApp();
                });

        HanwebWeex.refreshToken(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.e("TAG", "jissdkRefreshtoken: success");
                try {
                    // The refreshed tokens are forwarded only while a user record is still stored.
                    if (isLogin()){
                        // The user type defaults to 1 when none is saved.
                        int userType = SharedPreferencesUtil.getInt("user_type",1);
                        JSONObject object = new JSONObject(response);
                        // JSONObject.get throws JSONException when either key is absent; the catch
                        // below swallows it and nothing is transmitted.
                        object.put("refreshtoken", object.get("refreshtoken"));
                        object.put("token", object.get("token"));
                        object.put("usertype", userType);
                        HanwebJSSDKUtil.TransmittingUserInfo(object.toString(), userType);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Only failure code 100003 logs the user out; any other failure is ignored.
                if (code == 100003) {
                    logout();
                }
            }
        });
    }



    /**
     * Any stored usertype other than 1 is sent and saved as 2; for example, a stored 3 takes the
     * else branch and becomes 2, and a missing usertype counts as 1. An empty record makes new
     * JSONObject("") throw, which is caught, so no toast is shown.
     */
    private void showUserInfo() {
        String userInfo = SPUtils.init("user_info").getString("userinfo","");
        Log.e("TAG", "showUserInfo: " + !TextUtils.isEmpty(userInfo));
        try {
            JSONObject object = new JSONObject(userInfo);
            String token = object.optString("token", "");
            int usertype = object.optInt("usertype", 1);
            if (1 == usertype) {
                JSONObject object1 = new JSONObject();
                object1.put("refreshtoken", "");
                object1.put("token", token);
                object1.put("usertype", 1);
                SharedPreferencesUtil.putInt("user_type",1);
                HanwebJSSDKUtil.TransmittingUserInfo(object1.toString(), usertype);
            } else {
                JSONObject object1 = new JSONObject();
                object1.put("refreshtoken", "");
                object1.put("token", token);
                object1.put("usertype", 2);
                SharedPreferencesUtil.putInt("user_type",2);
                HanwebJSSDKUtil.TransmittingUserInfo(object1.toString(), 2);
            }
            Tools.showToast("登录成功！");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showApp() {
        turnToActivity(MainActivity.class);
    }


    /**
     * Clears the user preferences, resets the database, signs out of ValleTo only when statistics
     * were initialised, then removes "userinfo" so isLogin turns false before the JS SDK is told
     * to log out.
     */
    private void logout() {
        SharedPreferencesUtil.clearUser();
        App.sInstance.setDatabase();
        if (App.sIsInitStatistic) {
            ValleTo.userOutLogin();
        }
        SPUtils.init("user_info").remove("userinfo");
        HanwebJSSDKUtil.LoginOut();
        Tools.showToast("您已退出登录！");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web page history, and only leaves the page when there is
        // none.
        if(keyCode==KeyEvent.KEYCODE_BACK&&mBwWebView.canGoBack()){
            mBwWebView.goBack();
            return true;
        }
        if (keyCode==KeyEvent.KEYCODE_BACK){
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any message clears isExit; exit() posts one delayed by SEND_DELAY_TIME.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * Example: the first back press at 0 ms sets isExit and shows the toast; a second press at
     * 1500 ms finishes and calls System.exit(0); a second press at 2500 ms finds the flag cleared
     * and starts over.
     */
    private void exit(){
        if (!isExit){
            isExit = true;
            Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0,SEND_DELAY_TIME);
        }else{
            finish();
            System.exit(0);
        }
    }



}
