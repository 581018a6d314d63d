/*
 * Screen with one switch that controls whether the app asks for fingerprint or pattern unlock on
 * entry. A change is kept only if the user then passes FingerprintAndPatternActivity. Any other
 * result flips the switch back. Without any unlock method set up, the setting is forced off.
 */
package com.midanor.dtidentify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtidentify.controller.IdentifyController;

public class LockSettingActivity extends BaseActivity {
    /**
     * Ties the result in onActivityResult to the unlock started by the switch.
     */
    private static final int APP_AUTH_REQUEST_CODE = 10;
    private CheckBox cbApp;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private IdentifyController identifyController;

    /**
     * Intent factory used by IdentifySettingActivity to open this screen.
     */
    public static Intent sIntentForLockSettingActivity(Context context) {
        return new Intent(context,LockSettingActivity.class);
    }

    @Override
    protected int initLayout() {
        return R.layout.dtidentify_activity_lock_setting;
    }

    @Override
    protected void findView() {
        cbApp = findViewById(R.id.cb_app);
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("入口控制");
        // Forces the setting off when neither method is on, so the switch never shows on without a
        // way to unlock.
        if (!SecurityHelper.isTurnOnFingerOrPatterAuth()) {
            SecuritySp.putAppAuth(false);
        }
        cbApp.setChecked(SecuritySp.getAppAuth());
    }

    @Override
    protected void initListener() {
        cbApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when this runs, so the new state waits for the
                // unlock result.
                onSwitchClick(APP_AUTH_REQUEST_CODE);
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onSwitchClick(int requestCode) {
        if (SecurityHelper.isTurnOnFingerOrPatterAuth()) {
            startActivityForResult(new Intent(this, FingerprintAndPatternActivity.class), requestCode);
        } else {
            // With no method set up, the user is told to set one first and the screen closes.
            SecurityHelper.showToast("您尚未设置指纹解锁或手势解锁，请先设置");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_AUTH_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Saves the toggled state. Example: off, tap, on, unlock passes, and on is stored.
                SecuritySp.putAppAuth(cbApp.isChecked());
            } else {
                // Reverts the toggle. Example: off, tap, on, unlock cancelled, and the switch
                // returns to off while the saved value stays unchanged.
                cbApp.setChecked(!cbApp.isChecked());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new controller is built on every resume, replacing the previous one.
        identifyController = new IdentifyController(this);
    }
}
