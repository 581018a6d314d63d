/*
 * Logs in after a third-party account has been connected, choosing the personal or legal-person
 * endpoint by user type 1 or 2. A personal login stores its LoginInfo through saveUserInfo, while
 * a legal-person login writes each field into shared preferences itself. Both then rebuild the app
 * database, report to ValleTo when statistics are enabled, open the main screen and finish with
 * RESULT_OK. Any other type sends no request.
 */
package com.midanor.dtuser.controller;

import android.app.Activity;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.LegalLoginInfo;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.github.mzule.activityrouter.router.Routers;

import valleto.valleto.ValleTo;

public class ConnectedSuccessController extends BaseController {

    /**
     * Holds the user type passed to the most recent login call.
     */
    private int mType;

    public ConnectedSuccessController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void login(UserLogin userLogin, int userType) {
        this.mType = userType;
        switch (userType) {
            // personal user
            case 1:
                // A failed personal login only shows the error detail; the user stays on the
                // current screen.
                DataRepository.sRemoteUserDataRepository.login(userLogin, new IRequestCallback<LoginInfo>() {
                    @Override
                    public void onFetchSuccess(LoginInfo loginInfo) {
                        loginSuccess(loginInfo);
                    }

                    @Override
                    public void onFetchFail(ErrorMessage message) {
                        Tools.showToast(message.getErrorDetail());
                    }
                });
                break;
            // legal person user
            case 2:
                DataRepository.sRemoteUserDataRepository.legalPersonLogin(userLogin, new IRequestCallback<LegalLoginInfo>() {
                    @Override
                    public void onFetchSuccess(LegalLoginInfo legalLoginInfo) {
                        dismissDialog();
                        loginLegalSuccess(legalLoginInfo);
                    }

                    @Override
                    public void onFetchFail(ErrorMessage message) {
                        dismissDialog();
                        Tools.showToast(message.getErrorDetail());
                    }
                });
                break;
                default:break;
        }
    }

    /**
     * A null response or null data is ignored with no toast. Otherwise the user id is reported to
     * ValleTo with type 1.
     */
    private void loginSuccess(LoginInfo loginInfo) {
        if (loginInfo != null && loginInfo.getData() != null) {
            SharedPreferencesUtil.saveUserInfo(loginInfo);
            App.sInstance.setDatabase();
            if (App.sIsInitStatistic) {
                ValleTo.userLogin(loginInfo.getData().getUserid(),1);
            }
            Tools.showToast("登录成功");
            Routers.open(mBaseActivity, "router://MainActivity");
            mBaseActivity.setResult(Activity.RESULT_OK);
            mBaseActivity.finish();
        }
    }

    private void loginLegalSuccess(LegalLoginInfo legalLoginInfo) {
        if (legalLoginInfo != null && legalLoginInfo.getData() != null) {
            // Writes access_token, user_id, user_type (fixed at 2), phone, refresh_token and
            // auth_level one by one. access_token is the key that ChangePwdController later reads
            // for its requests.
            SharedPreferencesUtil.putString("access_token",legalLoginInfo.getData().getToken());
            SharedPreferencesUtil.putString("user_id",legalLoginInfo.getData().getUserid());
            SharedPreferencesUtil.putInt("user_type",2);
            SharedPreferencesUtil.putString("phone",legalLoginInfo.getData().getOriginalPhone());
            SharedPreferencesUtil.putString("refresh_token",legalLoginInfo.getData().getRefreshToken());
            SharedPreferencesUtil.putString("auth_level",legalLoginInfo.getData().getAuthlevel());
            App.sInstance.setDatabase();
            if (App.sIsInitStatistic){
                // For legal persons, the original phone number rather than the user id is reported
                // as the ValleTo identity, with type 2.
                ValleTo.userLogin(legalLoginInfo.getData().getOriginalPhone(), 2);
            }
            Tools.showToast("登录成功");
            Routers.open(mBaseActivity, "router://MainActivity");
            mBaseActivity.setResult(Activity.RESULT_OK);
            mBaseActivity.finish();
        }
    }
}
