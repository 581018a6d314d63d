/*
 * Collects a company's licence type, name, unified credit code, legal representative name and ID
 * number, then submits them for real-name certification. The licence type comes from a picker
 * whose options are JSON in a string resource. The other four values are typed into text fields. A
 * shared TextWatcher enables the submit view only when all five fields hold text. Tapping submit
 * checks the ID number's format, packs everything with the stored access token into a
 * LegalAuthBody and passes it to LegalAuthIdentityController. initAuthResult reacts to the
 * returned result code.
 */
package com.midanor.dtuser.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dtbigkoo.pickerview.builder.OptionsPickerBuilder;
import com.dtbigkoo.pickerview.listener.OnOptionsSelectListener;
import com.dtbigkoo.pickerview.view.OptionsPickerView;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.LegalAuthBody;
import com.midanor.dtuser.R;
import com.midanor.dtuser.bean.TypeInfo;
import com.midanor.dtuser.controller.LegalAuthIdentityController;
import com.midanor.dtuser.dialog.LegalAuthFailedAlterDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LegalCreditCodeAuthActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView mTvLegalAuth;//提交认证
    private RelativeLayout mRlChooseLegalType;//选择执照类型
    private TextView mTvLegalType;//选择执照类型
    private EditText mEtCompanyName;//公司名字
    private EditText mEtCreditCode;//统一社会信用代码
    private EditText mEtRepresentativeName;//法定代表人姓名
    private EditText mEtIdCode;
    private LegalAuthIdentityController mLegalAuthIdentityController;

    private OptionsPickerView mTypePicker;

    private List<String> mTypeList = new ArrayList<>();

    /**
     * The chosen licence type as its 1-based position in the picker, kept as a string; it stays
     * null until a type is picked and is sent unchanged by turnToAuth.
     */
    private String mLegalType;


    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_legal_auth_identity;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRlChooseLegalType = findViewById(R.id.rl_legal_type);
        mTvLegalType = findViewById(R.id.tv_legal_type);
        mEtCompanyName = findViewById(R.id.et_legal_company_name);
        mEtCreditCode = findViewById(R.id.et_legal_credit_code);
        mEtRepresentativeName = findViewById(R.id.et_legal_representative_name);
        mEtIdCode = findViewById(R.id.et_legal_id_code);
        mTvLegalAuth = findViewById(R.id.tv_legal_auth);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("实名认证");
        mTvLegalAuth.setText("开启实名认证");
        mLegalAuthIdentityController = new LegalAuthIdentityController(this);
    }

    @Override
    protected void initListener() {
        mRlChooseLegalType.setOnClickListener(this);
        mTvLegalAuth.setOnClickListener(this);
        // The type label is watched too, so setting it from the picker re-runs afterTextChanged
        // and can enable the submit view.
        mTvLegalType.addTextChangedListener(this);
        mEtCompanyName.addTextChangedListener(this);
        mEtCreditCode.addTextChangedListener(this);
        mEtRepresentativeName.addTextChangedListener(this);
        mEtIdCode.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_legal_type) {
            showChooseType();
        } else if (vId == R.id.tv_legal_auth) {
            turnToAuth();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showChooseType() {
        // Hides the soft keyboard first if it is showing, so the picker is not covered by it.
        if (Tools.isShow(LegalCreditCodeAuthActivity.this)) {
            Tools.hideInput(mRlChooseLegalType);
        }

        //选项选择器（筛选框）
        Gson gson = new Gson();
        // The options are rebuilt on every tap: the resource string is parsed by Gson into
        // TypeInfo, and its list replaces mTypeList.
        String typeData = getResources().getString(R.string.legal_type);
        TypeInfo typeInfo = gson.fromJson(typeData, TypeInfo.class);
        mTypeList = typeInfo.getType();

        mTypePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mTvLegalType.setText(mTypeList.get(options1));
                // Evaluated left to right, so options1 + 1 is integer addition before the string
                // join: picking the first row (0) stores "1", and the third row (2) stores "3".
                mLegalType = options1 + 1 + "";
            }
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setCancelColor(getResources().getColor(com.midanor.dtlegalauthorization.R.color.grey_a2))
                .setSubmitColor(getResources().getColor(com.midanor.dtlegalauthorization.R.color.app_main_color3))
                .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                .setContentTextSize(20)
                .setCancelText("返回")
                .setSubmitText("完成")
                .setOutSideCancelable(true)
                .build();

        // The picker is built before this check, but with an empty list nothing is shown and the
        // earlier selection is kept.
        if (mTypeList.isEmpty()) {
            return;
        }
        mTypePicker.setPicker(mTypeList);
        mTypePicker.show();
    }

    private void turnToAuth() {
        // The token comes from shared preferences and is "" when none is stored.
        String mToken = SharedPreferencesUtil.getString("access_token", "");
        String creditCode = mEtCreditCode.getText().toString().trim();
        String legalName = mEtCompanyName.getText().toString().trim();//企业名字
        String representativeName = mEtRepresentativeName.getText().toString().trim();//法人姓名
        String idCode = mEtIdCode.getText().toString().trim();//身份证号码

        // Only the ID number is format-checked here. The other fields are known to be non-empty
        // only because afterTextChanged keeps the submit view disabled until then.
        if (!RegExUtil.isIdentity(idCode)) {
            Tools.showToast("请输入正确的身份证号码");
            return;
        }

        LegalAuthBody legalAuthBody = new LegalAuthBody();
        legalAuthBody.setToken(mToken);
        legalAuthBody.setCreditCode(creditCode);
        legalAuthBody.setEnterpriseName(legalName);
        legalAuthBody.setLegalRepresentative(representativeName);
        legalAuthBody.setIdCode(idCode);
        legalAuthBody.setLegalType(mLegalType);
        // The certification type is a fixed value on this screen, whatever licence type was
        // picked.
        legalAuthBody.setCertType("gongshang");
        mLegalAuthIdentityController.legalAuth(legalAuthBody);

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of any of the five watched views. A single field that is empty
        // after trimming disables submit, so all five must hold text.
        if (Tools.isEmpty(mTvLegalType.getText().toString().trim())
                || Tools.isEmpty(mEtCompanyName.getText().toString().trim())
                || Tools.isEmpty(mEtCreditCode.getText().toString().trim())
                || Tools.isEmpty(mEtRepresentativeName.getText().toString().trim())
                || Tools.isEmpty(mEtIdCode.getText().toString().trim())) {
            mTvLegalAuth.setEnabled(false);
        } else {
            mTvLegalAuth.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Code 0 shows a success toast and closes the screen. Code 101 opens the failure dialog. A
     * null result or any other code changes nothing on screen.
     */
    public void initAuthResult(CommonInfo commonInfo) {
        if (commonInfo == null) {
            return;
        }
        int code = commonInfo.getResultCode();
        if (code == 0) {
            Tools.showToast("认证成功");
            finish();
        } else if (101 == code) {
            showAuthFailedDialog();
        }
    }

    private LegalAuthFailedAlterDialog mLegalAuthFailedAlterDialog;

    private void showAuthFailedDialog() {
        // A new dialog instance is created on every failure and replaces the earlier reference.
        mLegalAuthFailedAlterDialog = new LegalAuthFailedAlterDialog(LegalCreditCodeAuthActivity.this);
        mLegalAuthFailedAlterDialog.show();
    }
}
