/*
 * Displays a driving licence file record passed in the intent (name, ID code and record code) and
 * offers to unbind it. The unbind button opens an AuthUnbindAlterDialog only while the activity is
 * between onStart and onStop. Confirming in the dialog opens AuthUnbindVerificationActivity with
 * the phone, original phone and channel from the same intent. The displayed licence values are not
 * forwarded.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtuser.R;
import com.midanor.dtuser.dialog.AuthUnbindAlterDialog;

public class DriveUnbindActivity extends BaseActivity implements View.OnClickListener, AuthUnbindAlterDialog.OnConfirmClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvDriveName;
    private TextView mTvDriveIdCode;
    private TextView mTvDriveCode;
    private TextView mTvDriveUnbind;
    /**
     * True between onStart and onStop; the unbind click opens the dialog only while this is set.
     */
    private boolean isActivityExist;
    private String mDriveName;
    private String mDriveIdCode;
    private String mDriveCode;
    private String mPhone;
    /**
     * Phone, original phone and channel are kept only to pass them on after the dialog is
     * confirmed.
     */
    private String mOriginalPhone;
    private String mChannel;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_drive_unbind;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDriveName = findViewById(R.id.tv_drive_name);
        mTvDriveIdCode = findViewById(R.id.tv_drive_idcode);
        mTvDriveCode = findViewById(R.id.tv_drive_drivecode);
        mTvDriveUnbind = findViewById(R.id.tv_drive_unbind);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("驾驶证档案编号");
        getIntentData();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvDriveUnbind.setOnClickListener(this);
    }


    private void getIntentData() {
        // With no intent or no extras, every field stays null and the three text views keep their
        // layout text.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        mDriveName = bundle.getString("driveName");
        mDriveIdCode = bundle.getString("driveIdCode");
        mDriveCode = bundle.getString("driveCode");
        mPhone = bundle.getString("phone");
        mOriginalPhone = bundle.getString("originalPhone");
        mChannel = bundle.getString("channel");
        mTvDriveName.setText(mDriveName);
        mTvDriveIdCode.setText(mDriveIdCode);
        mTvDriveCode.setText(mDriveCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_drive_unbind) {
            // 仅在页面可见时弹出解绑确认框
            if (isActivityExist)
                showUnbindDialog();
        }
    }

    private void showUnbindDialog() {
        AuthUnbindAlterDialog dialog = new AuthUnbindAlterDialog(this);
        dialog.setFirstContent("1、该操作将解除您的驾驶证档案编号认证，不影响其他的认证状态；");
        dialog.setSecondContent("2、解绑成功后，您将失去驾驶证档案编号的认证以及相关的服务；");
        // Registers this activity, so the dialog's confirm action calls onConfirmClick.
        dialog.setOnLoginClickListener(this);
        dialog.show();
    }

    @Override
    public void onConfirmClick(View v) {
        // Builds a new bundle rather than reusing the incoming one, so only these three keys reach
        // the verification screen.
        Bundle bundle = new Bundle();
        bundle.putString("phone", mPhone);
        bundle.putString("originalPhone", mOriginalPhone);
        bundle.putString("channel",mChannel);
        turnToNextActivity(AuthUnbindVerificationActivity.class, bundle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here, so unbind taps after the activity stops do nothing.
        isActivityExist = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityExist = true;
    }
}
