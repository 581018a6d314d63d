/*
 * Lets a logged-in user pick a legal-person verification channel and shows whether the credit-code
 * channel is already verified. Each resume either finishes when no one is logged in or asks the
 * controller for the legal user info and the channel results; initLegalUserData and initAuthData
 * are public and take those two results. initAuthData stores the result list in dataBeanList,
 * which getAuthenticationChannel then scans, so lookups only run after that field is set. Only the
 * credit-code button is updated; the business-license button keeps its layout state.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.LegalAuthResultInfo;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalChooseAuthController;

import java.util.List;

public class LegalChooseAuthActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvCreditCode;
    private TextView mTvCreditCodeAuth;
    private TextView mTvBusinessLicense;
    private TextView mTvBusinessLicenseAuth;

    private LegalChooseAuthController mLegalChooseAuthController;
    private List<LegalAuthResultInfo.DataBean> dataBeanList;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_legal_choose_auth;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCreditCode = (TextView) findViewById(R.id.tv_credit_code);
        mTvCreditCodeAuth = (TextView) findViewById(R.id.tv_credit_code_auth);
        mTvBusinessLicense = (TextView) findViewById(R.id.tv_business_license);
        mTvBusinessLicenseAuth = (TextView) findViewById(R.id.tv_business_license_auth);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("认证通道");
        mLegalChooseAuthController = new LegalChooseAuthController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCreditCodeAuth.setOnClickListener(this);
        mTvBusinessLicenseAuth.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Tools.isLogin()) {
            if (mLegalChooseAuthController != null) {
                //法人信息
                mLegalChooseAuthController.getLegalUserInfo();
                //认证结果
                mLegalChooseAuthController.checkChannelAuthResult();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_credit_code_auth) {
            // Only the credit-code channel opens a screen. Its auth button is disabled once
            // verified, so this branch only fires while the button is in the default state.
            turnToNextActivity(LegalCreditCodeAuthActivity.class);
        } else if (id == R.id.tv_business_license_auth) {
            //营业执照认证未开放，点击不做处理
        }
    }

    /**
     * Shows the credit code when present and hides the row when it is empty. A null info or null
     * data leaves the row as it was.
     */
    public void initLegalUserData(LegalPersonalInfo info) {
        if (info != null && info.getData() != null) {
            String creditCode = info.getData().getCreditCode();
            if (!Tools.isEmpty(creditCode)) {
                mTvCreditCode.setVisibility(View.VISIBLE);
                mTvCreditCode.setText(creditCode);
            } else {
                mTvCreditCode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null info, an empty list or no matching channel each give the default enabled state. The
     * button switches to verified and disabled only when an entry's channel equals "gongshang".
     */
    public void initAuthData(LegalAuthResultInfo info) {
        if (info == null) {
            setDefaultState(mTvCreditCodeAuth);
            return;
        }
        dataBeanList = info.getData();
        if (dataBeanList == null || dataBeanList.size() == 0) {
            setDefaultState(mTvCreditCodeAuth);
        } else {
            if (isAuthed("gongshang")) {
                setAuthedState(mTvCreditCodeAuth);
            } else {
                setDefaultState(mTvCreditCodeAuth);
            }
        }
    }

    /**
     * Linear scan that returns the first bean whose channel equals the argument, or null when none
     * does. Calling equals on the argument means a bean with a null channel simply fails to match.
     * It expects dataBeanList to be non-null, which initAuthData checks before calling.
     */
    private LegalAuthResultInfo.DataBean getAuthenticationChannel(String authChannel) {
        for (LegalAuthResultInfo.DataBean bean : dataBeanList) {
            if (authChannel.equals(bean.getCertChannel())) {
                return bean;
            }
        }
        return null;
    }

    private boolean isAuthed(String authChannel) {
        return getAuthenticationChannel(authChannel) != null;
    }

    /**
     * A disabled button ignores clicks, so a verified channel cannot be opened again from here;
     * setDefaultState re-enables it.
     */
    private void setAuthedState(TextView textView) {
        textView.setText("已认证");
        textView.setEnabled(false);
    }

    private void setAuthingState(TextView textView) {
        textView.setText("认证中");
        textView.setEnabled(false);
    }

    private void setDefaultState(TextView textView) {
        textView.setText("去认证");
        textView.setEnabled(true);
    }
}
