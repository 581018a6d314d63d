/*
 * Drives the login screen for two account types, natural person (mType 1) and legal person (mType
 * 2), by password, SMS captcha, or WeChat and Alipay authorization. Clicks and text changes update
 * a shared mode state (mType, isSmsLogin) that decides which fields are read, which panels show
 * and whether the login button is enabled. Request bodies are built here and handed to
 * LoginController. The public methods initLoginState, initLegalLoginState, updataStatus and
 * loginSuccess take outcomes, route on result codes, start the captcha countdown or leave the
 * screen. The stored user, cookies and security session are wiped on creation, and intent flags
 * decide whether leaving returns to the caller or opens the main route.
 */
package com.midanor.dtuser.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BasePwdTextWatcher;
import com.midanor.dtbase.utils.CountDownTimerUtils;
import com.midanor.dtbase.utils.DeviceUuidUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.LegalLoginInfo;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.bean.ThirdLogin;
import com.midanor.dtdataengine.body.SmsLoginBody;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtidentify.SecurityHelper;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LoginController;
import com.midanor.dtuser.dialog.CancellationLoginFailedAlterDialog;
import com.midanor.dtuser.dialog.LegalCommonDialog;
import com.midanor.dtuser.dialog.LoginFailDialog;
import com.github.mzule.activityrouter.router.Routers;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import valleto.valleto.ValleTo;

import java.util.List;

