/*
 * Shows the Alipay real-name binding and lets the user start unbinding it. The phone, original
 * phone and channel extras from the launching intent are stored, and after the user confirms in an
 * AliUnbindConfirmAlterDialog they are forwarded unchanged to AuthUnbindVerificationActivity. The
 * isActivityExist flag, kept by onStart and onStop, decides whether the delete tap may open the
 * dialog.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtuser.R;
import com.midanor.dtuser.dialog.AliUnbindConfirmAlterDialog;

public class AliRealNameUnbindActivity extends BaseActivity implements View.OnClickListener, AliUnbindConfirmAlterDialog.OnConfirmClickListener {
    private ImageView mIvBack;
    private TextView mTvAliAccount;
    private TextView mTvDeleteAuth;

    private String mPhone;
    private String mOriginalPhone;
    private String mChannel;

    /**
     * True only between onStart and onStop, so the dialog opens only while the activity is
     * visible.
     */
    private boolean isActivityExist;
    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_ali_name_auth_unbind;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_ali_left);
        mTvAliAccount = (TextView) findViewById(R.id.tv_ali_account);
        mTvDeleteAuth = (TextView) findViewById(R.id.tv_delete_auth);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntentData();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvDeleteAuth.setOnClickListener(this);
    }

    private void getIntentData() {
        // When there are no extras, all three fields stay null and are forwarded as null if the
        // user confirms.
        if (getIntent() == null || getIntent().getExtras() == null){
            return;
        }

        Bundle bundle = getIntent().getExtras();
        mPhone = bundle.getString("phone");
        mOriginalPhone = bundle.getString("originalPhone");
        mChannel = bundle.getString("channel");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_ali_left){
            finish();
        }else if (id == R.id.tv_delete_auth){
            // A tap that arrives while the activity is stopped does nothing, so no dialog is
            // attached to a hidden window.
            if (isActivityExist){
                showConfirmDialog();
            }
        }
    }

    private void showConfirmDialog() {
        AliUnbindConfirmAlterDialog dialog = new AliUnbindConfirmAlterDialog(this);
        dialog.setOnConfirmClickListener(this);
        dialog.show();
    }

    @Override
    public void onConfirmClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", mPhone);
        bundle.putString("originalPhone", mOriginalPhone);
        bundle.putString("channel", mChannel);
        turnToNextActivity(AuthUnbindVerificationActivity.class, bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityExist = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityExist = false;
    }
}
