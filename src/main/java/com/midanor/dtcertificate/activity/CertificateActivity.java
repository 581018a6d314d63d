/*
 * Runs a certificate management screen: it shows the signed-in user's name, the state of their
 * certificate and their signature image, and lets the user apply for a certificate, recover one or
 * set a signature. A CertificateController created in initView makes the requests. Public methods
 * here such as initUserInfo, hasCertificate, getUserList and getCertificateStatus take its results
 * and put the screen into one of three states, each of which sets the button flags. Applying goes
 * through a guide dialog and then an identity verification SDK started by launchZMSDK, whose
 * success path reuses the stored business number to check the result. Most dialogs are gated by
 * isActivityExist, which follows onStart and onStop.
 */
package com.midanor.dtcertificate.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.enums.IdCardType;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcertificate.R;
import com.midanor.dtcertificate.controller.CertificateController;
import com.midanor.dtcertificate.dialog.AuthGuideAlterDialog;
import com.midanor.dtcertificate.dialog.ErrorMessageAlterDialog;
import com.midanor.dtdataengine.bean.CertificateExistInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.AliAuth;
import com.midanor.dtdataengine.body.Param;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own click listener for the back, apply and signature views and as the OK listener
 * for both dialog types, so every user action comes back into this instance.
 */
public class CertificateActivity extends BaseActivity implements View.OnClickListener,
        AuthGuideAlterDialog.OnOkClickListener, ErrorMessageAlterDialog.OnErrorOkClickListener {
    private TextView mTvTitle;
    private ImageView mIvBack;

    private TextView mTvCertificateOwner;
    private TextView mTvCertificateStatus;
    private TextView mTvApplyCertificate;
    private ImageView mIvUserSign;
    private TextView mTvSetSign;

    /**
     * Certificate user ID saved by hasCertificate; it stays null until a non-empty one arrives,
     * and the signature button, getUserList and the status and image requests all use it.
     */
    private String msspID;

    private AuthGuideAlterDialog mAuthGuideAlterDialog;

    private String mUserName;
    private String mUserIdCode;

    private boolean canApplyCertificate; //是否可申请证书
    /**
     * Set only by the three state methods; when true, and the guide dialog is not opened, the
     * apply button runs certificate recovery instead.
     */
    private boolean canFindCertificate;

    private boolean mHasCertificate = false;

    private CertificateController mCertificateController;

    /**
     * Business number from the last launchZMSDK call; synZMAuthResult sends it, so verification
     * must have been launched before a success result is checked.
     */
    private String mBizNo;

    /**
     * True between onStart and onStop; keeps the guide and success dialogs from opening while the
     * screen is not started.
     */
    private boolean isActivityExist;

    @Override
    protected int initLayout() {
        return R.layout.dtcertificate_activity_certificate;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTvCertificateOwner = (TextView) findViewById(R.id.tv_certificate_owner);
        mTvCertificateStatus = (TextView) findViewById(R.id.tv_certificate_status);
        mTvApplyCertificate = (TextView) findViewById(R.id.tv_apply_certificate);

        mIvUserSign = (ImageView) findViewById(R.id.iv_user_sign);
        mTvSetSign = (TextView) findViewById(R.id.tv_set_sign);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("证书管理");
        // The controller must exist before refresh, because refresh skips the request when it is
        // null.
        mCertificateController = new CertificateController(this);
        refresh();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);

        mTvApplyCertificate.setOnClickListener(this);
        mTvSetSign.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_apply_certificate) {
            // Two flags drive this one button: with applying allowed and the screen started, the
            // guide dialog opens; otherwise recovery runs if allowed, using the name and ID number
            // kept by initUserInfo with IdCardType.SF.
            if (canApplyCertificate && isActivityExist) {
                mAuthGuideAlterDialog = new AuthGuideAlterDialog(this);
                mAuthGuideAlterDialog.setOnOkClickListener(this);
                mAuthGuideAlterDialog.show();
                // Made non-cancelable right after show, so the back key does not dismiss the
                // guide.
                mAuthGuideAlterDialog.setCancelable(false);
            } else if (canFindCertificate) {
                if (mCertificateController != null) {
                    mCertificateController.findBackCertificate(mUserName, mUserIdCode, IdCardType.SF);
                }

            }
        }else if (id == R.id.tv_set_sign) {

            if (mCertificateController != null) {
                // Passes the current msspID; the button is enabled only in the normal state, which
                // is reached after a certificate with an ID was found.
                mCertificateController.setHandWriting(msspID);
            }

        }
    }

    /**
     * Runs when the guide dialog's OK is pressed: builds the verification request from the stored
     * name, ID number and access token, with the app's certificate scheme as return address; an
     * empty token is sent if none is stored.
     */
    @Override
    public void onOkClick(View v) {
        //发起实名认证
        String token = SharedPreferencesUtil.getString("access_token", "");
        AliAuth aliAuth = new AliAuth(mUserName, mUserIdCode, token, "qdzwfw://certificate");
        mCertificateController.initAliAuth(aliAuth);

    }

    /**
     * Confirming the dialog from showSuccessDialog reloads the user and certificate data through
     * refresh.
     */
    @Override
    public void onErrorOkClickListener(View v) {
        refresh();
    }

    /**
     * Starts the external verification service with the URL and certify ID; the callback maps
     * resultStatus to a code, and only the success code goes on to check the result through the
     * controller.
     */
    public void launchZMSDK(String url, String bizNo) {
        mBizNo = bizNo;
        JSONObject authInfo = new JSONObject();
        authInfo.put("url", url);
        authInfo.put("certifyId", bizNo);
        ServiceFactory.build().startService(this, authInfo, new ICallback() {
            @Override
            public void onResponse(Map<String, String> resultMap) {
                //检查授权是否成功
                if(resultMap == null) {
                    return;
                }
                // Reached only with a non-null map; a null map returns above without any dialog,
                // and so does an empty status next.
                String resultStatus = resultMap.get("resultStatus");
                if(Tools.isEmpty(resultStatus)) {
                    return;
                }

                // Codes outside the four listed leave result at -1. Example: "6001" gives 1 and a
                // failure dialog, "1234" stays -1 and reaches the default branch with the same
                // dialog; only "9000" calls synZMAuthResult.
                int result = -1;
                switch (resultStatus) {
                    case "9000":
                        result = 0;
                        break;
                    case "6001":
                        result = 1;
                        break;
                    case "6002":
                        result = 2;
                        break;
                    case "4000":
                        result = 3;
                        break;
                }
                switch (result) {
                    case 0:  //授权成功
                        synZMAuthResult();
                        break;
                    case 1:  //授权失败
                    case 2:  //授权失败
                    case 3:  //授权失败
                        showErrorDialog("证书申请失败请重新申请");
                        break;
                    default:
                        showErrorDialog("证书申请失败请重新申请");
                        break;

                }
            }
        });
    }

    /**
     * Builds the check request from the business number saved by launchZMSDK and the stored access
     * token.
     */
    private void synZMAuthResult() {
        Param param = new Param();
        param.setBizNo(mBizNo);
        param.setToken(SharedPreferencesUtil.getString("access_token", ""));
        mCertificateController.checkPersonAuthResult(param);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onStart() {
        super.onStart();
        isActivityExist = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityExist = false;
    }

    /**
     * Each resume fetches the user info again while logged in; a logged-out user closes the
     * screen, so coming back after logout exits it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Tools.isLogin()) {
            if (mCertificateController != null) {
                mCertificateController.fetchUserInfo();
            }
        } else {
            finish();
        }

    }

    /**
     * Requests the user name only when logged in and the controller exists; otherwise it does
     * nothing.
     */
    private void refresh() {
        if (Tools.isLogin()) {
            if (mCertificateController != null) {
                mCertificateController.getUserName();
            }
        }
    }

    /**
     * Shows a dialog with no OK listener attached, so confirming it does not call refresh; unlike
     * showSuccessDialog it also ignores isActivityExist.
     */
    public void showErrorDialog(String errorMsg) {
        ErrorMessageAlterDialog errorMessageAlterDialog = new ErrorMessageAlterDialog(this, errorMsg);
        errorMessageAlterDialog.show();
    }

    /**
     * The attached listener makes OK call refresh, and the dialog is not opened at all while the
     * activity is stopped, so no reload follows in that case.
     */
    public void showSuccessDialog(String errorMsg) {
        if (isActivityExist) {
            ErrorMessageAlterDialog errorMessageAlterDialog = new ErrorMessageAlterDialog(this, errorMsg);
            errorMessageAlterDialog.setOnErrorOkClickListener(this);
            errorMessageAlterDialog.show();
            errorMessageAlterDialog.setCancelable(false);
        }
    }

    /**
     * Keeps the name and ID number for later application and recovery; a null result or null data
     * leaves the previous values and label unchanged.
     */
    public void initUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getData() != null) {
            mUserName = userInfo.getData().getOriginalName();
            mUserIdCode = userInfo.getData().getOriginalIdnum();
            mTvCertificateOwner.setText(mUserName);
        }

    }

    /**
     * A missing result, missing data or empty msspid counts as no certificate and enables
     * applying; otherwise the ID is saved, status and signature image are requested, and
     * addPointApp is called with "certificateManage".
     */
    public void hasCertificate(CertificateExistInfo certificateExist) {
        if (certificateExist == null || certificateExist.getData() == null || Tools.isEmpty(certificateExist.getData().getMsspid())) {
            mTvCertificateStatus.setText("未检测到证书");
            certificateNoExist();
        } else {
            //有证书
            msspID = certificateExist.getData().getMsspid();
            mCertificateController.getCertificateStatus(this, msspID);

            mCertificateController.getSignImage(this,msspID);

            mCertificateController.addPointApp("certificateManage");
        }
    }

    /**
     * Checks that the saved msspID is still among the user list keys: a null result, null map,
     * empty key set or missing ID all lead to the invalid state, while a match requests status and
     * image again. A non-success error code only shows a toast and leaves the state unchanged.
     */
    public void getUserList(GetUserListResult result) {
        if (result == null) {
            mTvCertificateStatus.setText("已失效");
            certificateInvalid();
            return;
        }
        String errCode = result.getErrCode();
        // The error code "0x00000000" is treated as success throughout this class.
        if ("0x00000000".equals(errCode)) {

            HashMap<String, String> userListMap = result.getUserListMap();
            if (userListMap != null) {
                Set<String> keys = userListMap.keySet();
                if (keys != null && keys.size() != 0) {
                    if (hasMsspId(keys)) {
                        mCertificateController.getCertificateStatus(this, msspID);
                        mCertificateController.getSignImage(this,msspID);
                    } else {
                        mTvCertificateStatus.setText("已失效");
                        certificateInvalid();
                    }
                } else {
                    mTvCertificateStatus.setText("已失效");
                    certificateInvalid();
                }

            } else {
                mTvCertificateStatus.setText("已失效");
                certificateInvalid();
            }

        } else {
            Tools.showToast(result.getErrMsg());

        }
    }

    /**
     * Scans the keys for an exact match and stops at the first. Example: keys "a" and "b" with
     * msspID "b" returns true on the second key.
     */
    private boolean hasMsspId(Set<String> keys) {
        boolean hasMsspId = false;
        for (String key : keys) {
            if (msspID.equals(key)) {
                hasMsspId = true;
                break;
            }
        }
        return hasMsspId;
    }


    /**
     * Maps the status code to one of six states and then to one of the three screen states; a null
     * result returns silently and an unlisted code leaves state at -1, which changes nothing.
     * Example: "0x8120000A" gives state 3, which shows no certificate and enables applying.
     */
    public void getCertificateStatus(UserStateResult userStateResult) {
        if (userStateResult == null) {
            return;
        }
        String errCode = userStateResult.getErrCode();
        if ("0x00000000".equals(errCode)) {
            String userStateCode = userStateResult.getUserStateCode();

            int state = -1;
            switch (userStateCode) {
                case "0": //用户正常
                    state = 0;
                    break;
                case "0x14300001"://证书吊销
                    state = 1;
                    break;
                case "0x81200003"://用户不存在证书
                    state = 2;
                    break;
                case "0x8120000A"://用户Ukey不存在
                    state = 3;
                    break;
                case "0x8120000B"://用户Ukey被注销
                    state = 4;
                    break;
                case "0x81200006"://证书过期
                    state = 5;
                    break;
            }
            switch (state) {
                case 0:
                    mTvCertificateStatus.setText("已激活");
                    certificateNormal();
                    break;
                case 1:
                    mTvCertificateStatus.setText("已失效");
                    certificateInvalid();
                    break;
                case 2:
                    mTvCertificateStatus.setText("未检测到证书");
                    certificateNoExist();
                    break;
                case 3:
                    mTvCertificateStatus.setText("未检测到证书");
                    certificateNoExist();
                    break;
                case 4:
                    mTvCertificateStatus.setText("已失效");
                    certificateInvalid();
                    break;
                case 5:
                    mTvCertificateStatus.setText("已失效");
                    certificateInvalid();
                    break;
                default:
                    break;
            }
        } else {
            Tools.showToast(userStateResult.getErrMsg());

        }
    }

    /**
     * 证书不存在
     */
    private void certificateNoExist() {
        // Turns the apply flag on and the recovery flag off, so the shared button opens the guide
        // dialog; the signature button is disabled and greyed.
        mTvApplyCertificate.setEnabled(true);
        mTvApplyCertificate.setText("申请证书");
        mTvApplyCertificate.setTextColor(getResources().getColor(R.color.app_main_color3));

        canApplyCertificate = true;
        canFindCertificate = false;

        mTvSetSign.setEnabled(false);
        mTvSetSign.setTextColor(getResources().getColor(R.color.grey_aaa));
    }

    /**
     * 证书存在且正常
     */
    private void certificateNormal() {
        // The shared button is disabled and greyed while showing the recovery label, and both
        // flags are cleared, so it does nothing; only the signature button stays active.
        mTvApplyCertificate.setEnabled(false);
        mTvApplyCertificate.setText("找回证书");
        mTvApplyCertificate.setTextColor(getResources().getColor(R.color.grey_aaa));

        canApplyCertificate = false;
        canFindCertificate = false;

        mTvSetSign.setEnabled(true);
        mTvSetSign.setTextColor(getResources().getColor(R.color.app_main_color3));

    }

    /**
     * 证书作废
     */
    private void certificateInvalid() {
        // The shared button now recovers: the apply flag is cleared and the find flag set, so
        // onClick calls findBackCertificate.
        mTvApplyCertificate.setEnabled(true);
        mTvApplyCertificate.setText("找回证书");
        mTvApplyCertificate.setTextColor(getResources().getColor(R.color.app_main_color3));
        canApplyCertificate = false;
        canFindCertificate = true;

        mTvSetSign.setEnabled(false);
        mTvSetSign.setTextColor(getResources().getColor(R.color.grey_aaa));
    }

    /**
     * On success, the dialog's OK triggers refresh to reload the new status; a null result or any
     * other code shows a failure dialog.
     */
    public void getRegisterCertificateResult(RegisterResult registerResult) {
        if (registerResult == null) {
            showErrorDialog("证书申请失败请重新申请");
            return;
        }
        String errCode = registerResult.getErrCode();
        if ("0x00000000".equals(errCode)) {
            //成功
            //弹出窗口并重新获取状态
            showSuccessDialog("证书申请成功！");
            mCertificateController.addPointApp("certificateManage");
        } else {
            showErrorDialog("证书申请失败请重新申请");
        }
    }


    /**
     * A null result only shows a toast, a failed code shows a failure dialog, and success shows
     * the dialog whose OK refreshes.
     */
    public void getFindCertificateResult(FindBackUserResult findBackUserResult) {
        if (findBackUserResult == null) {
            Tools.showToast("证书找回失败！");
            return;
        }
        String errCode = findBackUserResult.getErrCode();
        if ("0x00000000".equals(errCode)) {
            //成功
            //弹出窗口并重新获取状态
            showSuccessDialog("证书找回成功！");
        } else {
            showErrorDialog("证书找回失败！");
        }

    }


    /**
     * Shows the decoded signature and switches the label to the reset text when an image string is
     * present; an empty string or a null result keeps the set-signature label.
     */
    public void getSignImage(SignImageResult signImageResult) {
        if (signImageResult == null) {
            mTvSetSign.setText("设置签名");
            return;
        }
        String errCode = signImageResult.getErrCode();
        if ("0x00000000".equals(errCode)) {
            //成功
            String signImageSrc = signImageResult.getSignImageSrc();
            if (Tools.isEmpty(signImageSrc)) {
                mTvSetSign.setText("设置签名");
            } else {
                Bitmap bitmap = stringToBitmap(signImageSrc);
                mIvUserSign.setImageBitmap(bitmap);
                mTvSetSign.setText("重置签名");
            }

        } else {
            Tools.showToast(signImageResult.getErrMsg());
        }
    }

    /**
     * Uses the same display logic as getSignImage but reports through showErrorDialog, so even the
     * success message does not trigger refresh.
     */
    public void setSignImage(SignImageResult signImageResult) {
        if (signImageResult == null) {
            showErrorDialog("签名设置失败请重新设置");
            return;
        }
        String errCode = signImageResult.getErrCode();
        if ("0x00000000".equals(errCode)) {
            //成功
            showErrorDialog("签名设置成功！");
            String signImageSrc = signImageResult.getSignImageSrc();
            if (Tools.isEmpty(signImageSrc)) {
                mTvSetSign.setText("设置签名");
            } else {
                Bitmap bitmap = stringToBitmap(signImageSrc);
                mIvUserSign.setImageBitmap(bitmap);
                mTvSetSign.setText("重置签名");
            }
        } else {
            showErrorDialog("签名设置失败请重新设置");
        }
    }

    /**
     * Decodes Base64 text to bytes and then to a Bitmap; any exception is printed and null is
     * returned, and BitmapFactory also returns null for bytes it cannot decode as an image.
     */
    private Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}