/**
 * Acts as its own click listener and text watcher for the shared fields, and as the cancellation
 * dialog's listener so that dialog's login button re-uses the typed credentials.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher, CancellationLoginFailedAlterDialog.OnLoginClickListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvBack;
    private LinearLayout mLlParent;
    private View mViewLineLeft;
    private View mViewLineRight;
    private TextView mTvUserRight;
    private TextView mTvUserLeft;
    private EditText mEtUserAccount;
    private EditText mEtUserPassword;
    private ImageView mIvShowPassword;
    private TextView mTvLogin;
    private TextView mTvForgetPassword;
    private TextView mTvRegister;
    private LinearLayout mLlProvince;
    private LinearLayout mLlLoginByPassword;
    private LinearLayout mLlLoginByCaptcha;
    private LinearLayout mLlLoginByThirdParty;

    private TextView mTvLoginTunnel;
    private TextView mTvLoginByWechat;
    private TextView mTvLoginByAlipay;

    private EditText mEtInputSmsPhoneNum;
    private EditText mEtInputSmsCaptcha;
    private AppCompatButton mBtnGetSmsCaptcha;
    private CountDownTimerUtils mCountDownTimerUtils;

    private LoginController mLoginController;
    private CancellationLoginFailedAlterDialog mCancellationLoginFailedAlterDialog;
    private boolean isSmsLogin = false;//是否是短信登录
    /**
     * Sent as the type of every request body and passed to the controller; chooseUserType is the
     * only place it changes.
     */
    private int mType = 1;  //类型 1自然人 2法人
    /**
     * Raw extra from the intent; only whether it is empty is used, through patternLockFail.
     */
    private String pattern;
    /**
     * True when the intent carried a non-empty tokenExpired extra; together with patternLockFail
     * it makes both success and back navigation open the main route instead of returning to the
     * caller.
     */
    private boolean isTokenExpired;
    private boolean patternLockFail;
    /**
     * Static hand-off slot for a WeChat authorization code; onResume consumes it and sets it back
     * to null.
     */
    public static String WX_CODE;
    /**
     * Created only when a WeChat login is started; onDestroy unregisters and detaches it if set.
     */
    private IWXAPI iWxAPI;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_login;
    }

    @Override
    protected void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvBack = (TextView) findViewById(R.id.tv_rightOfLeft);
        mViewLineLeft = findViewById(R.id.view_line_left);
        mViewLineRight = findViewById(R.id.view_line_right);
        mTvUserLeft = (TextView) findViewById(R.id.tv_user_left);
        mTvUserRight = (TextView) findViewById(R.id.tv_user_right);
        mEtUserAccount = (EditText) findViewById(R.id.et_user_account);
        mEtUserPassword = (EditText) findViewById(R.id.et_user_password);
        mIvShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvForgetPassword = (TextView) findViewById(R.id.tv_login_forget_pwd);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mLlProvince = (LinearLayout) findViewById(R.id.ll_province);
        mLlParent = (LinearLayout) findViewById(R.id.ll_parent);
        mLlLoginByPassword = findViewById(R.id.ll_login_by_password);
        mLlLoginByCaptcha = findViewById(R.id.ll_login_by_captcha);
        mLlLoginByThirdParty = findViewById(R.id.ll_login_by_third_party);
        mTvLoginTunnel = findViewById(R.id.tv_login_tunnel);
        mTvLoginByWechat = findViewById(R.id.tv_wechat_login);
        mTvLoginByAlipay = findViewById(R.id.tv_alipay_login);
        mEtInputSmsPhoneNum = findViewById(R.id.et_input_phone_number);
        mEtInputSmsCaptcha = findViewById(R.id.et_input_captcha);
        mBtnGetSmsCaptcha = findViewById(R.id.btn_get_captcha);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvBack.setVisibility(View.GONE);
        mTvTitle.setText("登录");
        // setFilters replaces any filters the layout gave the password field with the single one
        // from Tools.
        mEtUserPassword.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});

        // Every login path here calls into this controller; only onLoginClick checks it for null.
        mLoginController = new LoginController(this);

        // Intent flags are read first, then any previous session is wiped so a new login starts
        // with no stored user, cookies or security session.
        getIntentValue();
        clearData();
    }

    private void getIntentValue() {
        // Only presence matters: any non-empty tokenExpired value sets the flag.
        isTokenExpired = !Tools.isEmpty(getIntent().getStringExtra("tokenExpired"));
        pattern = getIntent().getStringExtra("patternLockFail");
        patternLockFail = !TextUtils.isEmpty(pattern);
    }

    /**
     * Runs on every creation of this screen, so opening login always drops the current session,
     * even if the user then backs out.
     */
    private void clearData() {
        Tools.removeCookies(this);
        SharedPreferencesUtil.clearUser();
        SecurityHelper.logOut(false);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvUserLeft.setOnClickListener(this);
        mTvUserRight.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mBtnGetSmsCaptcha.setOnClickListener(this);
        // All four fields share afterTextChanged, which enables the login button only when both
        // fields of the active mode are non-blank.
        mEtUserAccount.addTextChangedListener(this);
        mEtUserPassword.addTextChangedListener(this);
        // A second watcher on the password field, alongside this activity's own.
        mEtUserPassword.addTextChangedListener(new BasePwdTextWatcher(mEtUserPassword));

        mEtInputSmsPhoneNum.addTextChangedListener(this);
        mEtInputSmsCaptcha.addTextChangedListener(this);

        mIvShowPassword.setOnClickListener(this);
        mViewLineLeft.setOnClickListener(this);
        mViewLineRight.setOnClickListener(this);
        // Toggles between password and SMS mode based on which panel is visible. isSmsLogin is set
        // before the old mode's fields are cleared, so when clearing fires afterTextChanged, the
        // watcher checks the newly shown fields.
        mTvLoginTunnel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLlLoginByPassword.getVisibility() == View.VISIBLE) {
                    isSmsLogin = true;
                    mLlLoginByPassword.setVisibility(View.GONE);
                    mTvForgetPassword.setVisibility(View.GONE);
                    mEtUserAccount.getText().clear();
                    mEtUserPassword.getText().clear();
                    mLlLoginByCaptcha.setVisibility(View.VISIBLE);
                    // The label names the mode the next tap switches to.
                    mTvLoginTunnel.setText("账密登录");
                } else {
                    isSmsLogin = false;
                    mLlLoginByPassword.setVisibility(View.VISIBLE);
                    mTvForgetPassword.setVisibility(View.VISIBLE);
                    mLlLoginByCaptcha.setVisibility(View.GONE);
                    mEtInputSmsPhoneNum.getText().clear();
                    mEtInputSmsCaptcha.getText().clear();
                    mTvLoginTunnel.setText("短信登录");
                }
            }
        });

        mTvLoginByWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //微信认证登录
                loginByWechat();
            }
        });

        mTvLoginByAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //支付宝认证登录
                loginByAlipay();
            }
        });
    }

    /**
     * After a token-expiry or pattern-lock-failure start, the main route is opened; this branch
     * neither sets a result nor finishes. Otherwise RESULT_OK goes back to the caller and the
     * screen finishes.
     */
    public void loginSuccess() {
        Tools.showToast("登录成功");
        if (isTokenExpired || patternLockFail) {
            Routers.open(LoginActivity.this, "router://MainActivity");
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before branching so a cancelled result is what the caller sees whenever this screen
        // closes.
        setResult(RESULT_CANCELED);
        if (isTokenExpired || patternLockFail) {
            // The statistics logout is only called once App.sIsInitStatistic reports statistics as
            // initialized.
            if(App.sIsInitStatistic) {
                ValleTo.userOutLogin();
            }
            Routers.open(LoginActivity.this, "router://MainActivity");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            onBackPressed();
        } else if (id == R.id.tv_user_left) {
            chooseUserType(1);
        } else if (id == R.id.tv_user_right) {
            // Switching to the legal-person tab is refused while SMS mode is active;
            // chooseUserType(2) also hides the SMS toggle, so the two cannot be combined.
            if(isSmsLogin) {
                Tools.showToast("法人暂不支持短信登录");
                return;
            }
            chooseUserType(2);
        } else if (id == R.id.iv_show_password) {
            // The eye icon's selected state decides the mask: selected shows plain text,
            // unselected hides it; the cursor is then put back at the end of the text.
            mIvShowPassword.setSelected(!mIvShowPassword.isSelected());
            mEtUserPassword.setInputType(mIvShowPassword.isSelected() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mEtUserPassword.setSelection(mEtUserPassword.getText().length());
        } else if (id == R.id.tv_login_forget_pwd) {
            // Natural persons reset their password in-app, while legal persons get a dialog that
            // opens the provincial user center page. The password field is cleared in either case.
            if (mType == 1) {
                turnToNextActivity(ForgetPwdActivity.class);
            } else {
                showLegalForgetPwdDialog();
            }
            mEtUserPassword.getText().clear();
        } else if (id == R.id.tv_register) {
            if (mType == 1) {
                turnToNextActivity(RegisterListActivity.class);
            } else {
                showLegalRegisterDialog();
            }
        } else if (id == R.id.tv_login) {
            // login takes the password first, then the account.
            if (!isSmsLogin) {
                login(mEtUserPassword.getText().toString().trim(), mEtUserAccount.getText().toString().trim());
            } else {
                smsLogin(mEtInputSmsPhoneNum.getText().toString().trim(), mEtInputSmsCaptcha.getText().toString().trim());
            }
        } else if (id == R.id.btn_get_captcha) {
            getSmsLoginCaptcha();
        }
    }

    private void showLegalRegisterDialog() {
        LegalCommonDialog legalCommonDialog = new LegalCommonDialog(this);
        legalCommonDialog.setContent("爱山东·青e办目前只支持省用户中心的账户登录，请用户去省用户中心进行法人账户注册");
        legalCommonDialog.setOnOkClickListener(new LegalCommonDialog.OnOkClickListener() {
            @Override
            public void onOkClick(View view) {
                OpenUrlUtil.openUrl(LoginActivity.this, "http://zwfw.sd.gov.cn/JIS/front/register/corregister.do?uuid=LIzq0BD7vfLv");
            }
        });
        legalCommonDialog.show();
    }

    private void showLegalForgetPwdDialog() {
        LegalCommonDialog legalCommonDialog = new LegalCommonDialog(this);
        legalCommonDialog.setContent("爱山东·青e办APP不支持法人用户忘记密码，请用户去省用户中心进行法人账户忘记密码");
        legalCommonDialog.setOnOkClickListener(new LegalCommonDialog.OnOkClickListener() {
            @Override
            public void onOkClick(View view) {
                OpenUrlUtil.openUrl(LoginActivity.this, "http://zwfw.sd.gov.cn/JIS/front/coruserfindpwd/findpwdstep1.do");
            }
        });
        legalCommonDialog.show();
    }

    /**
     * Validates before any request: an empty number gives one toast, a number RegExUtil rejects
     * gives another, and only a valid number is sent with the current mType.
     */
    private void getSmsLoginCaptcha() {
        String phone = mEtInputSmsPhoneNum.getText().toString().trim();
        if (Tools.isEmpty(phone)) {
            Tools.showToast("请输入手机号码");
        } else if (!RegExUtil.isPhoneNumber(phone)) {
            Tools.showToast("请输入正确的手机号码");
        } else {
            SmsLoginBody smsLoginBody = new SmsLoginBody();
            smsLoginBody.setMobile(phone);
            smsLoginBody.setType(mType);
            mLoginController.getSmsLoginCaptcha(smsLoginBody);
        }
    }

    /**
     * Starts a 60-second countdown on the captcha button that ticks every second (60000 ms total,
     * 1000 ms interval); onDestroy cancels the one held in the field.
     */
    public void updataStatus() {
        mCountDownTimerUtils = new CountDownTimerUtils(mBtnGetSmsCaptcha, 60000, 1000);
        mCountDownTimerUtils.start();
    }

    /**
     * The body carries two device ids, one from DeviceUuidUtil and one from App.sDeviceId, plus
     * mobile, captcha and type; mType is also passed to the controller separately.
     */
    private void smsLogin(String mobile, String captcha) {
        DeviceUuidUtil deviceUuidUtil = new DeviceUuidUtil(this);
        SmsLoginBody smsLoginBody = new SmsLoginBody();
        smsLoginBody.setPhoneDeviceId(deviceUuidUtil.getUuid());
        smsLoginBody.setAliDeviceId(App.sDeviceId);
        smsLoginBody.setMobile(mobile);
        smsLoginBody.setCaptcha(captcha);
        smsLoginBody.setType(mType);
        mLoginController.smsLogin(smsLoginBody, mType);
    }

    /**
     * Uses the same device-id pair as smsLogin; the account goes into loginname.
     */
    public void login(String password, String account) {
        DeviceUuidUtil deviceUuidUtil = new DeviceUuidUtil(this);
        UserLogin userLogin = new UserLogin();
        userLogin.setPhoneDeviceId(deviceUuidUtil.getUuid());
        userLogin.setAliDeviceId(App.sDeviceId);
        userLogin.setPassword(password);
        userLogin.setLoginname(account);
        userLogin.setType(mType);
        mLoginController.login(userLogin, mType);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for any of the four watched fields and ignores which one changed, re-checking the two
     * fields of the current mode after trimming; for example, an account of only spaces keeps the
     * button disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!isSmsLogin) {
            if (!Tools.isEmpty(mEtUserAccount.getText().toString().trim()) && !Tools.isEmpty(mEtUserPassword.getText().toString().trim())) {
                mTvLogin.setEnabled(true);
            } else {
                mTvLogin.setEnabled(false);
            }
        } else if (!Tools.isEmpty(mEtInputSmsPhoneNum.getText().toString().trim()) && !Tools.isEmpty(mEtInputSmsCaptcha.getText().toString().trim())) {
            mTvLogin.setEnabled(true);
        } else {
            mTvLogin.setEnabled(false);
        }
    }


    /**
     * Type 1 highlights the left tab and shows its underline, the province panel, the SMS toggle
     * and the third-party buttons. Type 2 highlights the right tab and makes those INVISIBLE,
     * keeping their space. Any other value leaves both tabs unhighlighted.
     */
    private void chooseUserType(int type) {
        mType = type;
        mTvUserLeft.setTextColor(1 == type ? getResources().getColor(R.color.app_main_color3) : getResources().getColor(R.color.grey_3e3e3e));
        mViewLineLeft.setVisibility(1 == type ? View.VISIBLE : View.INVISIBLE);
        mLlProvince.setVisibility(1 == type ? View.VISIBLE : View.INVISIBLE);
        mTvLoginTunnel.setVisibility(1 == type ? View.VISIBLE : View.INVISIBLE);
        mLlLoginByThirdParty.setVisibility(1 == type ? View.VISIBLE : View.INVISIBLE);

        mTvUserRight.setTextColor((2 == type) ? getResources().getColor(R.color.app_main_color3) : getResources().getColor(R.color.grey_3e3e3e));
        mViewLineRight.setVisibility((2 == type) ? View.VISIBLE : View.INVISIBLE);
        // Both credentials are cleared and the password is reset to masked with the eye icon
        // deselected, so nothing typed carries across account types.
        if (mEtUserAccount != null) {
            mEtUserAccount.getText().clear();
            mEtUserAccount.setHint("请输入手机号码/用户名/身份证号");
        }
        if (mEtUserPassword != null) {
            mEtUserPassword.getText().clear();
            mEtUserPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);//重置为不可见
        }
        if (mIvShowPassword != null) {
            mIvShowPassword.setSelected(false);
        }

        // Moving focus to the parent layout takes it off the text fields; the keyboard is hidden
        // only when Tools.isShow reports it showing.
        if (mLlParent != null) {
            mLlParent.setFocusable(true);
            mLlParent.setFocusableInTouchMode(true);
            mLlParent.requestFocus();
            if (Tools.isShow(this)) {
                Tools.hideInput(mLlParent);
            }
        }
    }

    /**
     * For natural persons, code 0 hands the info to the controller to finish login. Code 220 opens
     * ProvinceBindActivity with tid, mobile, disMobile and type 1. Code 10000010 shows the
     * cancellation dialog, whose login button re-enters through onLoginClick. A null info or any
     * other code does nothing.
     */
    public void initLoginState(LoginInfo loginInfo) {
        if (loginInfo == null) return;
        int resultCode = loginInfo.getResultCode();
        if (0 == resultCode) {  //普通登录
            mLoginController.loginSuccess(loginInfo);
        } else if (220 == resultCode) { //未绑定
            String tid = loginInfo.getData().getTid();
            String mobile = loginInfo.getData().getMobile();
            String disMobile = loginInfo.getData().getDisMobile();
            Bundle bundle = new Bundle();
            bundle.putString("tid", tid);
            bundle.putString("mobile", mobile);
            bundle.putString("disMobile", disMobile);
            bundle.putInt("type", 1);
            turnToNextActivity(ProvinceBindActivity.class, bundle);
        } else if (10000010 == resultCode) {
            mCancellationLoginFailedAlterDialog = new CancellationLoginFailedAlterDialog(this);
            mCancellationLoginFailedAlterDialog.setOnLoginClickListener(this);
            mCancellationLoginFailedAlterDialog.show();
        }
    }

    /**
     * Mirrors initLoginState for legal persons: type 2 goes in the bind bundle, and an extra 1911
     * case shows LoginFailDialog.
     */
    public void initLegalLoginState(LegalLoginInfo legalLoginInfo) {
        if (legalLoginInfo == null) return;
        int resultCode = legalLoginInfo.getResultCode();
        if (0 == resultCode) {  //普通登录
            mLoginController.loginLegalSuccess(legalLoginInfo);
        } else if (220 == resultCode) {
            String tid = legalLoginInfo.getData().getTid();
            String mobile = legalLoginInfo.getData().getMobile();
            String disMobile = legalLoginInfo.getData().getDisMobile();
            Bundle bundle = new Bundle();
            bundle.putString("tid", tid);
            bundle.putString("mobile", mobile);
            bundle.putString("disMobile", disMobile);
            bundle.putInt("type", 2);
            turnToNextActivity(ProvinceBindActivity.class, bundle);
        } else if (10000010 == resultCode) {
            mCancellationLoginFailedAlterDialog = new CancellationLoginFailedAlterDialog(this);
            mCancellationLoginFailedAlterDialog.setOnLoginClickListener(this);
            mCancellationLoginFailedAlterDialog.show();
        } else if (1911 == resultCode) {
            new LoginFailDialog(this).show();
        }
    }

    /**
     * 取消注销之后重新登录
     */
    @Override
    public void onLoginClick(View v) {
        // Credentials come from the password-mode fields as they stand now, trimmed the same way
        // login trims them, and are sent with the current mType.
        String loginname = mEtUserAccount.getText().toString().trim();
        String password = mEtUserPassword.getText().toString().trim();
        if (mLoginController != null) {
            mLoginController.cancelUserWriteOff(loginname, password, mType);
        }
    }

    //******************************************第三方登录*******************************************//
    private void loginByWechat() { //微信认证登录
        // WeChat must be installed before the API is created; otherwise only a toast is shown.
        if (!isWxInstall(this)) {  //判断微信是否可用
            Tools.showToast("未安装微信");
            return;
        }
        // The API is registered with the app id before sendReq. The scope asks for user-info
        // authorization, and WeChat returns the state string with its response.
        iWxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iWxAPI.registerApp("YOUR_WECHAT_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.midanor.qdgovernment";
        iWxAPI.sendReq(req);
    }

    /**
     * Scans every installed package for an exact match on the WeChat package name; a null list
     * counts as not installed.
     */
    public static boolean isWxInstall(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void loginByAlipay() {  //支付宝认证登录
        if (isAliPayInstalled(this)) {
            mLoginController.loginAuthByAlipay();
        }else{
            Tools.showToast("未安装支付宝");
        }
    }

    /**
     * Detects Alipay by whether any activity resolves a view intent for its URI scheme, not by
     * package name.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Builds the same device-id pair as the password and SMS logins, adds the authorization code
     * and channel name, and hands the body to loginByThird.
     */
    public void thirdLogin(String code, String channel) {
        DeviceUuidUtil deviceUuidUtil = new DeviceUuidUtil(this);
        ThirdLogin thirdLogin = new ThirdLogin();
        thirdLogin.setPhoneDeviceId(deviceUuidUtil.getUuid());
        thirdLogin.setAliDeviceId(App.sDeviceId);
        thirdLogin.setCode(code);
        thirdLogin.setChannel(channel);
        mLoginController.loginByThird(thirdLogin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A waiting WeChat code is sent once as a weixin login and then cleared, so a later resume
        // does not send it again.
        if (!TextUtils.isEmpty(WX_CODE)) {
            thirdLogin(WX_CODE, "weixin");
            WX_CODE = null;
        }

        // The password is wiped on every resume, so returning from another screen always shows an
        // empty password field.
        if (mEtUserPassword != null && mEtUserPassword.getText() != null && !Tools.isEmpty(mEtUserPassword.getText().toString())) {
            mEtUserPassword.getText().clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the captcha countdown so it no longer updates the button once the screen is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        // Set only if a WeChat login was started during this screen's life.
        if (iWxAPI != null) {
            iWxAPI.unregisterApp();
            iWxAPI.detach();
        }
    }
}
