/*
 * Shows the details of a bound account passed in by the caller. After the user confirms in an
 * AuthUnbindAlterDialog, it opens AuthUnbindVerificationActivity. The extras read in getIntentData
 * fill three text views, while phone, originalPhone and channel are only held and forwarded on
 * confirmation. isActivityExist is true between onStart and onStop, and the unbind button opens
 * the dialog only within that window.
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

/**
 * 公积金解绑页面
 */

public class FundUnbindActivity extends BaseActivity implements View.OnClickListener, AuthUnbindAlterDialog.OnConfirmClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvFundName;
    private TextView mTvFundIdCode;
    private TextView mTvFundCode;
    private TextView mTvFundUnbind;
    private LinearLayout mLlFundCode;
    private String mFundName;
    private String mFundIdCode;
    private String mFundCode;
    private String mPhone;
    private String mOriginalPhone;
    private String mChannel;
    private View mVFundCode;
    /**
     * Set in onStart and cleared in onStop; it decides whether a click on the unbind button may
     * open the dialog.
     */
    private boolean isActivityExist;


    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_fund_unbind;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvFundName = (TextView) findViewById(R.id.tv_fund_name);
        mTvFundIdCode = (TextView) findViewById(R.id.tv_fund_idcode);
        mTvFundCode = (TextView) findViewById(R.id.tv_fund_fundcode);
        mTvFundUnbind = (TextView) findViewById(R.id.tv_fund_unbind);
        mLlFundCode = (LinearLayout) findViewById(R.id.ll_fund_code);
        mVFundCode = findViewById(R.id.v_fund_code);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("\u516c\u79ef\u91d1\u8ba4\u8bc1");

        // Must run after findView, because getIntentData writes the extras straight into the text
        // views it looks up.
        getIntentData();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvFundUnbind.setOnClickListener(this);
    }

    private void getIntentData() {
        // Without extras nothing is set: the text views keep their layout content and the values
        // forwarded on confirmation stay null.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        mFundName = bundle.getString("fundName");
        mFundIdCode = bundle.getString("fundIdCode");
        mFundCode = bundle.getString("fundCode");
        mPhone = bundle.getString("phone");
        mOriginalPhone = bundle.getString("originalPhone");
        mChannel = bundle.getString("channel");

        mTvFundName.setText(mFundName);
        mTvFundIdCode.setText(mFundIdCode);
        mTvFundCode.setText(mFundCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_fund_unbind) {
            // A click that arrives after onStop is dropped instead of opening a dialog on a
            // stopped activity.
            if (!isActivityExist) {
                return;
            }
            showUnbindDialog();
        }
    }

    private void showUnbindDialog() {
        AuthUnbindAlterDialog authUnbindAlterDialog = new AuthUnbindAlterDialog(this);
        authUnbindAlterDialog.setFirstContent("1\u3001\u8be5\u64cd\u4f5c\u5c06\u89e3\u9664\u60a8\u7684\u516c\u79ef\u91d1\u8ba4\u8bc1\uff0c\u4e0d\u5f71\u54cd\u5176\u4ed6\u7684\u8ba4\u8bc1\u72b6\u6001\uff1b");
        authUnbindAlterDialog.setSecondContent("2\u3001\u89e3\u7ed1\u6210\u529f\u540e\uff0c\u60a8\u5c06\u5931\u53bb\u516c\u79ef\u91d1\u7684\u8ba4\u8bc1\u4ee5\u53ca\u76f8\u5173\u7684\u670d\u52a1\uff1b");
        // Passes this activity, which implements the dialog's OnConfirmClickListener interface.
        authUnbindAlterDialog.setOnLoginClickListener(this);
        authUnbindAlterDialog.show();
    }

    @Override
    public void onConfirmClick(View v) {
        // Only phone, originalPhone and channel are forwarded, not the displayed name or codes; an
        // extra that was never supplied is forwarded as null.
        Bundle bundle = new Bundle();
        bundle.putString("phone", mPhone);
        bundle.putString("originalPhone", mOriginalPhone);
        bundle.putString("channel", mChannel);
        turnToNextActivity(AuthUnbindVerificationActivity.class, bundle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onStart below, so the flag reflects whether the activity is currently
        // started.
        isActivityExist = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityExist = true;
    }
}
