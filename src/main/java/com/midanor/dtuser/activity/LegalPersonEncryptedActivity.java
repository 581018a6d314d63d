/*
 * Screen where the user picks three security questions from a list the controller loads and types
 * an answer to each, then submits them through the same controller. initView prepares the request
 * body with the stored access token and asks the controller for every question, and initQuestions
 * fills the lists the picker reads. Each showQ handler records which slot is being edited in mType
 * before opening one shared picker, whose callback writes the chosen title into that slot's
 * TextView and the question's id into mQuestionId. The next button validates the slots in order
 * and sends the body.
 */
package com.midanor.dtuser.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dtbigkoo.pickerview.builder.OptionsPickerBuilder;
import com.dtbigkoo.pickerview.listener.OnOptionsSelectListener;
import com.dtbigkoo.pickerview.view.OptionsPickerView;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.AllSecurityQuestions;
import com.midanor.dtdataengine.body.SetSecurityQuestion;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalPersonEncryptedController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LegalPersonEncryptedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Slot (1, 2 or 3) the picker callback writes to; set just before each picker is shown and
     * read only when an option is selected.
     */
    private int mType = 1;

    private ImageView ivBack;
    private TextView tvBack;
    private TextView tvTitle;
    private LinearLayout llQuestionOne;
    private EditText etAnswerOne;
    private LinearLayout llQuestionTwo;
    private EditText etAnswerTwo;
    private LinearLayout llQuestionThree;
    private EditText etAnswerThree;
    private TextView tvQuestionOne;
    private TextView tvQuestionTwo;
    private TextView tvQuestionThree;
    private TextView tvNext;
    private OptionsPickerView mQuestionPicker;
    private HashMap<String, String> mStringHashMap;
    private LegalPersonEncryptedController mLegalPersonEncryptedController;
    /**
     * Question ids per slot, indexed 0 to 2 for slots 1 to 3; an entry stays 0 until an option is
     * picked for that slot.
     */
    private int []mQuestionId = new int[3];
    /**
     * Titles handed to the picker, index-aligned with mListQuestion so a picker position maps to
     * the same question in both lists.
     */
    private List<String> mQuestionList = new ArrayList<>();
    private List<AllSecurityQuestions.DataBean> mListQuestion = new ArrayList<>();
    /**
     * Request body reused across submissions; its token is read once when the screen is set up.
     */
    private SetSecurityQuestion mSetSecurityQuestion;
    private List<SetSecurityQuestion.SecurityQuestionsBean> mSecurityQuestionsBeanList;

    @Override
    public int initLayout() {
        return R.layout.dtuser_activity_encrypted;
    }

    @Override
    protected void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_left);
        tvBack = (TextView) findViewById(R.id.tv_rightOfLeft);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llQuestionOne = (LinearLayout) findViewById(R.id.ll_question_one);
        etAnswerOne = (EditText) findViewById(R.id.et_answer_one);
        llQuestionTwo = (LinearLayout) findViewById(R.id.ll_question_two);
        etAnswerTwo = (EditText) findViewById(R.id.et_answer_two);
        llQuestionThree = (LinearLayout) findViewById(R.id.ll_question_three);
        etAnswerThree = (EditText) findViewById(R.id.et_answer_three);
        tvQuestionOne = (TextView) findViewById(R.id.tv_question_one);
        tvQuestionTwo = (TextView) findViewById(R.id.tv_question_two);
        tvQuestionThree = (TextView) findViewById(R.id.tv_question_three);
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("\u5bc6\u4fdd\u8bbe\u7f6e");
        mStringHashMap = new HashMap<>();
        mStringHashMap.put("","");
        // The body is built before the question request goes out, so it already holds the token
        // when a submit happens.
        initSecurityQuestionBody();
        mLegalPersonEncryptedController = new LegalPersonEncryptedController(this);
        mLegalPersonEncryptedController.getAllSecurityQuestion();
    }

    @Override
    protected void initListener() {
        tvBack.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    private void initSecurityQuestionBody() {
        mSetSecurityQuestion = new SetSecurityQuestion();
        // An empty string is stored when no access_token preference exists.
        mSetSecurityQuestion.setToken(SharedPreferencesUtil.getString("access_token", ""));
        mSecurityQuestionsBeanList = new ArrayList<>();
    }

    /**
     * Public handlers taking the tapped View, which is passed on only so the soft keyboard can be
     * hidden before the picker opens.
     */
    public void showQ1(View v) {
        mType = 1;
        showPickerView(v);
    }

    public void showQ2(View v) {
        mType = 2;
        showPickerView(v);
    }

    public void showQ3(View v) {
        mType = 3;
        showPickerView(v);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the back icon and the text beside it close the screen without sending anything.
        if (id == R.id.iv_left || id == R.id.tv_rightOfLeft) {
            finish();
        } else if (id == R.id.tv_next) {
            setSecurityQuestion();
        }
    }

    /**
     * Appends each title to mQuestionList, then keeps the passed list itself as mListQuestion, so
     * picker positions index into it directly.
     */
    public void initQuestions(List<AllSecurityQuestions.DataBean> listQuestion) {
        for (int i = 0; i < listQuestion.size(); i++) {
            mListQuestion.clear();
            mQuestionList.add(listQuestion.get(i).getTitle());
        }
        mListQuestion = listQuestion;
    }

    /**
     * Reads the three slots and stops at the first empty question or answer, checking slot 1
     * before slot 2 before slot 3 and question before answer, so only one toast appears per tap. A
     * slot counts as chosen by its displayed title text, not by its id entry.
     */
    private void setSecurityQuestion() {
        String mQuestion1 = tvQuestionOne.getText().toString();
        String mAnswer1 = etAnswerOne.getText().toString();
        String mQuestion2 = tvQuestionTwo.getText().toString();
        String mAnswer2 = etAnswerTwo.getText().toString();
        String mQuestion3 = tvQuestionThree.getText().toString();
        String mAnswer3 = etAnswerThree.getText().toString();
        if (Tools.isEmpty(mQuestion1)) {
            Tools.showToast("\u8bf7\u9009\u62e9\u7b2c1\u4e2a\u95ee\u9898");
            return;
        }
        if (Tools.isEmpty(mAnswer1)) {
            Tools.showToast("\u8bf7\u8f93\u5165\u7b2c1\u4e2a\u95ee\u9898\u7684\u7b54\u6848");
            return;
        }
        // Each slot's bean is built right after that slot passes its checks; an early return
        // discards the beans already built.
        SetSecurityQuestion.SecurityQuestionsBean mSQBeanOne = new SetSecurityQuestion.SecurityQuestionsBean();
        mSQBeanOne.setQuestion(mQuestionId[0]);
        // Both the question field and the question id field receive the same picked id.
        mSQBeanOne.setQuestionId(mQuestionId[0]);
        mSQBeanOne.setAnswer(mAnswer1);
        if (Tools.isEmpty(mQuestion2)) {
            Tools.showToast("\u8bf7\u9009\u62e9\u7b2c2\u4e2a\u95ee\u9898");
            return;
        }
        if (Tools.isEmpty(mAnswer2)) {
            Tools.showToast("\u8bf7\u8f93\u5165\u7b2c2\u4e2a\u95ee\u9898\u7684\u7b54\u6848");
            return;
        }
        SetSecurityQuestion.SecurityQuestionsBean mSQBeanTwo = new SetSecurityQuestion.SecurityQuestionsBean();
        mSQBeanTwo.setQuestion(mQuestionId[1]);
        mSQBeanTwo.setQuestionId(mQuestionId[1]);
        mSQBeanTwo.setAnswer(mAnswer2);
        if (Tools.isEmpty(mQuestion3)) {
            Tools.showToast("\u8bf7\u9009\u62e9\u7b2c3\u4e2a\u95ee\u9898");
            return;
        }
        if (Tools.isEmpty(mAnswer3)) {
            Tools.showToast("\u8bf7\u8f93\u5165\u7b2c3\u4e2a\u95ee\u9898\u7684\u7b54\u6848");
            return;
        }
        SetSecurityQuestion.SecurityQuestionsBean mSQBeanThree = new SetSecurityQuestion.SecurityQuestionsBean();
        mSQBeanThree.setQuestion(mQuestionId[2]);
        mSQBeanThree.setQuestionId(mQuestionId[2]);
        mSQBeanThree.setAnswer(mAnswer3);
        // Cleared before refilling, so repeated taps on next send exactly three entries rather
        // than an ever-growing list.
        mSecurityQuestionsBeanList.clear();
        mSecurityQuestionsBeanList.add(mSQBeanOne);
        mSecurityQuestionsBeanList.add(mSQBeanTwo);
        mSecurityQuestionsBeanList.add(mSQBeanThree);
        mSetSecurityQuestion.setType(2);
        mSetSecurityQuestion.setSecurityQuestions(mSecurityQuestionsBeanList);
        mLegalPersonEncryptedController.setSecurityQuestion(mSetSecurityQuestion);
    }

    private void showPickerView(View v) {
        // Hides the soft keyboard first when Tools reports it shown, so it does not cover the
        // picker.
        if (Tools.isShow(this)) {
            Tools.hideInput(v);
        }
        // The picker is built once and reused; its listener reads mType at selection time, so one
        // instance serves all three slots.
        if (mQuestionPicker == null) {
            mQuestionPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Only the first wheel is used; nothing is written when the question list is
                    // still empty.
                    if (options1 >= 0) {
                        if (mListQuestion.size() > 0) {
                            // Example: after showQ2, picking position 4 sets tvQuestionTwo to the
                            // title at index 4 and stores that question's id in mQuestionId[1].
                            if (mType == 1) {
                                tvQuestionOne.setText(mListQuestion.get(options1).getTitle());
                                mQuestionId[0] = mListQuestion.get(options1).getQuestion();
                            }else if (mType == 2) {
                                tvQuestionTwo.setText(mListQuestion.get(options1).getTitle());
                                mQuestionId[1] = mListQuestion.get(options1).getQuestion();
                            }else {
                                tvQuestionThree.setText(mListQuestion.get(options1).getTitle());
                                mQuestionId[2] = mListQuestion.get(options1).getQuestion();
                            }
                        }
                    }
                }
            }).setTitleText("").setDividerColor(Color.parseColor("#e2e2e2"))
                    .setTextColorCenter(Color.parseColor("#ACACAC"))
                    .setContentTextSize(14).setSubCalSize(14).setLineSpacingMultiplier(3.0F)
                    .setOutSideCancelable(false).build();
            // The titles are set again on every show, so questions loaded after the first show
            // still reach the picker.
            mQuestionPicker.setPicker(mQuestionList);
            mQuestionPicker.show();
        } else {
            mQuestionPicker.setPicker(mQuestionList);
            mQuestionPicker.show();
        }
    }
}
