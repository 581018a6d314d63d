/*
 * Drives the first screen of legal-person registration: the user enters a phone number, asks for
 * an SMS code, and submits the code once the protocol box is ticked and both fields are filled.
 * The next button's enabled state is recomputed from the same three conditions by the text watcher
 * and by the checkbox listener, so a change to any of the three inputs updates it. Submission goes
 * through LegalPersonRegisterController, which calls back into upgradeNormalToLegal with the
 * verification result and later into turnToNext. The SMS transaction id from the first callback is
 * kept in a field, so the second callback can forward it with certId to
 * LegalRegisterSecondActivity.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.LegalRegisterBody;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalPersonRegisterController;

public class LegalPersonRegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView mTvNext;
    private EditText mEtPhone;
    private EditText mEtVerification;
    private AppCompatButton mBtnVerification;
    private CheckBox mCbProtocol;
    private TextView mTvAgreement;
    private ImageView mIvClearPhone;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LegalPersonRegisterController mRegisterController;
    /**
     * Read once from the launching intent's "certId" extra. It stays null when the extras bundle
     * or the key is absent. It is sent as the transaction id and forwarded to the next screen.
     */
    private String mCertId;
    /**
     * Written only by upgradeNormalToLegal and read by turnToNext, so turnToNext forwards null if
     * it runs before a successful upgradeNormalToLegal.
     */
    private String mSmsTransactionId;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_register;
    }

    @Override
    protected void findView() {
        this.mTvTitle = findViewById(R.id.tv_title);
        this.mIvBack = findViewById(R.id.iv_left);
        this.mEtPhone = findViewById(R.id.et_input_phone_number);
        this.mIvClearPhone = findViewById(R.id.iv_clear_et);
        this.mEtVerification = findViewById(R.id.et_input_verification);
        this.mBtnVerification = findViewById(R.id.btn_get_verification);
        this.mCbProtocol = findViewById(R.id.cb_agree_protocol);
        this.mTvAgreement = findViewById(R.id.tv_protocol_content);
        this.mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.mRegisterController = new LegalPersonRegisterController(this);
        this.mTvTitle.setText("法人注册");
        // Next starts disabled; only afterTextChanged or the checkbox listener can enable it.
        this.mTvNext.setEnabled(false);
        getIntentData();
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            this.mCertId = bundle.getString("certId");
        }
    }

    @Override
    protected void initListener() {

        this.mTvNext.setOnClickListener(this);
        this.mIvClearPhone.setOnClickListener(this);
        this.mBtnVerification.setOnClickListener(this);
        this.mTvAgreement.setOnClickListener(this);
        this.mIvBack.setOnClickListener(this);

        this.mEtPhone.addTextChangedListener(this);
        this.mEtVerification.addTextChangedListener(this);

        this.mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the check in afterTextChanged. Ticking the box does not fire the text
                // watcher, so without this listener the button would not update until the next
                // keystroke.
                if(isChecked && !Tools.isEmpty(mEtPhone.getText().toString().trim()) && !Tools.isEmpty(mEtVerification.getText().toString().trim())){
                    mTvNext.setEnabled(true);
                }else{
                    mTvNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.iv_left){
            finish();
        }else if(id == R.id.tv_protocol_content){
            OpenUrlUtil.openPrivacyProtocol(this);
        }else if(id == R.id.btn_get_verification){
            getCaptcha();
        }else if(id == R.id.tv_next){
            turnNext();
        }else if(id == R.id.iv_clear_et){
            // Clearing the text fires afterTextChanged, which hides this clear icon and disables
            // next again.
            this.mEtPhone.getText().clear();
        }
    }

    private void getCaptcha(){
        // Empty and malformed numbers get separate toasts. Only a number that passes
        // RegExUtil.isPhoneNumber reaches the controller, which also receives the button itself.
        if(Tools.isEmpty(this.mEtPhone.getText().toString().trim())){
            Tools.showToast("请输入手机号码");
            return;
        }

        if(RegExUtil.isPhoneNumber(this.mEtPhone.getText().toString().trim()) ){
            this.mRegisterController.getVerificationCode(this.mEtPhone.getText().toString().trim(),this.mBtnVerification);
        }else{
            Tools.showToast("请输入正确的手机号码");
        }
    }
    private void turnNext(){
       // The enabling rule only requires non-empty fields, so a non-empty but malformed number can
       // still reach this point and is rejected here before any request.
       if(RegExUtil.isPhoneNumber(this.mEtPhone.getText().toString().trim())){
           if(!Tools.isEmpty(this.mEtVerification.getText().toString().trim())){
               this.mRegisterController.verifyVerificationCode(this.mEtPhone.getText().toString().trim(),this.mEtVerification.getText().toString().trim());
           }else{
               Tools.showToast("请输入验证码");
           }
       }else{
           Tools.showToast("请输入正确的手机号码");
       }
    }



    /**
     * Callback after the code has been verified; a null info returns without doing anything. The
     * mobile is taken from the passed body, not re-read from the text field. The new body pairs
     * the returned SMS transaction id with mCertId as the transaction id.
     */
    public void upgradeNormalToLegal(LegalRegisterBody legalRegisterBody, CommonInfo info) {
        if(null == info ){
            return;
        }
        this.mSmsTransactionId = (String) info.getData();
        LegalRegisterBody registerBody = new LegalRegisterBody();
        registerBody.setSmsTransactionId(this.mSmsTransactionId);
        registerBody.setTransactionId(this.mCertId);
        registerBody.setMobile(legalRegisterBody.getMobile());
        this.mRegisterController.upgradeNormalToLegal(registerBody);

    }

    /**
     * Callback after the upgrade. It stores mobile, the saved SMS transaction id and certId under
     * the keys that LegalRegisterSecondActivity.getIntentData reads, so those keys must stay in
     * step.
     */
    public void turnToNext(LegalRegisterBody registerBody) {

        if(null == registerBody){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mobile",registerBody.getMobile());
        bundle.putString("legalSmsTransactionId",this.mSmsTransactionId);
        bundle.putString("certId",this.mCertId);
        mBaseActivity.turnToNextActivity(LegalRegisterSecondActivity.class,bundle);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields are re-read because one watcher instance serves both EditTexts, and the
        // editable argument does not say which one changed.
        String strPhone = this.mEtPhone.getText().toString().trim();
        String strVerification = this.mEtVerification.getText().toString().trim();

        if(Tools.isEmpty(strPhone)){
            this.mIvClearPhone.setVisibility(View.GONE);
        }else{
            this.mIvClearPhone.setVisibility(View.VISIBLE);
        }

        if(!Tools.isEmpty(strPhone) && !Tools.isEmpty(strVerification) && this.mCbProtocol.isChecked()){

            this.mTvNext.setEnabled(true);

        }else{
            this.mTvNext.setEnabled(false);
        }
    }

}
