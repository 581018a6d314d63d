/*
 * Lets the user switch fingerprint login on or off, and each change only sticks after a
 * fingerprint check. The checkbox starts from the stored fingerprint flag. A tap records the
 * requested state and adds a headless fragment, which runs the check and reports back through the
 * listener methods. Success keeps and stores the new state and may update the app-wide lock flag.
 * Failure, cancel or a locked device put the box and the stored flag back to the state before the
 * tap.
 */
package com.midanor.dtidentify.fingerprint;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtidentify.FingerprintAndPatternFragment;
import com.midanor.dtidentify.R;
import com.midanor.dtidentify.SecurityHelper;
import com.midanor.dtidentify.SecuritySp;
import com.midanor.dtidentify.controller.IdentifyController;

public class FingerprintSetActivity extends BaseActivity implements FingerprintAndPatternFragment.FingerprintAuthListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private CheckBox mCheckBox;
    /**
     * Holds the new checkbox state from the latest tap. Every callback reads it, so it is set
     * before the fragment is added.
     */
    private boolean checked;

    /**
     * This argument key tells the fragment it is running to change the setting. This screen always
     * puts it as true.
     */
    public static final String SET_FINGERPRINT_AUTH = "SetFingerprintAuth";

    private IdentifyController identifyController;

    @Override
    protected int initLayout() {
        return R.layout.dtidentify_activity_fingerprint_set;
    }

    @Override
    protected void findView() {
        mCheckBox = findViewById(R.id.cb);
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("指纹密码");
        // The initial state mirrors the stored preference, so the box and the flag agree before
        // any tap.
        mCheckBox.setChecked(SecuritySp.getFingerprintAuth());
    }

    @Override
    protected void initListener() {
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs. This value is
                // therefore already the requested state, for example true when the user turns
                // fingerprint on.
                checked = mCheckBox.isChecked();

                // The fragment runs the fingerprint check and reports back through the listener methods
                FingerprintAndPatternFragment fingerprintFragment = new FingerprintAndPatternFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean(SET_FINGERPRINT_AUTH, true);
                fingerprintFragment.setArguments(bundle);

                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after state is saved. Each tap adds a new fragment under the same tag.
                getSupportFragmentManager().beginTransaction().add(fingerprintFragment, "FingerprintSetActivity").commitAllowingStateLoss();
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FingerprintProtocolActivity.sIntentForFingerprintProtocolActivity(FingerprintSetActivity.this));
            }
        });
    }

    @Override
    public void onFailed() {
        // Since checked holds the new state, writing !checked restores both the box and the stored
        // flag to their state before the tap.
        mCheckBox.setChecked(!checked);
        SecuritySp.putFingerprintAuth(!checked);
    }

    @Override
    public void onSuccess() {
        mCheckBox.setChecked(checked);
        SecuritySp.putFingerprintAuth(checked);
        if (checked) {
            SecurityHelper.showToast("指纹开启成功");
            // The app lock flag follows the fingerprint setting only while pattern lock is off.
            // With pattern off, enabling sets it to true and disabling sets it to false; with
            // pattern on, it is left unchanged.
            if (!SecuritySp.getPatternAuth()) {
                SecuritySp.putAppAuth(true);
            }
        }else {
            SecurityHelper.showToast("指纹关闭");
            if (!SecuritySp.getPatternAuth()){
                SecuritySp.putAppAuth(false);
            }
        }
    }

    @Override
    public void onDeviceLocked() {
        // A locked device is handled like a failure, so the box and the stored flag revert.
        mCheckBox.setChecked(!checked);
        SecuritySp.putFingerprintAuth(!checked);
    }

    @Override
    public void onCancel() {
        // Cancelling the check also reverts the box and the stored flag to their state before the
        // tap.
        mCheckBox.setChecked(!checked);
        SecuritySp.putFingerprintAuth(!checked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new controller bound to this activity is built on every resume.
        identifyController = new IdentifyController(this);
    }
}
