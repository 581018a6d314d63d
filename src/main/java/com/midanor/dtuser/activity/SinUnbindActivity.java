/*
 * Shows a social security card's holder name, ID code and card code taken from the launching
 * intent, and lets the user start unbinding it. Tapping unbind opens a confirmation dialog that
 * registers this activity as its confirm listener. On confirm, only the phone, original phone and
 * channel extras are passed on to AuthUnbindVerificationActivity. The isActivityExist flag is set
 * true in onStart and false in onStop, and it keeps the dialog from opening while the activity is
 * stopped.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtuser.R;
import com.midanor.dtuser.dialog.AuthUnbindAlterDialog;

public class SinUnbindActivity extends BaseActivity implements
        View.OnClickListener,AuthUnbindAlterDialog.OnConfirmClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvSinName;
    private TextView mTvSinIdCode;
    private TextView mTvSinCode;
    private TextView mTvUnbind;
    private LinearLayout mLlSinCode;
    private View mVSinCode;

    /**
     * True only between onStart and onStop. It starts false, so an unbind click before the first
     * onStart is ignored.
     */
    private boolean isActivityExist;
    private String mSinName;
    private String mSinIdCode;
    private String mSinCode;
    private String mPhone;
    private String mOriginalPhone;
    private String mChannel;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_sin_unbind;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSinName = findViewById(R.id.tv_sin_name);
        mTvSinIdCode = findViewById(R.id.tv_sin_idcode);
        mTvSinCode = findViewById(R.id.tv_sin_sincode);
        mTvUnbind = findViewById(R.id.tv_unbind);
        mLlSinCode = findViewById(R.id.ll_sin_code);
        mVSinCode = findViewById(R.id.v_sin_code);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("社会保障卡");
        getIntentData();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvUnbind.setOnClickListener(this);
    }

    /**
     * Copies all six extras into fields, but only the three card values are shown; the phone and
     * channel values are kept for onConfirmClick. With no intent or no extras nothing is read, the
     * fields stay null and the text views are left untouched.
     */
    private void getIntentData() {
        if (null != getIntent() && null != getIntent().getExtras()){
            Bundle mBundle = getIntent().getExtras();
            mSinName = mBundle.getString("sinName");
            mSinIdCode = mBundle.getString("sinIdCode");
            mSinCode = mBundle.getString("sinCode");
            mPhone = mBundle.getString("phone");
            mOriginalPhone =mBundle.getString("originalPhone");
            mChannel = mBundle.getString("channel");

            mTvSinName.setText(mSinName);
            mTvSinIdCode.setText(mSinIdCode);
            mTvSinCode.setText(mSinCode);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_unbind) {
            // Skips the dialog once onStop has run, until the next onStart sets the flag again.
            if (!isActivityExist) {
                return;
            }
            showUnbindDialog();
        }
    }

    /***
     * 1、该操作将解除您的社会保障卡认证，不影响其他的认证状态；
     * 2、解绑成功后，您将失去社会保障卡的认证以及相关的服务；
     */
    private void showUnbindDialog() {
        AuthUnbindAlterDialog mDialog = new AuthUnbindAlterDialog(this);
        mDialog.setFirstContent("1、该操作将解除您的社会保障卡认证，不影响其他的认证状态；");
        mDialog.setSecondContent("2、解绑成功后，您将失去社会保障卡的认证以及相关的服务；");
        // Registers this activity as the dialog's listener, so its onConfirmClick handles the
        // confirm action.
        mDialog.setOnLoginClickListener(this);
        mDialog.show();
    }

    @Override
    public void onConfirmClick(View view) {
        // Builds a fresh bundle for the verification step. If an extra was absent, its null value
        // is put as is.
        Bundle mBundle = new Bundle();
        mBundle.putString("phone", mPhone);
        mBundle.putString("originalPhone",mOriginalPhone);
        mBundle.putString("channel",mChannel);
        turnToNextActivity(AuthUnbindVerificationActivity.class,mBundle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityExist = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityExist = true;
    }
}
