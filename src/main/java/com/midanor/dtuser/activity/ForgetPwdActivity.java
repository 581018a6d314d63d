/*
 * Runs the first verification step of password recovery, where the user enters a phone number, the
 * text from an image captcha and an SMS code. An image captcha is fetched on every resume and when
 * the image is tapped; showImgCaptcha receives its id and Base64 image, and the id kept in mCodeId
 * goes with every image-code check and SMS request. Tapping the SMS button validates the inputs
 * and asks ImgCaptchaVerifyController to check the image code. The public getSmsCaptcha,
 * showGetCaptchaDialog and checkSmsCaptcha methods send the SMS request, confirm it and verify the
 * SMS code through ForgotPwdController. A shared TextWatcher drives the clear icon and the next
 * button.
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
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.ForgotVerificationCode;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.ForgotPwdController;
import com.midanor.dtuser.controller.ImgCaptchaVerifyController;
import com.midanor.dtuser.dialog.ImageCaptchaAlertDialog;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ImageCaptchaAlertDialog.OnOkClickListener {

    /**
     * Id of the image captcha currently shown, replaced each time showImgCaptcha runs and sent
     * with the typed image code so both refer to the same image.
     */
    private String mCodeId = "";

    private String className;
    private ImageView mIvBack;
    private TextView mTvBack;
    private TextView mTvTitle;

    private EditText mEtInputPhoneNumber;
    private EditText mEtInputVerification;
    private ImageView mIvClearPhone;
    private ImageView mIvCaptcha;
    private EditText mEtInputSmsCaptcha;
    private AppCompatButton mBtnGetSmsCaptcha;
    private TextView mTvNext;

    /**
     * Created once and reused; showGetCaptchaDialog re-registers this activity as its OK listener
     * before each show.
     */
    private ImageCaptchaAlertDialog mImageCaptchaAlterDialog;

    /**
     * Created anew on each OK tap in the SMS dialog and cancelled in onDestroy.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    private ForgotPwdController mForgotPwdController;

    private ImgCaptchaVerifyController mImgCaptchaVerifyController;

    @Override
    public int initLayout() {
        return R.layout.dtuser_activity_forget_pwd;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvBack = (TextView) findViewById(R.id.tv_rightOfLeft);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mEtInputPhoneNumber = (EditText) findViewById(R.id.et_input_phone_number);
        mEtInputVerification = (EditText) findViewById(R.id.et_input_verification);
        mIvClearPhone = (ImageView) findViewById(R.id.iv_clear_et);
        mIvCaptcha = (ImageView) findViewById(R.id.iv_captcha);
        mEtInputSmsCaptcha = (EditText) findViewById(R.id.et_input_captcha);
        mBtnGetSmsCaptcha = (AppCompatButton) findViewById(R.id.btn_get_verification);
        mTvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvBack.setVisibility(View.GONE);
        mTvTitle.setText("信息验证");

        mImageCaptchaAlterDialog = new ImageCaptchaAlertDialog(ForgetPwdActivity.this);
        mForgotPwdController = new ForgotPwdController(this);
        mImgCaptchaVerifyController = new ImgCaptchaVerifyController(this);

        // Reads only the "class" extra; absent extras leave className null.
        getIntentData();
    }

    private void getIntentData() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        className = getIntent().getExtras().getString("class");
    }

    @Override
    protected void initListener() {
        mTvNext.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        mEtInputPhoneNumber.addTextChangedListener(this);
        mEtInputVerification.addTextChangedListener(this);
        mEtInputSmsCaptcha.addTextChangedListener(this);

        mIvClearPhone.setOnClickListener(this);
        mIvCaptcha.setOnClickListener(this);
        mBtnGetSmsCaptcha.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches a fresh image captcha each time the screen resumes, so an earlier image and its
        // mCodeId are replaced.
        if (mImgCaptchaVerifyController != null) {
            mImgCaptchaVerifyController.fetchImageCaptcha();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_captcha) {
            mImgCaptchaVerifyController.fetchImageCaptcha();
        } else if (id == R.id.tv_protocol_content) {
            OpenUrlUtil.openPrivacyProtocol(this);
        } else if (id == R.id.tv_next) {
            goToNext();
        } else if (id == R.id.iv_clear_et) {
            mEtInputPhoneNumber.getText().clear();
        } else if (id == R.id.btn_get_verification) {
            getCaptcha();
        }
    }

    public void showGetCaptchaDialog() {
        mImageCaptchaAlterDialog.setContent("短信已发至您手机，请注意查收！");
        mImageCaptchaAlterDialog.setOnAuthorityClickListener(this);
        mImageCaptchaAlterDialog.show();
    }

    @Override
    public void onOkClick() {
        // Starts the resend countdown on the SMS button: 300000 ms in total with 1000 ms ticks,
        // that is 300 one-second steps over five minutes.
        mCountDownTimerUtils = new CountDownTimerUtils(mBtnGetSmsCaptcha, 300000, 1000);
        mCountDownTimerUtils.start();
    }

    private void goToNext() {
        String verification = mEtInputVerification.getText().toString().trim();
        String phoneNum = mEtInputPhoneNumber.getText().toString().trim();

        // Only the phone format is checked here. The image code and mCodeId go to
        // checkImageCaptchaForNext, and the SMS code is not read in this method.
        if (RegExUtil.isPhoneNumber(phoneNum)) {
            mImgCaptchaVerifyController.checkImageCaptchaForNext(verification, mCodeId);
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }

    public void checkSmsCaptcha() {
        // Sends the trimmed phone number and SMS code to ForgotPwdController without validating
        // them here.
        String phoneNum = mEtInputPhoneNumber.getText().toString().trim();
        String smsCaptcha = mEtInputSmsCaptcha.getText().toString().trim();
        mForgotPwdController.verifyVerificationCode(phoneNum, smsCaptcha);
    }

    private void getCaptcha() {
        String phoneNum = mEtInputPhoneNumber.getText().toString().trim();
        String verification = mEtInputVerification.getText().toString().trim();

        // Validation stops at the first failure: empty phone, badly formatted phone, then empty
        // image code. Only when all three checks pass is the image code checked against mCodeId.
        // Example: phone "123" shows the format toast.
        if (Tools.isEmpty(phoneNum)) {
            Tools.showToast("请输入手机号码");
        } else if (!RegExUtil.isPhoneNumber(phoneNum)) {
            Tools.showToast("请输入正确的手机号码");
        } else if (Tools.isEmpty(verification)) {
            Tools.showToast("请输入图片中验证码");
        } else {
            mImgCaptchaVerifyController.checkImageCaptcha(verification, mCodeId);
        }
    }

    public void getSmsCaptcha() {
        String phoneNum = mEtInputPhoneNumber.getText().toString().trim();
        String verification = mEtInputVerification.getText().toString().trim();

        // The second constructor argument is fixed at 1. The image code and its id ride along, so
        // the SMS request carries the same image check.
        ForgotVerificationCode codeInput = new ForgotVerificationCode(phoneNum, 1);
        codeInput.setCode(verification);
        codeInput.setCodeId(mCodeId);
        mForgotPwdController.getForgotCaptcha(codeInput);
    }

    public void showImgCaptcha(String codeId, String codeUrl) {
        // mCodeId is updated before decoding, so it changes even if the image fails to show.
        mCodeId = codeId;

        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is caught and
            // logged, and the previous image stays. Bytes that are not an image make
            // decodeByteArray return null, which clears the view.
            byte[] decode = Base64.decode(codeUrl, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            mIvCaptcha.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button once the activity is destroyed;
        // the timer is null when no dialog OK was tapped.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Shared by the three inputs and recomputed from all of them on any change. The clear icon
        // shows only while the phone field has non-blank text, and next is enabled only when
        // phone, image code and SMS code are all non-blank.
        String phoneNum = mEtInputPhoneNumber.getText().toString().trim();
        String verification = mEtInputVerification.getText().toString().trim();
        String smsCaptcha = mEtInputSmsCaptcha.getText().toString().trim();

        if (Tools.isEmpty(phoneNum)) {
            mIvClearPhone.setVisibility(View.GONE);
        } else {
            mIvClearPhone.setVisibility(View.VISIBLE);
        }

        if (!Tools.isEmpty(phoneNum) && !Tools.isEmpty(verification) && !Tools.isEmpty(smsCaptcha)) {
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setEnabled(false);
        }
    }
}
