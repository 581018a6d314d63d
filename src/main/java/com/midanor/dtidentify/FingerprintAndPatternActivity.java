/*
 * Hosts the fingerprint and pattern screen and reports the outcome to the caller through
 * setResult. The activity sets RESULT_OK and finishes after onSuccess or onPatternSuccess, and
 * sets RESULT_CANCELED and finishes when the close text is tapped. onFailed, onCancel and
 * onDeviceLocked leave the activity open with no result set. Each onResume creates a new
 * IdentifyController and hides the views that only the login screen uses.
 */
package com.midanor.dtidentify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtidentify.controller.IdentifyController;

/**
 * 指纹识别/手势密码页面
 */
public class FingerprintAndPatternActivity extends BaseActivity implements FingerprintAndPatternFragment.PatternAuthListener
,FingerprintAndPatternFragment.FingerprintAuthListener{

    @Deprecated
    public static final String PAGE="page";
    @Deprecated
    public static final String LOCK_SETTING_PAGE = "LockSettingPage";


    @Deprecated
    public String page;

    private TextView tvClose;
    private IdentifyController identifyController;

    @Override
    protected int initLayout() {
        return R.layout.dtidentify_activity_fingerprint_and_pattern;
    }

    @Override protected void initView(Bundle savedInstanceState) {

    }

    @Override protected void findView() {
        tvClose = (TextView) findViewById(R.id.tv_close);
        tvAuthPwd = (TextView) findViewById(R.id.tv_authPwd);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume, so coming back from the background replaces the previous
        // controller instance.
        identifyController = new IdentifyController(this);

        /*----------------------------隐藏登录页面用的视图----------------------------*/
        findViewById(R.id.ll_fingerprintPwd).setVisibility(View.GONE);
        findViewById(R.id.tv_forgot).setVisibility(View.GONE);
        findViewById(R.id.v_line).setVisibility(View.GONE);
        findViewById(R.id.tv_loginPattern).setVisibility(View.GONE);
    }


    @Override
    protected void initListener() {
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is reported as cancellation, so the caller can tell it apart from a
                // successful check.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Deprecated
    private TextView tvAuthPwd;

    /**
     * Failure, cancel and device lockout keep the screen open and set no result.
     */
    @Override public void onFailed() {

    }

    @Override public void onCancel() {

    }

    @Override public void onSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override public void onDeviceLocked() {

    }

    @Override public void onPatternSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
