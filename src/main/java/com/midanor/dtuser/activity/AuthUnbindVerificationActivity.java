/*
 * Runs the phone-verification step for unbinding an authenticated credential. The phone, original
 * phone and channel arrive as intent extras, the user requests an SMS code and types it in, and
 * confirming hands the original phone, the typed code, the channel and the stored user type to
 * AuthUnbindController. showUnbindSuccessDialog shows a result dialog only while the activity is
 * started, and that dialog's confirm button opens the user-info page through HanwebWeex.
 * afterTextChanged enables the confirm button while the code field holds non-blank text and
 * disables it otherwise.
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
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.AuthUnbindController;
import com.midanor.dtuser.dialog.UnbindSuccessAlterDialog;
import com.hanweb.android.weexlib.HanwebWeex;

public class AuthUnbindVerificationActivity extends BaseActivity implements View.OnClickListener, TextWatcher, UnbindSuccessAlterDialog.OnConfirmClickListener {

    private ImageView mIvBack;                         // 返回按钮
    private TextView mTvTitle;                         // 标题栏
    private TextView mTvPhone;                         // 用户手机号
    private EditText mEtInputCaptcha;                  // 输入验证码
    private AppCompatButton mBtnGetCaptcha;            // 获取验证码
    private ImageView mIvClear;                        // 清空输入
    private TextView mTvConfirm;                       // 确认
    private String mPhone;                             // 手机号
    private String mOriginalPhone;                     // 原始手机号
    /**
     * Channel key for the credential being unbound; showUnbindSuccessDialog matches it against
     * sscard, accumulation_fund, driver_license and alipay.
     */
    private String mChannel;                           // 取哪个证件的
    private AuthUnbindController mAuthUnbindController;


    /**
     * True between onStart and onStop; showUnbindSuccessDialog returns early while it is false, so
     * no dialog is shown on an activity that is no longer visible.
     */
    private boolean isActivityExist = false;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_auth_unbind_verification;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvPhone = findViewById(R.id.et_input_unbind_phone);
        mIvClear = findViewById(R.id.iv_clear_et);
        mBtnGetCaptcha = findViewById(R.id.btn_get_verification);
        mEtInputCaptcha = findViewById(R.id.et_input_unbind_verification);
        mTvConfirm = findViewById(R.id.tv_confirm);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("手机验证");
        // onClick falls back to a fresh controller if this field is null, but getCaptcha uses the
        // field directly, so it must be set before any click arrives.
        mAuthUnbindController = new AuthUnbindController(this);
        getIntentData();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mBtnGetCaptcha.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEtInputCaptcha.addTextChangedListener(this);
    }

    /**
     * Without extras, the phone and channel fields stay null: getCaptcha then hits its empty-phone
     * toast and verifyCaptcha receives nulls.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mPhone = bundle.getString("phone");
            mOriginalPhone = bundle.getString("originalPhone");
            mChannel = bundle.getString("channel");
            // The number shown to the user is mPhone, while both the code request and the
            // verification use mOriginalPhone.
            mTvPhone.setText(mPhone);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.btn_get_verification) {
            getCaptcha();
        } else if (id == R.id.iv_clear_et) {
            mEtInputCaptcha.setText("");
        } else if (id == R.id.tv_confirm) {
            // The user type defaults to 1 when nothing is stored under user_type.
            int userType = SharedPreferencesUtil.getInt("user_type", 1);
            // A blank code is not rejected in this branch; afterTextChanged disables the confirm
            // button whenever the trimmed code is empty.
            String inputCaptcha = mEtInputCaptcha.getText().toString().trim();
            if (mAuthUnbindController != null) {
                mAuthUnbindController.verifyCaptcha(mOriginalPhone, inputCaptcha, mChannel, userType);
            } else {
                new AuthUnbindController(this).verifyCaptcha(mOriginalPhone, inputCaptcha, mChannel, userType);
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getCaptcha() {
        // Checks run in order: an empty phone gives one toast, a number rejected by
        // RegExUtil.isPhoneNumber gives another, and only a valid number reaches the controller
        // together with the get-code button.
        if (!Tools.isEmpty(mOriginalPhone)) {
            if (RegExUtil.isPhoneNumber(mOriginalPhone)) {
                mAuthUnbindController.getCaptcha(mOriginalPhone, mBtnGetCaptcha);
            } else {
                Tools.showToast("请输入正确的手机号码");
            }
        } else {
            Tools.showToast("请输入手机号码");
        }
    }

    /**
     * 解绑成功的弹框
     */
    public void showUnbindSuccessDialog(String channel) {
        if (!isActivityExist) {
            return;
        }
        UnbindSuccessAlterDialog dialog = new UnbindSuccessAlterDialog(this);
        if ("sscard".equals(channel)) {
            dialog.setDialogContent("社会保障卡解绑成功！");
        } else if ("accumulation_fund".equals(channel)) {
            dialog.setDialogContent("公积金认证解绑成功！");
        } else if ("driver_license".equals(channel)) {
            dialog.setDialogContent("驾驶证档案编号解绑成功！");
        } else if ("alipay".equals(channel)) {
            dialog.setDialogContent("支付宝账号解绑成功！");
        }
        // Registers this activity, so onConfirmClick runs when the dialog's confirm button is
        // pressed.
        dialog.setOnLoginClickListener(this);
        dialog.show();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s; because of the trim, a code made only of spaces keeps
        // confirm disabled.
        String inputCaptcha = mEtInputCaptcha.getText().toString().trim();
        if (!Tools.isEmpty(inputCaptcha)) {
            mTvConfirm.setEnabled(true);
        } else {
            mTvConfirm.setEnabled(false);
        }
    }

    @Override
    public void onConfirmClick(View view) {
        HanwebWeex.intentUserInfo(this);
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
