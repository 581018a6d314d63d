/*
 * Collects answers to three security questions for an account and sends them for checking as a
 * step of question-based password recovery. The account, account id, question texts and question
 * ids come from the launching intent, and the question texts become hints on the three answer
 * fields. One text watcher serves all three fields and enables the next button only while every
 * answer is non-blank. Tapping next builds a check request from the stored ids and the trimmed
 * answers and hands it to the controller. turnToSetPwdActivity opens the password-setting screen
 * with the account id.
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
import com.midanor.dtdataengine.body.CheckSecruityQuestionBody;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalForgetPwdByQuestionController;

import java.util.ArrayList;
import java.util.List;

public class LegalForgetPwdBySecurityQuestion extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtInputFirstAnswer;
    private EditText mEtInputSecondAnswer;
    private EditText mEtInputThirdAnswer;
    private TextView mTvNext;
    private String mAccount;
    private String mAccountId;

    private String mFirstQuestion;
    private String mSecondQuestion;
    private String mThirdQuestion;
    private int questionId1;
    private int questionId2;
    private int questionId3;
    private LegalForgetPwdByQuestionController mLegalForgetPwdByQuestionController;
    /**
     * Reused request list; turnNext clears it before each fill, so after a fill it holds exactly
     * three beans.
     */
    private List<CheckSecruityQuestionBody.SecurityQuestionsBean> mSecurityQusetionList = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_legal_forget_pwd_security_question;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtInputFirstAnswer = (EditText) findViewById(R.id.et_input_first_answer);
        mEtInputSecondAnswer = (EditText) findViewById(R.id.et_input_second_answer);
        mEtInputThirdAnswer = (EditText) findViewById(R.id.et_input_third_answer);
        mTvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("密保找回");
        getIntentData();
        mLegalForgetPwdByQuestionController = new LegalForgetPwdByQuestionController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mEtInputFirstAnswer.addTextChangedListener(this);
        mEtInputSecondAnswer.addTextChangedListener(this);
        mEtInputThirdAnswer.addTextChangedListener(this);
    }

    /**
     * Sets hints on the answer fields, so those fields must already be bound by findView before
     * this runs. With no extras, every field keeps its default: null strings and zero ids.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mAccount = bundle.getString("account");
            mAccountId = bundle.getString("accountId");

            mFirstQuestion = bundle.getString("question1");
            mSecondQuestion = bundle.getString("question2");
            mThirdQuestion = bundle.getString("question3");
            // Bundle.getInt yields 0 when the key is missing, so an absent id is sent as 0 rather
            // than raising an error.
            questionId1 = bundle.getInt("questionId1");
            questionId2 = bundle.getInt("questionId2");
            questionId3 = bundle.getInt("questionId3");

            mEtInputFirstAnswer.setHint(mFirstQuestion);
            mEtInputSecondAnswer.setHint(mSecondQuestion);
            mEtInputThirdAnswer.setHint(mThirdQuestion);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_next) {
            turnNext();
        }
    }

    /**
     * Answers are trimmed, so leading or trailing spaces never reach the request. A new body is
     * built on each tap, and nothing here waits for the result.
     */
    private void turnNext() {
        String firstAnswer = mEtInputFirstAnswer.getText().toString().trim();
        String secondAnswer = mEtInputSecondAnswer.getText().toString().trim();
        String thirdAnswer = mEtInputThirdAnswer.getText().toString().trim();
        CheckSecruityQuestionBody checkSecruityQuestionBody = new CheckSecruityQuestionBody();
        checkSecruityQuestionBody.setAccount(mAccount);
        checkSecruityQuestionBody.setType(2);//2 密保找回
        checkSecruityQuestionBody.setAccountId(mAccountId);

        CheckSecruityQuestionBody.SecurityQuestionsBean securityQuestionsBean1 = new CheckSecruityQuestionBody.SecurityQuestionsBean();
        securityQuestionsBean1.setQuestion(questionId1);
        securityQuestionsBean1.setQuestionId(questionId1);
        securityQuestionsBean1.setAnswer(firstAnswer);

        CheckSecruityQuestionBody.SecurityQuestionsBean securityQuestionsBean2 = new CheckSecruityQuestionBody.SecurityQuestionsBean();
        securityQuestionsBean2.setQuestion(questionId2);
        securityQuestionsBean2.setQuestionId(questionId2);
        securityQuestionsBean2.setAnswer(secondAnswer);


        CheckSecruityQuestionBody.SecurityQuestionsBean securityQuestionsBean3 = new CheckSecruityQuestionBody.SecurityQuestionsBean();
        securityQuestionsBean3.setQuestion(questionId3);
        securityQuestionsBean3.setQuestionId(questionId3);
        securityQuestionsBean3.setAnswer(thirdAnswer);

        // Without this clear, a second tap would send six entries: the three old beans followed by
        // three new ones.
        mSecurityQusetionList.clear();
        mSecurityQusetionList.add(securityQuestionsBean1);
        mSecurityQusetionList.add(securityQuestionsBean2);
        mSecurityQusetionList.add(securityQuestionsBean3);
        checkSecruityQuestionBody.setSecurityQuestions(mSecurityQusetionList);
        mLegalForgetPwdByQuestionController.checkSecurityQuestion(checkSecruityQuestionBody);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for edits in any of the three fields. It ignores s and re-reads all three, so the
     * button state reflects the whole form. Example: answers "a", "b" and "   " trim the third to
     * empty and keep next disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String firstAnswer = mEtInputFirstAnswer.getText().toString().trim();
        String secondAnswer = mEtInputSecondAnswer.getText().toString().trim();
        String thirdAnswer = mEtInputThirdAnswer.getText().toString().trim();
        if (!Tools.isEmpty(firstAnswer) && !Tools.isEmpty(secondAnswer) && !Tools.isEmpty(thirdAnswer)) {
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setEnabled(false);
        }
    }

    /**
     * Forwards mAccountId under the "account" key, which the set-password screen reads and sends
     * as its account id.
     */
    public void turnToSetPwdActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("account", mAccountId);
        turnToNextActivity(LegalForgetPwdQuestionSetPwd.class, bundle);
    }
}
