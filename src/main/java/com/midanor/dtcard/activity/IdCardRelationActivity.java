/*
 * Shows the name and ID number passed in by a view-action intent and lets the user confirm or
 * decline linking the electronic ID card. Confirming packs the card sign and license ID into a
 * CardSignBody and hands it to CardController.bindCard. Declining opens the main screen through
 * the router, and the back button closes the page. gotoNext forwards the card sign and
 * needRelation flag to IdCardActivity. Every resume closes the page if the user is no longer
 * logged in.
 */
package com.midanor.dtcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.R;
import com.midanor.dtcard.controller.CardController;
import com.midanor.dtcard.controller.UserInfoController;
import com.midanor.dtdataengine.body.CardSignBody;
import com.github.mzule.activityrouter.router.Routers;

/**
 * 电子身份证关联界面
 */

public class IdCardRelationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvUserName;
    private TextView mTvUserIdNum;
    private TextView mTvAgreeRelation;
    private TextView mTvCancelRelation;

    /**
     * Filled only from an ACTION_VIEW intent; otherwise these stay null and are sent as null when
     * the user agrees.
     */
    private String mCardSign;
    private String mLicenseId;
    private String mUserName;
    private String mUserIdNum;

    /**
     * Defaults to true when the intent lacks the needRelation extra; only gotoNext reads it.
     */
    private boolean mNeedRelation;

    private UserInfoController mUserInfoController;
    private CardController mCardController;

    @Override
    protected int initLayout() {
        return R.layout.dtcard_activity_id_relation;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUserIdNum = findViewById(R.id.tv_user_id_num);
        mTvAgreeRelation = findViewById(R.id.tv_agree_relation);
        mTvCancelRelation = findViewById(R.id.tv_cancel_relation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("电子身份证关联");
        mCardController = new CardController(this);
        getIntentData();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAgreeRelation.setOnClickListener(this);
        mTvCancelRelation.setOnClickListener(this);
    }

    /**
     * 获取接收到的跳转信息
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Extras are read only for view actions; any other action leaves the labels with their
        // layout text and the fields null.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            mCardSign = intent.getStringExtra("cardSign");
            mLicenseId = intent.getStringExtra("licenseId");
            mUserName = intent.getStringExtra("userName");
            mUserIdNum = intent.getStringExtra("userId");
            mNeedRelation = intent.getBooleanExtra("needRelation", true);
            setUserData();
        }
    }

    private void setUserData(){
        mTvUserName.setText("姓名：" + mUserName);
        mTvUserIdNum.setText("身份证号：" + mUserIdNum);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_agree_relation) {
            // Both values come straight from the intent extras, so a missing extra reaches
            // bindCard as null.
            CardSignBody cardSignBody = new CardSignBody();
            cardSignBody.setCardSign(mCardSign);
            cardSignBody.setLicenseId(mLicenseId);
            mCardController.bindCard(cardSignBody);
        } else if (id == R.id.tv_cancel_relation) {
            // Declining does not finish this page; it only opens the main screen through the
            // router URI.
            Routers.open(this, "router://MainActivity");
        }
    }

    /**
     * Only the card sign and needRelation are forwarded; the license ID, name and ID number are
     * not passed on.
     */
    public void gotoNext() {
        Bundle bundle = new Bundle();
        bundle.putString("cardSign", mCardSign);
        bundle.putBoolean("needRelation", mNeedRelation);
        turnToActivity(IdCardActivity.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to the foreground, so a logout elsewhere closes this page.
        if (!Tools.isLogin()) {
            finish();
        }
    }
}
