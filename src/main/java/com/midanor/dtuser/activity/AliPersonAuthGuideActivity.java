/*
 * Shows a guidance screen for the name and ID number passed in from AliPersonAuthActivity, then
 * runs identity verification through the ServiceFactory SDK. Tapping go builds an AliAuth from
 * those values and the stored access token and hands it to AuthIdentityController.initAliAuth. The
 * public launchZMSDK takes a certify URL and biz number, keeps the number in mBizNo, and starts
 * the SDK. When the SDK reports result code "9000", synZMAuthResult sends the biz number, name, ID
 * and token back through the same controller.
 */
package com.midanor.dtuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.AliAuth;
import com.midanor.dtdataengine.body.AliAuthResultBody;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.AuthIdentityController;

import java.util.Map;

public class AliPersonAuthGuideActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mIvBack;
    private TextView mTvAuthTitle;
    private TextView mTvContent;
    private TextView mTvGo;

    /**
     * mAuthName and mAuthId stay null when the Intent has no extras, and they are passed on
     * unchecked in both AliAuth and the sync body.
     */
    private Bundle mBundle;
    private String mAuthName;
    private String mAuthId;
    private AuthIdentityController mAuthIdentityController;
    private String mBizNo;
    private AliAuth mAliAuth;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_ali_name_auth;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_ali_left);
        mTvAuthTitle = (TextView) findViewById(R.id.tv_auth_title);
        mTvContent = (TextView) findViewById(R.id.tv_ali_name_content);
        mTvGo = (TextView) findViewById(R.id.tv_go);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntentData();
        mTvAuthTitle.setText("使用App需要实人认证");
        setTextContent();
        mAuthIdentityController = new AuthIdentityController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvGo.setOnClickListener(this);
    }

    /**
     * 获取实人认证者姓名和身份证号码
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
            mAuthName = mBundle.getString("authName");
            mAuthId = mBundle.getString("authId");
        }
    }

    /**
     * Html.fromHtml turns the font color tags into colored spans and each br into a line break.
     */
    private void setTextContent() {
        String content = "本过程需要<font color='#FFCA7E'>您本人</font>亲自完成，仅需要1分钟！<br/>请准备好<font color='#FFCA7E'>身份证</font>等有效证件。<br/>您提交的材料将只会用于实人认证审核。";
        mTvContent.setText(Html.fromHtml(content));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_ali_left) {
            finish();
        } else if (id == R.id.tv_go) {
            // The token is read with an empty-string default, so a missing token is sent on as ""
            // rather than null.
            String accesstoken = SharedPreferencesUtil.getString("access_token","");
            mAliAuth = new AliAuth(mAuthName,mAuthId,accesstoken,"qdzwfw://AliPersonAuthGuideActivity");
            mAuthIdentityController.initAliAuth(mAliAuth);
        }
    }

    public void launchZMSDK(String certifyUrl, String bizNo) {
        // The number is stored before the SDK starts, because the callback's synZMAuthResult reads
        // mBizNo later.
        mBizNo = bizNo;
        JSONObject parameters = new JSONObject();
        parameters.put("url", certifyUrl);
        parameters.put("certifyId", bizNo);
        ServiceFactory.build().startService(this, parameters, new ICallback() {

            @Override
            public void onResponse(Map<String, String> resultParams) {
                // A null map or an empty resultStatus ends the callback without any sync or
                // message.
                if (resultParams == null) {
                    return;
                }

                String resultStatus = resultParams.get("resultStatus");
                if (Tools.isEmpty(resultStatus)) {
                    return;
                }
                // The codes map as 9000→0, 6002→1, 6001→2 and 4000→3, and any other code leaves
                // -1. Only 0 leads to synZMAuthResult; every other value ends here.
                int status = -1;
                switch (resultStatus) {
                    case "9000":
                        status = 0;
                        break;
                    case "6002":
                        status = 1;
                        break;
                    case "6001":
                        status = 2;
                        break;
                    case "4000":
                        status = 3;
                        break;
                }
                if (status == 0) {
                    //同步认证结果
                    synZMAuthResult();

                }

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The access token is read again at sync time rather than reused from the tap in onClick.
     */
    private void synZMAuthResult() {
        AliAuthResultBody authResultBody = new AliAuthResultBody();
        authResultBody.setBizNo(mBizNo);
        authResultBody.setName(mAuthName);
        authResultBody.setIdCard(mAuthId);
        authResultBody.setToken(SharedPreferencesUtil.getString("access_token",""));
        mAuthIdentityController.synAliAuthResult(authResultBody);
    }
}
