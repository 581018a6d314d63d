/*
 * First step of password recovery by security questions: the user enters an account name, and the
 * next view is enabled only while it is non-empty. Tapping next asks
 * LegalForgetPwdByQuestionController for that account's questions. initSecurityQuestions takes the
 * returned list, collects the titles, question ids and account id, and opens
 * LegalForgetPwdBySecurityQuestion with them in a Bundle.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.SecurityQuestionByAccountInfo;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalForgetPwdByQuestionController;

import java.util.ArrayList;
import java.util.List;

public class LegalForgetPwdByQuestionFirstStep extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView mIvBack;//返回键
    private TextView mTvTitle;//标题
    private EditText mEtInputUserName;//输入用户名
    private TextView mTvNext;//下一步

    private LegalForgetPwdByQuestionController mLegalForgetPwdByQuestionController;

    private List<String> mSecurityQuestionTitles = new ArrayList<>();
    /**
     * Question ids in response order, with room for exactly three.
     */
    private int[] mQuestionId = new int[3];
    private String mAccountId;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_legal_forget_pwd_question_first;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mEtInputUserName = findViewById(R.id.et_input_user_name);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("密保找回");
        mLegalForgetPwdByQuestionController = new LegalForgetPwdByQuestionController(LegalForgetPwdByQuestionFirstStep.this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mEtInputUserName.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_left) {
            finish();
        } else if (vId == R.id.tv_next) {
            String userName = mEtInputUserName.getText().toString().trim();
            // The account type value 2 is passed as given, matching the phone recovery flow.
            mLegalForgetPwdByQuestionController.getSecurityQuestionByAccount(userName, 2);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (Tools.isEmpty(mEtInputUserName.getText().toString().trim())) {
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

    public void initSecurityQuestions(SecurityQuestionByAccountInfo securityQuestionByAccountInfo) {
        // A null response, a missing list or an empty list shows a toast and keeps the user on
        // this screen.
        if (null == securityQuestionByAccountInfo ||
                null == securityQuestionByAccountInfo.getData() ||
                securityQuestionByAccountInfo.getData().size() == 0) {
            Tools.showToast("您还未设置密保问题");
            return;
        }

        mSecurityQuestionTitles.clear();
        List<SecurityQuestionByAccountInfo.DataBean> data = securityQuestionByAccountInfo.getData();
        int size = data.size();
        for (SecurityQuestionByAccountInfo.DataBean dataBean : data) {
            mSecurityQuestionTitles.add(dataBean.getTitle());
            // Overwritten on every pass, so the account id of the last entry is the one forwarded.
            mAccountId = dataBean.getAccountId();
        }

        // Ids are stored by position, so more than three entries would overflow the three-slot
        // array. The bundle below reads titles 0 to 2, so the response must hold exactly three
        // questions.
        for (int i = 0; i < size; i++) {
            mQuestionId[i] = data.get(i).getQuestion();
        }

        Bundle bundle = new Bundle();
        bundle.putString("accountId", mAccountId);
        // The account name is read again from the field, so an edit made while waiting for the
        // response is what gets forwarded.
        bundle.putString("account", mEtInputUserName.getText().toString().trim());
        bundle.putString("question1", mSecurityQuestionTitles.get(0));
        bundle.putString("question2", mSecurityQuestionTitles.get(1));
        bundle.putString("question3", mSecurityQuestionTitles.get(2));
        bundle.putInt("questionId1", mQuestionId[0]);
        bundle.putInt("questionId2", mQuestionId[1]);
        bundle.putInt("questionId3", mQuestionId[2]);
        turnToNextActivity(LegalForgetPwdBySecurityQuestion.class, bundle);
    }
}
