/*
 * Account binding screen: it reads a tid, a mobile number, a masked mobile number and a type from
 * the intent, and shows a notice built with the masked number. Requesting a code sends an
 * SmsLoginBody through QdProvinceController; updateStatus starts a 60-second button countdown once
 * the code is sent. Submitting builds a QdProvinceBindBody with the tid, the code, the full mobile
 * number and two device IDs, and picks the bind call by type. The submit view is enabled only
 * while the trimmed code is non-empty.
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

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.CountDownTimerUtils;
import com.midanor.dtbase.utils.DeviceUuidUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.QdProvinceBindBody;
import com.midanor.dtdataengine.body.SmsLoginBody;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.QdProvinceController;

/*
 *<p>
 *     账号绑定页面
 *<p/>
 */
public class ProvinceBindActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvConflictContent;
    private EditText mEtInputCaptcha;
    private AppCompatButton mBtnGetCaptcha;
    private TextView mTvApply;
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * The full number is sent to the server; mPhonePrivy is only shown in the notice text.
     */
    private String mPhoneNum;
    private String mPhonePrivy;
    private String mTid;
    /**
     * 1 selects the ordinary bind call and any other value the legal one; it also goes into the
     * code request.
     */
    private int mUsetType;

    private QdProvinceController mQdProvinceController;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_province_bind;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvConflictContent = findViewById(R.id.tv_conflict_information_content);
        mEtInputCaptcha = findViewById(R.id.et_input_captcha);
        mBtnGetCaptcha = findViewById(R.id.btn_get_verification);
        mTvApply = findViewById(R.id.tv_apply);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("账号绑定");
        // getIntentData writes to mTvConflictContent, so it relies on findView having run first.
        getIntentData();
        mQdProvinceController = new QdProvinceController(this);
        initCountdownTimerUtil();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnGetCaptcha.setOnClickListener(this);
        mTvApply.setOnClickListener(this);
        mEtInputCaptcha.addTextChangedListener(this);

    }

    private void getIntentData() {
        // Without an intent, every field keeps its default: null strings and type 0.
        if (getIntent() == null) return;
        mTid = getIntent().getStringExtra("tid");
        mPhoneNum = getIntent().getStringExtra("mobile");
        mPhonePrivy = getIntent().getStringExtra("disMobile");
        // If the masked-number extra is missing, string concatenation puts the text "null" into
        // the notice.
        mTvConflictContent.setText("欢迎使用青e办App！为了与山东省平台账号系统打通，将根据【" + mPhonePrivy + "】手机号进行账号验证 ");
        // Defaults to 1 when the extra is absent.
        mUsetType = getIntent().getIntExtra("type", 1);
    }

    private void initCountdownTimerUtil() {
        // 60000 ms in total with a 1000 ms tick, so the button counts down 60 steps.
        mCountDownTimerUtils = new CountDownTimerUtils(mBtnGetCaptcha, 60000, 1000);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.btn_get_verification) {
            getCaptcha();
        } else if (id == R.id.tv_apply) {
            turnApply();
        }
    }

    private void getCaptcha() {
        SmsLoginBody body = new SmsLoginBody();
        body.setMobile(mPhoneNum);
        body.setType(mUsetType);
        // Nothing here starts the countdown; updateStatus is public so it can be called once the
        // code is sent.
        mQdProvinceController.getBindLoginCaptcha(body);

    }

    public void updateStatus() {
        mCountDownTimerUtils.start();
        Tools.showToast("验证码已发送");
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the timer does not keep ticking on the button of a
        // destroyed screen.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    private void turnApply() {
        String captcha = mEtInputCaptcha.getText().toString().trim();
        // An empty or spaces-only code shows a toast and sends nothing.
        if (Tools.isEmpty(captcha)) {
            Tools.showToast("请输入验证码");
        } else {
            DeviceUuidUtil deviceUuidUtil = new DeviceUuidUtil(this);
            QdProvinceBindBody qdProvinceBindBody = new QdProvinceBindBody();
            qdProvinceBindBody.setTid(mTid);
            qdProvinceBindBody.setCaptcha(captcha);
            qdProvinceBindBody.setMobile(mPhoneNum);
            qdProvinceBindBody.setAliDeviceId(App.sDeviceId);
            qdProvinceBindBody.setPhoneDeviceId(deviceUuidUtil.getUuid());
            // Type 1 uses qdLoginBindAccount; every other value, including 0 from a missing
            // intent, uses qdLegalLoginBindAccount.
            if (1 == mUsetType) {
                mQdProvinceController.qdLoginBindAccount(qdProvinceBindBody);
            } else {
                mQdProvinceController.qdLegalLoginBindAccount(qdProvinceBindBody);
            }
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
        // The code is trimmed, so input made only of spaces keeps the submit view disabled.
        String captcha = mEtInputCaptcha.getText().toString().trim();
        if (!Tools.isEmpty(captcha)) {
            mTvApply.setEnabled(true);
        } else {
            mTvApply.setEnabled(false);
        }
    }
}
