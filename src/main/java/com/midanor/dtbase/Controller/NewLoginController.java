package com.midanor.dtbase.Controller;

import com.hanweb.android.complat.utils.SPUtils;
import com.hanweb.android.utils.HanwebJSSDKUtil;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.utils.RxBus;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;

import valleto.valleto.ValleTo;

/**
 * Signs the app in and out for a login made in the unified login pages (the Hanweb JS SDK keeps
 * that login as "userinfo" with its token). Signing in loads the account with the token and
 * stores it the way the app's own logins do; both directions then post "qeb_login" on RxBus so
 * the home and mine pages refresh.
 */
public class NewLoginController extends BaseController {
    public static final String EVENT_LOGIN_CHANGED = "qeb_login";

    public NewLoginController(BaseActivity activity) {
        super(activity, false);
    }

    /**
     * A personal account (userType 1).
     */
    public void getUserInfo(final String token, final int userType) {
        DataRepository.sRemoteUserDataRepository.getUserInfo(new Token(token),
                new ParamInfo<>(false, new IRequestCallback<UserInfo>() {
                    @Override
                    public void onFetchSuccess(UserInfo userInfo) {
                        if (userInfo == null || userInfo.getData() == null) {
                            return;
                        }
                        UserInfo.DataBean data = userInfo.getData();
                        saveUser(token, userType, data.getUserid(), data.getOriginalPhone(), data.getAuthlevel(),
                                data.getIdnum(), data.getOriginalName(), data.getOriginalIdnum());
                        SharedPreferencesUtil.putString(GlobalConstant.U_USER_SECRET_NAME, data.getUsername());
                        loggedIn(data.getUserid(), GlobalConstant.PERSON);
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                }, USER_INFO));
    }

    /**
     * A legal person's account (user type 2); its profile carries no user id or masked ID number,
     * so those keys stay empty.
     */
    public void getLegalPersonInfo(final String token) {
        DataRepository.sRemoteUserDataRepository.getLegalPersonInfo(new Token(token, GlobalConstant.LEGAL_PERSON),
                new ParamInfo<>(false, new IRequestCallback<LegalPersonalInfo>() {
                    @Override
                    public void onFetchSuccess(LegalPersonalInfo info) {
                        if (info == null || info.getData() == null) {
                            return;
                        }
                        saveUser(token, GlobalConstant.LEGAL_PERSON, null, info.getData().getOriginalPhone(),
                                info.getData().getAuthlevel(), null, info.getData().getOriginalName(),
                                info.getData().getOriginalIdnum());
                        loggedIn(info.getData().getOriginalPhone(), GlobalConstant.LEGAL_PERSON);
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                }, "BaseLegalUserInfo"));
    }

    /**
     * Forgets the user here and in the web pages and the JS SDK.
     */
    public void logout() {
        SharedPreferencesUtil.clearUser();
        App.sInstance.setDatabase();
        if (App.sIsInitStatistic) {
            ValleTo.userOutLogin();
        }
        Tools.removeCookies(mBaseActivity);
        SPUtils.init("user_info").remove("userinfo");
        HanwebJSSDKUtil.LoginOut();
        RxBus.getInstace().post(EVENT_LOGIN_CHANGED, null);
    }

    private static void saveUser(String token, int userType, String userId, String phone, String authLevel,
                                 String idNumber, String originalName, String originalIdNumber) {
        // Nothing of an earlier account may survive into this one.
        SharedPreferencesUtil.clearUser();
        SharedPreferencesUtil.putString(GlobalConstant.U_ACCESS_TOKEN, token);
        SharedPreferencesUtil.putInt(GlobalConstant.U_USER_TYPE, userType);
        if (userId != null) {
            SharedPreferencesUtil.putString(GlobalConstant.U_USER_ID, userId);
        }
        SharedPreferencesUtil.putString(GlobalConstant.U_USER_PHONE, phone);
        SharedPreferencesUtil.putString(GlobalConstant.U_AUTH_LEVEL, authLevel);
        if (idNumber != null) {
            SharedPreferencesUtil.putString(GlobalConstant.U_ID_NUMBER, idNumber);
        }
        SharedPreferencesUtil.putString(GlobalConstant.U_USER_ORIGINAL_NAME, originalName);
        SharedPreferencesUtil.putString(GlobalConstant.U_ORIGINAL_ID_NUMBER, originalIdNumber);
    }

    /**
     * Statistics report a person by user id and a legal person by phone, as the login screens do.
     */
    private static void loggedIn(String statisticsName, int userType) {
        App.sInstance.setDatabase();
        if (App.sIsInitStatistic) {
            ValleTo.userLogin(statisticsName, userType);
        }
        RxBus.getInstace().post(EVENT_LOGIN_CHANGED, null);
    }
}
