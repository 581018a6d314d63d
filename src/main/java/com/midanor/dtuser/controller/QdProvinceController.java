/*
 * Drives the province binding screens. Each public method shows a progress dialog and calls the
 * remote user repository. On reply it dismisses the dialog and either shows the server's error
 * text or hands the result on. A captcha success goes back to ProvinceBindActivity. A register or
 * bind success stores the session in SharedPreferencesUtil, calls App.sInstance.setDatabase(),
 * reports to ValleTo when App.sIsInitStatistic is set, opens the main screen and finishes the
 * current activity with RESULT_OK. Registration also sends a completeRegister business message
 * with the new token.
 */
package com.midanor.dtuser.controller;

import android.app.Activity;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.LegalLoginInfo;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.body.QdProvinceBindBody;
import com.midanor.dtdataengine.body.QdProvinceRegisterBody;
import com.midanor.dtdataengine.body.SendMessage;
import com.midanor.dtdataengine.body.SmsLoginBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.ProvinceBindActivity;
import com.github.mzule.activityrouter.router.Routers;

import valleto.valleto.ValleTo;

public class QdProvinceController extends BaseController {
    public QdProvinceController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * Requests an SMS login captcha. Only a ProvinceBindActivity host is told of success, through
     * updateStatus; any other host just sees the dialog close.
     */
    public void getBindLoginCaptcha(SmsLoginBody body) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.sendSmsLoginCaptcha(body, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo info) {
                dismissDialog();
                if (mBaseActivity instanceof ProvinceBindActivity) {
                    ((ProvinceBindActivity) mBaseActivity).updateStatus();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Registers a new account. A null reply or null data closes the dialog with no toast and no
     * navigation. The token message is sent before saveLoginInfo finishes the activity, and the
     * flow does not wait for it.
     */
    public void qdLoginRegisterAccount(QdProvinceRegisterBody qdProvinceRegisterBody) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.qdLoginRegisterAccount(qdProvinceRegisterBody, new IRequestCallback<LoginInfo>() {
            @Override
            public void onFetchSuccess(LoginInfo info) {
                dismissDialog();
                // The null check guards getToken, which needs the data object; saveLoginInfo
                // repeats the same check.
                if (info != null && info.getData() != null) {
                    sendMessage(info.getData().getToken());
                    saveLoginInfo(info);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Binds an existing account. provinceLoginSuccess does its own null check, so an empty reply
     * ends the flow silently once the dialog is closed.
     */
    public void qdLoginBindAccount(QdProvinceBindBody qdProvinceBindBody) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.qdLoginBindAccount(qdProvinceBindBody, new IRequestCallback<LoginInfo>() {
            @Override
            public void onFetchSuccess(LoginInfo info) {
                dismissDialog();
                provinceLoginSuccess(info);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Legal-account form of the bind call. Its reply is a LegalLoginInfo, so
     * provinceLegalLoginSuccess stores it key by key instead of through saveUserInfo.
     */
    public void qdLegalLoginBindAccount(QdProvinceBindBody qdProvinceBindBody) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.qdLegalLoginBindAccount(qdProvinceBindBody, new IRequestCallback<LegalLoginInfo>() {
            @Override
            public void onFetchSuccess(LegalLoginInfo info) {
                dismissDialog();
                provinceLegalLoginSuccess(info);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Both callbacks are empty, so the outcome of the completeRegister message never affects the
     * registration flow or the UI.
     */
    private void sendMessage(String token) {
        DataRepository.sRemoteBusinessDataRepository.sendMessage(new SendMessage(token, "completeRegister"), new IRequestCallback<CommonInfo>() {

            @Override
            public void onFetchSuccess(CommonInfo info) {

            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });
    }

    /**
     * 保存登录信息
     */
    private void saveLoginInfo(LoginInfo loginInfo) {
        if (loginInfo == null || loginInfo.getData() == null) {
            return;
        }

        // The session is stored before the route to MainActivity is opened. The steps match
        // provinceLoginSuccess except for the toast text.
        SharedPreferencesUtil.saveUserInfo(loginInfo);
        App.sInstance.setDatabase();
        if (App.sIsInitStatistic) {
            ValleTo.userLogin(loginInfo.getData().getUserid(), 1);
        }

        Tools.showToast("注册成功");
        Routers.open(mBaseActivity, "router://MainActivity");
        // setResult comes before finish, so the activity that started this screen receives
        // RESULT_OK.
        mBaseActivity.setResult(Activity.RESULT_OK);
        mBaseActivity.finish();
    }

    /**
     * Same steps as saveLoginInfo, differing only in the success toast; keep the two in step when
     * changing either.
     */
    private void provinceLoginSuccess(LoginInfo loginInfo) {
        if (loginInfo == null || loginInfo.getData() == null) {
            return;
        }

        SharedPreferencesUtil.saveUserInfo(loginInfo);
        App.sInstance.setDatabase();
        if (App.sIsInitStatistic) {
            ValleTo.userLogin(loginInfo.getData().getUserid(), 1);
        }

        Tools.showToast("登录成功");
        Routers.open(mBaseActivity, "router://MainActivity");
        mBaseActivity.setResult(Activity.RESULT_OK);
        mBaseActivity.finish();
    }

    private void provinceLegalLoginSuccess(LegalLoginInfo legalLoginInfo) {
        if (legalLoginInfo == null || legalLoginInfo.getData() == null) {
            return;
        }
        // Each field goes to its own preference key and user_type is fixed at 2, whereas the
        // LoginInfo paths leave storage to saveUserInfo.
        SharedPreferencesUtil.putString("access_token", legalLoginInfo.getData().getToken());
        SharedPreferencesUtil.putString("user_id", legalLoginInfo.getData().getUserid());
        SharedPreferencesUtil.putInt("user_type", 2);
        SharedPreferencesUtil.putString("phone", legalLoginInfo.getData().getOriginalPhone());
        SharedPreferencesUtil.putString("refresh_token", legalLoginInfo.getData().getRefreshToken());
        SharedPreferencesUtil.putString("auth_level", legalLoginInfo.getData().getAuthlevel());
        SharedPreferencesUtil.putString("id_number", legalLoginInfo.getData().getIdnum());
        SharedPreferencesUtil.putString("user_original_name", legalLoginInfo.getData().getOriginalName());
        SharedPreferencesUtil.putString("id_original_number", legalLoginInfo.getData().getOriginalIdnum());
        App.sInstance.setDatabase();
        if (App.sIsInitStatistic) {
            // Reports the original phone with 2, whereas the other two success paths pass the user
            // id with 1.
            ValleTo.userLogin(legalLoginInfo.getData().getOriginalPhone(), 2);
        }
        Tools.showToast("登录成功");
        Routers.open(mBaseActivity, "router://MainActivity");
        // As in the other success paths, the result is set before finishing so the caller sees
        // RESULT_OK.
        mBaseActivity.setResult(Activity.RESULT_OK);
        mBaseActivity.finish();
    }
}
