/*
 * Runs the Alipay authorization step of real-name verification. Tapping the go button asks
 * AuthIdentityController for authorization info. getAuthCode takes an auth-info string and calls
 * the SDK's authV2 on a new worker thread, then posts the returned map to mHandler. The handler
 * runs on the main thread, checks the result status and code, and sends a non-empty authorization
 * code to the controller's aliPayNameAuth. onDestroy drops any result still queued in the handler.
 */
package com.midanor.dtuser.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;
import com.midanor.dtuser.bean.AuthResult;
import com.midanor.dtuser.controller.AuthIdentityController;

import java.util.Map;

public class AliRealNameAuthActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AliRealNameAuthActivity.class.getSimpleName();
    /**
     * The what-value that tags SDK results posted by getAuthCode; any message with another what
     * reaches the default branch and is ignored.
     */
    private static final int SDK_AUTH_FLAG = 2017;

    private ImageView mIvBack;
    private TextView mTvContent;
    private TextView mTvGo;

    private AuthIdentityController mAuthIdentityController;
    /**
     * Holds the authorization code of the latest result that passed both status checks; it is left
     * unchanged when authorization fails.
     */
    private String mAuthCode;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult
                            .getResultCode(), "200")) {
                        Log.d(TAG, "授权成功");
                        mAuthCode = authResult.getAuthCode();
                        // An empty or missing code skips the server call, so a successful status
                        // with no code ends silently.
                        if (!Tools.isEmpty(mAuthCode)) {
                            mAuthIdentityController.aliPayNameAuth(mAuthCode);
                        }
                    } else {
                        // 其他状态值则为授权失败
                        Log.d(TAG, "授权失败");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_ali_name_auth;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_ali_left);
        mTvContent = (TextView) findViewById(R.id.tv_ali_name_content);
        mTvGo = (TextView) findViewById(R.id.tv_go);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvContent.setText(Html.fromHtml("本过程需要<font color='#FFCA7E'>您本人</font>亲自完成，仅需要1分钟！<br/>" +
                "请准备好<font color='#FFCA7E'>身份证</font>等有效证件。<br/>" +
                "您提交的材料将只会用于实名认证审核。"));
        mAuthIdentityController = new AuthIdentityController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvGo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_ali_left) {
            finish();
        } else if (id == R.id.tv_go) {
            // Only starts the flow; the auth-info string that getAuthCode needs is obtained
            // through the controller.
            mAuthIdentityController.getAuthInfo();
        }
    }

    /**
     * authV2 blocks until the user finishes in the SDK, so it runs on a new thread and the result
     * is handed back through mHandler instead of touching views directly.
     */
    public void getAuthCode(final String authInfo) {

        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(AliRealNameAuthActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes results already queued, so a result that arrives just before destruction is
            // not handled on a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
