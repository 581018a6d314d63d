/*
 * Second step of password recovery by phone. It shows the number from the previous screen with its
 * middle digits masked. Getting an SMS code is a chain: the typed image-captcha answer is checked
 * with ImgCaptchaVerifyController, getSmsCaptcha sends the SMS request, and confirming
 * showGetCaptchaDialog starts a 60-second countdown on the get-code button. Tapping next sends the
 * typed SMS code to LegalForgotPwdController for verification. A fresh image captcha is fetched on
 * each resume and on each tap of the image.
 */
package com.midanor.dtuser.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.CountDownTimerUtils;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.LegalForgetPwdBody;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.ImgCaptchaVerifyController;
import com.midanor.dtuser.controller.LegalForgotPwdController;
import com.midanor.dtuser.dialog.ImageCaptchaAlertDialog;

public class LegalForgetPwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ImageCaptchaAlertDialog.OnOkClickListener {
    private ImageView mIvBack;//返回键
    private TextView mTvTitle;//标题
    private TextView mTvSecretPhone;//原手机号码（加密）
    private EditText mEtInputVerification;//输入验证码
    private AppCompatButton mBtnGetVerification;//获取验证码
    private EditText mEtInputImgCaptcha;//输入图片验证码
    private ImageView mIvImgCaptcha;//图片验证码
    private TextView mTvNext;//下一步
    private LegalForgotPwdController mLegalForgotPwdController;
    private ImgCaptchaVerifyController mImgCaptchaVerifyController;

    private ImageCaptchaAlertDialog mImageCaptchaAlterDialog;
    private String mPhone;
    private String mSecretPhone;
    /**
     * Id of the image captcha currently shown. It is "" until the first image arrives, is replaced
     * on each fetch, and is sent with the typed answer so the answer can be matched to that image.
     */
    private String mCodeId = "";
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_legal_forget_pwd;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSecretPhone = findViewById(R.id.tv_original_secret_phone);
        // The SMS-code field is bound to et_input_captcha, while the image-captcha answer field
        // below is bound to et_input_verification.
        mEtInputVerification = findViewById(R.id.et_input_captcha);
        mBtnGetVerification = findViewById(R.id.btn_get_verification);
        mEtInputImgCaptcha = findViewById(R.id.et_input_verification);
        mIvImgCaptcha = findViewById(R.id.iv_captcha);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("忘记密码");
        getIntentData();
        mLegalForgotPwdController = new LegalForgotPwdController(LegalForgetPwdActivity.this);
        mImageCaptchaAlterDialog = new ImageCaptchaAlertDialog(LegalForgetPwdActivity.this);
        mImgCaptchaVerifyController = new ImgCaptchaVerifyController(this);
    }

    @Override
    protected void initListener() {
        mBtnGetVerification.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mEtInputVerification.addTextChangedListener(this);
        mEtInputImgCaptcha.addTextChangedListener(this);
        mIvImgCaptcha.setOnClickListener(this);
    }

    private void getIntentData() {
        // Without extras, mPhone stays null and the masked label is left unset.
        if (null != getIntent() && null != getIntent().getExtras()) {
            mPhone = getIntent().getExtras().getString("originalPhone");
            mSecretPhone = getSecretPhone(mPhone);
            mTvSecretPhone.setText(mSecretPhone);
        }
    }

    /**
     * Replaces characters 3 to 6 with '*', so the input needs at least seven characters or
     * setCharAt throws. For example, "13812345678" becomes "138****5678".
     */
    private String getSecretPhone(String mPhone) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mPhone);
        stringBuilder.setCharAt(3, '*');
        stringBuilder.setCharAt(4, '*');
        stringBuilder.setCharAt(5, '*');
        stringBuilder.setCharAt(6, '*');
        return stringBuilder.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means the user sees a new image after returning to this screen.
        // The null check covers the case where the controller does not exist yet.
        if (null != mImgCaptchaVerifyController) {
            mImgCaptchaVerifyController.fetchImageCaptcha();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_left) {
            finish();
        } else if (vId == R.id.btn_get_verification) {
            getCaptcha();
        } else if (vId == R.id.tv_next) {
            goToNext();
        } else if (vId == R.id.iv_captcha) {
            mImgCaptchaVerifyController.fetchImageCaptcha();
        }
    }

    /**
     * The id is stored before decoding, so it is updated even if the image fails. BitmapFactory
     * returns null for bytes it cannot decode, which clears the view. Exceptions from bad Base64
     * are only printed, and the old image stays.
     */
    public void showImgCaptcha(String codeId, String captcha) {
        mCodeId = codeId;
        try {
            byte[] decodedString = Base64.decode(captcha, Base64.DEFAULT);
            Bitmap decodeByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            mIvImgCaptcha.setImageBitmap(decodeByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showGetCaptchaDialog() {
        mImageCaptchaAlterDialog.setContent("短信已发至您手机，请注意查收！");
        // Registers this activity so that the dialog's OK button calls onOkClick and starts the
        // countdown.
        mImageCaptchaAlterDialog.setOnAuthorityClickListener(this);
        mImageCaptchaAlterDialog.show();
    }

    @Override
    public void onOkClick() {
        //倒计时
        mCountDownTimerUtils = new CountDownTimerUtils(mBtnGetVerification, 60 * 1000L, 1000L);
        mCountDownTimerUtils.start();
    }

    private void goToNext() {
        String phone = mPhone;
        String captcha = mEtInputVerification.getText().toString().trim();
        // The phone number comes from the previous screen and is not typed here. Its format is
        // checked before the SMS code's emptiness.
        if (RegExUtil.isPhoneNumber(phone)) {
            if (!Tools.isEmpty(captcha)) {
                mLegalForgotPwdController.verifyVerificationCode(phone, captcha);
            } else {
                Tools.showToast("请输入验证码");
            }
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }

    /**
     * Checks run in order: phone present, image answer present, phone format. Only then is the
     * image answer checked against mCodeId. No SMS is sent here; that is done by getSmsCaptcha.
     */
    private void getCaptcha() {
        String phoneNumber = mPhone;
        String imgCaptcha = mEtInputImgCaptcha.getText().toString().trim();
        if (Tools.isEmpty(phoneNumber)) {
            Tools.showToast("请输入手机号码");
            return;
        }
        if (Tools.isEmpty(imgCaptcha)) {
            Tools.showToast("请输入图片中验证码");
            return;
        }
        if (RegExUtil.isPhoneNumber(phoneNumber)) {
            mImgCaptchaVerifyController.checkImageCaptcha(imgCaptcha, mCodeId);
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }

    public void getSmsCaptcha() {
        LegalForgetPwdBody legalForgetPwdBody = new LegalForgetPwdBody();
        legalForgetPwdBody.setMobile(mPhone);
        // The get-code button is handed to the controller together with the request body.
        mLegalForgotPwdController.getForgotCaptcha(legalForgetPwdBody, mBtnGetVerification);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String captcha = mEtInputVerification.getText().toString().trim();
        String imgCaptcha = mEtInputImgCaptcha.getText().toString().trim();
        // Next is enabled only while both the SMS code and the image-captcha answer are non-empty
        // after trimming.
        if (Tools.isEmpty(captcha) || Tools.isEmpty(imgCaptcha)) {
            mTvNext.setEnabled(false);
        } else {
            mTvNext.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the countdown so it stops ticking against this screen's button after the
        // activity is destroyed.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }
}
