/*
 * Final step of legal-person registration: the user sets a password, which is sent to
 * LegalPersonRegisterController.finishregister with the mobile, certId and SMS transaction id
 * passed in by LegalPersonRegisterActivity. The login result comes back through
 * initLegalLoginState. That method branches on the result code to save the login, open
 * ProvinceBindActivity, or show LoginFailDialog. The password field is cleared on every onResume,
 * which also disables the submit button through the text watcher.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BasePwdTextWatcher;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.LegalLoginInfo;
import com.midanor.dtdataengine.body.LegalRegisterBody;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalPersonRegisterController;
import com.midanor.dtuser.dialog.LoginFailDialog;

public class LegalRegisterSecondActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    private TextView mTvNext;
    private String mPhoneNum;
    private ImageView mIvShowPwd;
    private EditText mEtInputPwd;
    private LegalPersonRegisterController mLegalPersonRegisterController;
    private String mSmsTransactionId;
    private String mCertId;
    private ImageView mIvBack;
    private TextView mTvTitle;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_legal_register_second;
    }

    @Override
    protected void findView() {
        this.mIvBack = findViewById(R.id.iv_left);
        this.mTvTitle = findViewById(R.id.tv_title);
        this.mEtInputPwd = findViewById(R.id.et_set_password);
        this.mIvShowPwd = findViewById(R.id.iv_show_password);
        this.mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.mTvTitle.setText("法人注册");
        this.mIvShowPwd.setSelected(false);
        this.mTvNext.setEnabled(false);
        // The space filter from Tools is applied to typed text before either watcher sees it.
        this.mEtInputPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        getIntentData();
        this.mLegalPersonRegisterController = new LegalPersonRegisterController(this);
    }

    @Override
    protected void initListener() {

        this.mIvBack.setOnClickListener(this);
        this.mIvShowPwd.setOnClickListener(this);
        this.mTvNext.setOnClickListener(this);

        this.mEtInputPwd.addTextChangedListener(this);
        // The same field has two watchers. This activity's watcher toggles the submit button, and
        // BasePwdTextWatcher does its own separate handling.
        this.mEtInputPwd.addTextChangedListener(new BasePwdTextWatcher(mEtInputPwd));

    }
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // These keys must match the ones LegalPersonRegisterActivity.turnToNext puts. Absent
            // extras leave the fields null, and they are then sent as null in finishRegister.
            this.mPhoneNum = bundle.getString("mobile");
            this.mSmsTransactionId = bundle.getString("legalSmsTransactionId");
            this.mCertId = bundle.getString("certId");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.iv_left){
            finish();
        }else if(id == R.id.iv_show_password){

            // The eye icon's selected state records which of the two input types is active. It is
            // read before it is flipped, so each tap switches to the other type.
            mEtInputPwd.setInputType(this.mIvShowPwd.isSelected() ? (129) : (145));
            mIvShowPwd.setSelected(!mIvShowPwd.isSelected());
            // Puts the cursor back at the end of the text after the input type changes.
            mEtInputPwd.setSelection(mEtInputPwd.getText().length());

        }else if(id == R.id.tv_next){

            finishRegister();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only non-emptiness enables the button; the length and character rules are left to
        // RegExUtil.isPWD on submit.
        if(!Tools.isEmpty(this.mEtInputPwd.getText().toString().trim())){
            this.mTvNext.setEnabled(true);
        }else{
            this.mTvNext.setEnabled(false);
        }
    }

    private void finishRegister(){
        String strPwd = this.mEtInputPwd.getText().toString().trim();

        // A password that fails the check shows a toast and sends nothing to the controller.
        if(RegExUtil.isPWD(strPwd)){
            LegalRegisterBody registerBody = new LegalRegisterBody();
            registerBody.setPasswd(strPwd);
            registerBody.setMobile(this.mPhoneNum);
            registerBody.setTransactionId(this.mCertId);
            registerBody.setSmsTransactionId(this.mSmsTransactionId);

            this.mLegalPersonRegisterController.finishregister(registerBody);

        }else{
            Tools.showToast("请输入8-16位数字、字母或符号的组合");
        }
    }

    public void initLegalLoginState(LegalLoginInfo legalLoginInfo) {

        if(null == legalLoginInfo){
            return;
        }
        int resultCode = legalLoginInfo.getResultCode();

        // Only codes 0, 220 and 1911 are handled; any other code leaves the screen as it is.
        if(0 == resultCode){  //0登录成功

            this.mLegalPersonRegisterController.saveLegalLoginInfo(legalLoginInfo);

        }else if(220 == resultCode){ //220跳转绑定页面
            String tempTid = legalLoginInfo.getData().getTid();
            String tempMobile = legalLoginInfo.getData().getMobile();
            String dismobile = legalLoginInfo.getData().getDisMobile();
            Bundle bundle = new Bundle();
            bundle.putString("tid",tempTid);
            bundle.putString("mobile",tempMobile);
            bundle.putString("disMobile",dismobile);
            // ProvinceBindActivity receives type 2 together with the tid, mobile and
            // masked-looking disMobile taken from the result data.
            bundle.putInt("type", 2);

            turnToNextActivity(ProvinceBindActivity.class,bundle);

        }else if(1911 == resultCode){

            LoginFailDialog dialog = new LoginFailDialog(this);
            dialog.show();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing on resume means a typed password is not kept after the user leaves the screen
        // and returns. The clear fires afterTextChanged, which disables next again.
        if(null != this.mEtInputPwd && null != this.mEtInputPwd.getText() && !Tools.isEmpty(this.mEtInputPwd.getText().toString())){

            this.mEtInputPwd.getText().clear();
        }
    }
}
