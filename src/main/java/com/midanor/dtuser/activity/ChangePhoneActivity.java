/*
 * Changes the account's phone number in two steps. A code is requested for the new number through
 * sendVerifyChangeMobile, and commit sends the old number from the intent, the new number, the
 * code, the access token and the user type to SetPhoneController.changeMobile. updateBtnStatus and
 * completeChangeMobile are public entry points: one starts a 60-second countdown on the get-code
 * button, and the other opens the info page that matches the stored user type. The countdown is
 * kept in a field so onDestroy can cancel it.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.CountDownTimerUtils;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.SetPhoneController;
import com.github.mzule.activityrouter.router.Routers;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;                 // 返回按钮
    private TextView mTvTitle;                 // 标题栏
    private EditText mEtInputPhone;            // 输入手机号码
    private AppCompatButton mBtnGetCaptcha;    // 获取验证码
    private EditText mEtInputCaptcha;          // 输入验证码
    private TextView mTvCommit;                // 提交
    private SetPhoneController mSetPhoneController;
    /**
     * Holds the latest countdown, so onDestroy can cancel it; it stays null until updateBtnStatus
     * runs.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Old number from the oldMobile extra; it stays null without extras and is passed unchanged to
     * changeMobile.
     */
    private String mOldMobile;
    /**
     * Read once from user_type in initView, with default 1, and used for changeMobile; the code
     * request calls SharedPreferencesUtil.getUserType() instead.
     */
    private int mUserType;                     // 用户类型

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_change_phone;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mEtInputPhone = findViewById(R.id.et_input_phone);
        mBtnGetCaptcha = findViewById(R.id.btn_get_verification);
        mEtInputCaptcha = findViewById(R.id.et_input_verification);
        mTvCommit = findViewById(R.id.tv_commit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("修改手机号");
        mSetPhoneController = new SetPhoneController(this);
        mUserType = SharedPreferencesUtil.getInt("user_type", 1);
        getIntentData();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnGetCaptcha.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        mEtInputPhone.addTextChangedListener(this);
        mEtInputCaptcha.addTextChangedListener(this);

    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mOldMobile = bundle.getString("oldMobile");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.btn_get_verification) {
            String newPhone = mEtInputPhone.getText().toString().trim();
            // A missing token falls back to an empty string.
            String token = SharedPreferencesUtil.getString("access_token", "");
            // Empty input and a bad format get different toasts; only a number that passes
            // RegExUtil.isPhoneNumber triggers a request.
            if (!Tools.isEmpty(newPhone)) {
                if (RegExUtil.isPhoneNumber(newPhone)) {
                    mSetPhoneController.sendVerifyChangeMobile(newPhone, token, SharedPreferencesUtil.getUserType());
                } else {
                    Tools.showToast("请输入正确的手机号码");
                }
            } else {
                Tools.showToast("请输入手机号码");
            }
        } else if (id == R.id.tv_commit) {
            String inputPhone = mEtInputPhone.getText().toString().trim();
            String accessToken = SharedPreferencesUtil.getString("access_token", "");
            String inputCaptcha = mEtInputCaptcha.getText().toString().trim();
            // Only the new number's format is checked here; an empty code is kept out because
            // afterTextChanged disables commit, not by this branch.
            if (RegExUtil.isPhoneNumber(inputPhone)) {
                mSetPhoneController.changeMobile(mOldMobile, inputPhone, inputCaptcha, accessToken, mUserType);
            } else {
                Tools.showToast("请输入正确的手机号码");
            }
        }
    }

    /**
     * 修改获取验证码按钮状态
     * */
    public void updateBtnStatus() {
        // 60000 ms in total with 1000 ms ticks gives a 60-step countdown on the get-code button.
        CountDownTimerUtils timerUtils = new CountDownTimerUtils(mBtnGetCaptcha,60000L,1000L);
        mCountDownTimerUtils = timerUtils;
        timerUtils.start();
        // The ticking text and the finished text use the same colour.
        timerUtils.setTickTextColor("#1677ff");    //修改文字颜色
        timerUtils.setFinishedTextColor("#1677ff");    //修改倒计时结束后的文字颜色
        Tools.showToast("验证码已发送");
    }

    /**
     * 手机号修改完成
     * */
    public void completeChangeMobile(){
        // A user_type of 1, which is also the default when nothing is stored, opens
        // PersonInfoActivity; any other value opens LegalPersonInfoActivity, and this screen
        // itself is not finished here.
        if (1 == SharedPreferencesUtil.getInt("user_type", 1)) {
            Routers.open(ChangePhoneActivity.this, "router://PersonInfoActivity");
        } else {
            Routers.open(ChangePhoneActivity.this, "router://LegalPersonInfoActivity");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Despite the variable names, the first value comes from the phone field and the second
        // from the code field; commit is enabled only when both are non-blank after trimming.
        String inputCaptcha = mEtInputPhone.getText().toString().trim();
        String inputPhone = mEtInputCaptcha.getText().toString().trim();
        if (!Tools.isEmpty(inputCaptcha) && !Tools.isEmpty(inputPhone)) {
            mTvCommit.setEnabled(true);
        } else {
            mTvCommit.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any running countdown before super.onDestroy, so it stops updating the button
        // once the screen is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
