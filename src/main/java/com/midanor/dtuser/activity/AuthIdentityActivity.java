/*
 * Hub screen for identity verification. Each of seven channels (ID, social insurance card,
 * provident fund, Alipay real name, Alipay real person, driving licence, bank card) has a row with
 * a go label, an in-progress icon and a done icon. On every resume a logged-in user's data is
 * refreshed through AuthIdentityController; a logged-out user leaves the screen. initUserData
 * stores names, ID numbers and the auth level, and initAuthData switches each row between the
 * default and done states by matching channel codes in the returned list. Row clicks open the
 * matching verification screen with name and ID extras, or show a maintenance toast. When launched
 * with class "register", a skip row leads to login.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.AuthResultInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.AuthIdentityController;
import com.github.mzule.activityrouter.router.Routers;

import java.util.List;

public class AuthIdentityActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;

    private LinearLayout mLlIdAuth;
    private ImageView mIvIdAuthed;
    private ImageView mIvIdAuthing;
    private TextView mTvGoIdAuth;

    private LinearLayout mLlSinAuth;
    private ImageView mIvSinAuthed;
    private ImageView mIvSinAuthing;
    private TextView mTvGoSinAuth;

    private LinearLayout mLlFundNumberAuth;
    private ImageView mIvFundNumberAuthed;
    private ImageView mIvFundNumberAuthing;
    private TextView mTvGoFundAuth;

    private LinearLayout mLlAliRealNameAuth;
    private ImageView mIvAliRealNameAuthed;
    private ImageView mIvAliRealNameAuthing;
    private TextView mTvGoRealNameAuth;

    private LinearLayout mLlAliRealPersonAuth;
    private ImageView mIvAliRealPersonAuthed;
    private ImageView mIvAliRealPersonAuthing;
    private TextView mTvGoRealPersonAuth;

    private LinearLayout mLlDrivingAuth;
    private ImageView mIvDrivingAuthed;
    private ImageView mIvDrivingAuthing;
    private TextView mTvGoDriveAuth;

    private LinearLayout mLlBankAuth;
    private ImageView mIvBankAuthed;
    private ImageView mIvBankAuthing;
    private TextView mTvGoBankAuth;

    private LinearLayout mLlNotAuthNow;
    private TextView mTvNotAuthNow;

    private AuthIdentityController mAuthIdentityController;

    /**
     * Filled from the intent extra "class"; getStringExtra returns null when the extra is absent,
     * which is why initView checks for null before comparing to "register".
     */
    private String className = "";
    private String mUserName;
    private String mUserIdNum;
    private String mDriverLicense;
    private String mProvidentFundNumber;
    private String mSsCard;
    /**
     * Channel records from the latest initAuthData call, null before the first one.
     * getAuthenticationChannel iterates over it, so it is only called after initAuthData has
     * checked that the list is non-empty.
     */
    private List<AuthResultInfo.DataBeanX> dataBeanList;

    private String mOriginalName;
    private String mOriginalIdNum;
    private String mPhone;
    private String mOriginalPhone;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_auth_identity;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mLlIdAuth = (LinearLayout) findViewById(R.id.ll_id_auth);
        mIvIdAuthed = (ImageView) findViewById(R.id.iv_id_authed);
        mIvIdAuthing = (ImageView) findViewById(R.id.iv_id_authing);
        mTvGoIdAuth = (TextView) findViewById(R.id.tv_go_id_auth);

        mLlSinAuth = (LinearLayout) findViewById(R.id.ll_sin_auth);
        mIvSinAuthed = (ImageView) findViewById(R.id.iv_sin_authed);
        mIvSinAuthing = (ImageView) findViewById(R.id.iv_sin_authing);
        mTvGoSinAuth = (TextView) findViewById(R.id.tv_go_sin_auth);

        mLlFundNumberAuth = (LinearLayout) findViewById(R.id.ll_fund_number_auth);
        mIvFundNumberAuthed = (ImageView) findViewById(R.id.iv_fund_number_authed);
        mIvFundNumberAuthing = (ImageView) findViewById(R.id.iv_fund_number_authing);
        mTvGoFundAuth = (TextView) findViewById(R.id.tv_go_fund_auth);

        mLlDrivingAuth = (LinearLayout) findViewById(R.id.ll_driving_license_auth);
        mIvDrivingAuthed = (ImageView) findViewById(R.id.iv_driving_license_authed);
        mIvDrivingAuthing = (ImageView) findViewById(R.id.iv_driving_license_authing);
        mTvGoDriveAuth = (TextView) findViewById(R.id.tv_go_driving_auth);

        mLlBankAuth = (LinearLayout) findViewById(R.id.ll_bank_auth);
        mIvBankAuthed = (ImageView) findViewById(R.id.iv_bank_authed);
        mIvBankAuthing = (ImageView) findViewById(R.id.iv_bank_authing);
        mTvGoBankAuth = (TextView) findViewById(R.id.tv_go_bank_auth);

        mLlAliRealNameAuth = (LinearLayout) findViewById(R.id.ll_ali_real_name_auth);
        mIvAliRealNameAuthed = (ImageView) findViewById(R.id.iv_ali_real_name_authed);
        mIvAliRealNameAuthing = (ImageView) findViewById(R.id.iv_ali_real_name_authing);
        mTvGoRealNameAuth = (TextView) findViewById(R.id.tv_go_ali_real_name_auth);

        mLlAliRealPersonAuth = (LinearLayout) findViewById(R.id.ll_ali_real_person_auth);
        mIvAliRealPersonAuthed = (ImageView) findViewById(R.id.iv_ali_real_person_authed);
        mIvAliRealPersonAuthing = (ImageView) findViewById(R.id.iv_ali_real_person_authing);
        mTvGoRealPersonAuth = (TextView) findViewById(R.id.tv_go_ali_real_person_auth);

        mLlNotAuthNow = (LinearLayout) findViewById(R.id.ll_not_auth_now);
        mTvNotAuthNow = (TextView) findViewById(R.id.tv_not_auth_now);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("身份认证");
        getIntentData();

        // Only a launch from registration shows the skip row; any other or missing value hides it
        // with GONE, so it takes no layout space.
        if (className != null && className.equals("register")) {
            mLlNotAuthNow.setVisibility(View.VISIBLE);
        } else {
            mLlNotAuthNow.setVisibility(View.GONE);
        }

        // onResume checks this for null before using it, because the controller exists only after
        // initView has run.
        mAuthIdentityController = new AuthIdentityController(this);

    }

    @Override
    protected void initListener() {
        // Every row gets a listener here; initAuthData later either disables clicks on done rows
        // or attaches the listener again on rows that are not done.
        mIvBack.setOnClickListener(this);
        mTvNotAuthNow.setOnClickListener(this);
        mLlIdAuth.setOnClickListener(this);
        mLlSinAuth.setOnClickListener(this);
        mLlFundNumberAuth.setOnClickListener(this);
        mLlAliRealNameAuth.setOnClickListener(this);
        mLlAliRealPersonAuth.setOnClickListener(this);
        mLlDrivingAuth.setOnClickListener(this);
        mLlBankAuth.setOnClickListener(this);
    }

    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        className = getIntent().getStringExtra("class");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so a channel finished in a child screen appears as
        // done when the user comes back. If the user is not logged in, the screen is closed
        // instead of being refreshed.
        if (Tools.isLogin()) {
            if (mAuthIdentityController != null) {
                mAuthIdentityController.fetchUserInfo();
                mAuthIdentityController.checkAuthResult();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Built on every click, including back. The values are whatever initUserData last stored,
        // and they are null if user info has not arrived yet.
        Bundle bundle = new Bundle();
        bundle.putString("name", mUserName);
        bundle.putString("idNum", mUserIdNum);
        bundle.putString("originalName", mOriginalName);
        bundle.putString("originalId", mOriginalIdNum);
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_not_auth_now) {
            // Opens the login screen through the activityrouter Router URI instead of an explicit
            // class.
            Routers.open(this, "Router://LoginActivity");
        } else if (id == R.id.ll_id_auth) {
            turnToNextActivity(IdAuthActivity.class, bundle);
        } else if (id == R.id.ll_sin_auth) {
            turnToNextActivity(SinAuthActivity.class, bundle);
        } else if (id == R.id.ll_fund_number_auth) {
            // The provident fund, driving licence and bank rows only show this toast, even when
            // clickable.
            Tools.showToast("正在维护中……");
        } else if (id == R.id.ll_ali_real_name_auth) {
            // The Alipay real-name screen is started without extras, because it needs no name or
            // ID.
            turnToNextActivity(AliRealNameAuthActivity.class);
        } else if (id == R.id.ll_ali_real_person_auth) {
            turnToNextActivity(AliPersonAuthActivity.class, bundle);
        } else if (id == R.id.ll_driving_license_auth) {
            Tools.showToast("正在维护中……");
        } else if (id == R.id.ll_bank_auth){
            Tools.showToast("正在维护中……");
        }
    }

    /**
     * A null info object or null data leaves every field at its previous value. Otherwise the auth
     * level is saved to shared preferences under "auth_level", and the names, ID numbers and
     * phones are kept for the extras built in onClick.
     */
    public void initUserData(UserInfo info) {
        if (info == null || info.getData() == null) {
            return;
        }
        SharedPreferencesUtil.putString("auth_level", info.getData().getAuthlevel());
        mUserName = info.getData().getUsername();
        mUserIdNum = info.getData().getIdnum();
        mOriginalName = info.getData().getOriginalName();
        mOriginalIdNum = info.getData().getOriginalIdnum();
        mPhone = info.getData().getMobilephone();
        mOriginalPhone = info.getData().getOriginalPhone();

    }

    /**
     * Linear scan that returns the first record whose cert channel equals channel, or null if none
     * matches. Because the call is channel.equals, a record with a null channel simply does not
     * match.
     */
    private AuthResultInfo.DataBeanX getAuthenticationChannel(String channel) {
        for(AuthResultInfo.DataBeanX bean : dataBeanList){
            if (channel.equals(bean.getCertChannel())){
                return bean;
            }
        }
        return null;
    }

    private boolean isAuthed(String channel){
        return getAuthenticationChannel(channel) != null;
    }

    /**
     * A null info object, or a null or empty list, resets all rows through setDefaultState.
     * Otherwise each of the seven channel codes is looked up: a match shows the done icon and
     * disables the row; a miss shows the go label and attaches the listener again. For example, a
     * list holding only "identity" marks the ID row done and leaves the other six rows in default.
     */
    public void initAuthData(AuthResultInfo info) {
        if (info == null) {
            setDefaultState();
            return;
        }
        dataBeanList = info.getData();

        if (dataBeanList == null || dataBeanList.size() == 0){
            setDefaultState();
            return;
        }

        if (isAuthed("zhima")){
            // After setAuthedState, the row is made unclickable separately because setAuthedState
            // does not touch the layout.
            setAuthedState(mIvAliRealPersonAuthing, mIvAliRealPersonAuthed, mTvGoRealPersonAuth, mLlAliRealPersonAuth);
            mLlAliRealPersonAuth.setClickable(false);
        }else {
            setDefaultState(mIvAliRealPersonAuthing, mIvAliRealPersonAuthed, mTvGoRealPersonAuth, mLlAliRealPersonAuth);
            // setOnClickListener also makes the view clickable, so this keeps the row tappable
            // even if an earlier refresh had disabled it.
            mLlAliRealPersonAuth.setOnClickListener(this);
        }

        if (isAuthed("identity")){
            setAuthedState(mIvIdAuthing, mIvIdAuthed, mTvGoIdAuth, mLlIdAuth);
            mLlIdAuth.setClickable(false);
        }else {
            setDefaultState(mIvIdAuthing, mIvIdAuthed, mTvGoIdAuth, mLlIdAuth);
            mLlIdAuth.setOnClickListener(this);
        }

        if (isAuthed("bankCard")){
            setAuthedState(mIvBankAuthing, mIvBankAuthed, mTvGoBankAuth, mLlBankAuth);
            mLlBankAuth.setClickable(false);
        }else {
            setDefaultState(mIvBankAuthing, mIvBankAuthed, mTvGoBankAuth, mLlBankAuth);
            mLlBankAuth.setOnClickListener(this);
        }

        if (isAuthed("sscard")) {
            setAuthedState(mIvSinAuthing, mIvSinAuthed, mTvGoSinAuth, mLlSinAuth);
            // The record is looked up again each time. If its data is null, mSsCard keeps its
            // previous value.
            if (getAuthenticationChannel("sscard").getData() != null){
                mSsCard = getAuthenticationChannel("sscard").getData().getSscard();
            }
            mLlSinAuth.setClickable(false);
        }else {
            setDefaultState(mIvSinAuthing, mIvSinAuthed, mTvGoSinAuth, mLlSinAuth);
            mLlSinAuth.setOnClickListener(this);
        }

        if (isAuthed("accumulation_fund")) {
            setAuthedState(mIvFundNumberAuthing, mIvFundNumberAuthed, mTvGoFundAuth, mLlFundNumberAuth);
            if (getAuthenticationChannel("accumulation_fund").getData() != null){
                // Same pattern as the social insurance card: the number is stored only when the
                // record carries data.
                mProvidentFundNumber = getAuthenticationChannel("accumulation_fund").getData().getAccumulationFund();
            }
            mLlFundNumberAuth.setClickable(false);
        }else {
            setDefaultState(mIvFundNumberAuthing, mIvFundNumberAuthed, mTvGoFundAuth, mLlFundNumberAuth);
            mLlFundNumberAuth.setOnClickListener(this);
        }

        if (isAuthed("alipay")) {
            setAuthedState(mIvAliRealNameAuthing, mIvAliRealNameAuthed, mTvGoRealNameAuth, mLlAliRealNameAuth);
            mLlAliRealNameAuth.setClickable(false);
        }else {
            setDefaultState(mIvAliRealNameAuthing, mIvAliRealNameAuthed, mTvGoRealNameAuth, mLlAliRealNameAuth);
            mLlAliRealNameAuth.setOnClickListener(this);
        }

        if (isAuthed("driver_license")) {
            setAuthedState(mIvDrivingAuthing, mIvDrivingAuthed, mTvGoDriveAuth, mLlDrivingAuth);
            if (getAuthenticationChannel("driver_license").getData() != null){
                // The driving licence number is kept only when the matching record has data;
                // otherwise the previous value stays.
                mDriverLicense = getAuthenticationChannel("driver_license").getData().getDriverNo();
            }
            mLlDrivingAuth.setClickable(false);
        }else {
            setDefaultState(mIvDrivingAuthing, mIvDrivingAuthed, mTvGoDriveAuth, mLlDrivingAuth);
            mLlDrivingAuth.setOnClickListener(this);
        }

    }

    /**
     * Hides the in-progress icon and the go label and shows the done icon. llAuth is left
     * untouched, so callers set clickability themselves.
     */
    private void setAuthedState(ImageView IvAuthing, ImageView Authed, TextView tvAuth, LinearLayout llAuth) {
        IvAuthing.setVisibility(View.GONE);
        tvAuth.setVisibility(View.GONE);
        Authed.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the in-progress icon and disables the row, so the user cannot start the same
     * verification twice.
     */
    private void setAuthingState(ImageView IvAuthing, ImageView Authed, TextView tvAuth, LinearLayout llAuth) {
        IvAuthing.setVisibility(View.VISIBLE);
        Authed.setVisibility(View.GONE);
        tvAuth.setVisibility(View.GONE);
        llAuth.setClickable(false);
    }

    /**
     * Shows only the go label and makes the row tappable; the two icons are hidden.
     */
    private void setDefaultState(ImageView IvAuthing, ImageView Authed, TextView tvAuth, LinearLayout llAuth) {
        tvAuth.setVisibility(View.VISIBLE);
        IvAuthing.setVisibility(View.GONE);
        Authed.setVisibility(View.GONE);
        llAuth.setClickable(true);
    }

    //设置未认证状态
    public void setDefaultState() {
        mTvGoIdAuth.setVisibility(View.VISIBLE);
        mIvIdAuthing.setVisibility(View.GONE);
        mIvIdAuthed.setVisibility(View.GONE);
        mLlIdAuth.setOnClickListener(this);

        mTvGoSinAuth.setVisibility(View.VISIBLE);
        mIvSinAuthed.setVisibility(View.GONE);
        mIvSinAuthing.setVisibility(View.GONE);
        mLlSinAuth.setOnClickListener(this);

        mTvGoFundAuth.setVisibility(View.VISIBLE);
        mIvFundNumberAuthed.setVisibility(View.GONE);
        mIvFundNumberAuthing.setVisibility(View.GONE);
        mLlFundNumberAuth.setOnClickListener(this);

        mTvGoDriveAuth.setVisibility(View.VISIBLE);
        mIvDrivingAuthed.setVisibility(View.GONE);
        mIvDrivingAuthing.setVisibility(View.GONE);
        mLlDrivingAuth.setOnClickListener(this);

        mTvGoRealNameAuth.setVisibility(View.VISIBLE);
        mIvAliRealNameAuthed.setVisibility(View.GONE);
        mIvAliRealNameAuthing.setVisibility(View.GONE);
        mLlAliRealNameAuth.setOnClickListener(this);

        mTvGoRealPersonAuth.setVisibility(View.VISIBLE);
        mIvAliRealPersonAuthed.setVisibility(View.GONE);
        mIvAliRealPersonAuthing.setVisibility(View.GONE);
        mLlAliRealPersonAuth.setOnClickListener(this);

        mTvGoBankAuth.setVisibility(View.VISIBLE);
        mIvBankAuthed.setVisibility(View.GONE);
        mIvBankAuthing.setVisibility(View.GONE);
        mLlBankAuth.setOnClickListener(this);
    }
}
