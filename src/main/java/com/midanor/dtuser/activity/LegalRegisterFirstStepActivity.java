/*
 * Collects enterprise details for a legal-person registration: the legal type from a picker,
 * company name, credit code, representative name and ID number. These are handed to
 * LegalPersonRegisterController.saveLegalInfo. One TextWatcher instance watches all five fields,
 * including the TextView the picker writes into, so choosing a type also re-evaluates whether next
 * is enabled. The picker's zero-based index becomes a one-based string in mLegalType, which
 * turnToAuth puts into the body. Only the ID number is format-checked before submission.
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
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.LegalRegisterBody;
import com.midanor.dtuser.R;
import com.midanor.dtuser.bean.TypeInfo;
import com.midanor.dtuser.controller.LegalPersonRegisterController;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LegalRegisterFirstStepActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView mTvLegalType;
    private EditText mEtCompanyName;
    private EditText mEtCreditCode;
    private EditText mEtRepresentativeName;
    private EditText mEtIdCode;
    private TextView mTvNext;
    private RelativeLayout mRlChooseLegalType;
    /**
     * One-based position of the chosen type as a string; for example, the first row gives "1". It
     * is null until the picker reports a selection.
     */
    private String mLegalType;
    private LegalPersonRegisterController mLegalPersonRegisterController;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_legal_auth_identity;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        this.mRlChooseLegalType = findViewById(R.id.rl_legal_type);
        this.mTvLegalType = findViewById(R.id.tv_legal_type);
        this.mEtCompanyName = findViewById(R.id.et_legal_company_name);
        this.mEtCreditCode = findViewById(R.id.et_legal_credit_code);
        this.mEtRepresentativeName = findViewById(R.id.et_legal_representative_name);
        this.mEtIdCode = findViewById(R.id.et_legal_id_code);
        this.mTvNext = findViewById(R.id.tv_legal_auth);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("法人注册");
        this.mTvNext.setText("下一步");
        // Enabled only by afterTextChanged, once all five fields are non-empty.
        this.mTvNext.setEnabled(false);

        this.mLegalPersonRegisterController = new LegalPersonRegisterController(this);
    }

    @Override
    protected void initListener() {
        this.mRlChooseLegalType.setOnClickListener(this);
        this.mTvNext.setOnClickListener(this);

        this.mTvLegalType.addTextChangedListener(this);
        this.mEtCompanyName.addTextChangedListener(this);
        this.mEtCreditCode.addTextChangedListener(this);
        this.mEtRepresentativeName.addTextChangedListener(this);
        this.mEtIdCode.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_legal_type) {
            showChooseType();
        } else if (id == R.id.tv_legal_auth) {
            turnToAuth();
        }
    }

    private OptionsPickerView mTypePicker;
    /**
     * Replaced from the legal_type string resource on every showChooseType call, so the picker
     * always reflects the current resource.
     */
    private List<String> mTypeList = new ArrayList<>();

    private void showChooseType() {

        //点击显示后收回键盘
        if(Tools.isShow(this)){
            Tools.hideInput(this.mRlChooseLegalType);
        }

        // Parses the JSON in R.string.legal_type as TypeInfo and takes its type list. Each item's
        // position in this list decides the code written to mLegalType, so reordering the resource
        // changes the codes sent.
        mTypeList = new Gson().fromJson(getResources().getString(R.string.legal_type), TypeInfo.class).getType();

        mTypePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                LegalRegisterFirstStepActivity.this.mTvLegalType.setText(mTypeList.get(options1));
                // options1 is zero-based, so picking the third row shows that row's text and
                // stores "3".
                mLegalType = (options1 + 1) + "";
            }
        }).setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setCancelColor(getResources().getColor(com.midanor.dtlegalauthorization.R.color.grey_a2))
                .setSubmitColor(getResources().getColor(com.midanor.dtlegalauthorization.R.color.app_main_color3))
                .setLineSpacingMultiplier(2.5f)
                .setContentTextSize(20)
                .setCancelText("返回")
                .setSubmitText("完成")
                .setOutSideCancelable(true)
                .build();
        // The picker is already built when this check runs, but an empty list means it is never
        // filled or shown.
        if (mTypeList.isEmpty()) {
            return;
        }

        mTypePicker.setPicker(mTypeList);//一级选择器
        mTypePicker.show();

    }

    private void turnToAuth() {
        // The ID number is the only field whose format is checked. The other fields are only
        // required to be non-empty, through afterTextChanged.
        boolean isIdentity = RegExUtil.isIdentity(this.mEtIdCode.getText().toString().trim());
        if (!isIdentity) {
            Tools.showToast("请输入正确的身份证号码");
            return;
        }

        LegalRegisterBody body = new LegalRegisterBody();
        body.setLegalType(this.mLegalType);
        body.setEnterpriseName(this.mEtCompanyName.getText().toString().trim());
        body.setCreditCode(this.mEtCreditCode.getText().toString().trim());
        body.setName(this.mEtRepresentativeName.getText().toString().trim());
        body.setCardNo(this.mEtIdCode.getText().toString().trim());
        // The certificate type is the same fixed value for every submission from this screen.
        body.setCertType("gongshang");


        this.mLegalPersonRegisterController.saveLegalInfo(body);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each field is trimmed before the check, so whitespace-only input counts as empty and
        // keeps next disabled.
        if(!Tools.isEmpty(this.mTvLegalType.getText().toString().trim())
                && !Tools.isEmpty(this.mEtCompanyName.getText().toString().trim())
                && !Tools.isEmpty(this.mEtCreditCode.getText().toString().trim())
                && !Tools.isEmpty(this.mEtRepresentativeName.getText().toString().trim())
                && !Tools.isEmpty(this.mEtIdCode.getText().toString().trim())){
            this.mTvNext.setEnabled(true);
        }else{
            this.mTvNext.setEnabled(false);
        }
    }
}
