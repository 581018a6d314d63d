/*
 * Loads the data for the legal-person authentication-choice screen. It fetches the entity's user
 * info and its current authentication result. Both requests read the saved access token from
 * shared preferences and wrap it in a Token. Each one passes its callback inside a ParamInfo
 * together with a string key. Results go to LegalChooseAuthActivity, and errors are shown as
 * toasts.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.LegalAuthResultInfo;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.LegalChooseAuthActivity;

public class LegalChooseAuthController extends BaseController {

    private static final String LEGAL_AUTH_INFO = "LegalAuthInfo";
    /**
     * This key is passed to ParamInfo along with the user-info callback, which keeps that
     * request's key separate from the auth-result request's key.
     */
    private static final String LEGAL_USER_INFO = "ChooseAuthLegalInfo";

    public LegalChooseAuthController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Runs without a dialog, so it can load in the background while the screen is already showing.
     */
    public void getLegalUserInfo(){
        // If no token has been saved, the empty default is still sent in the request.
        String accessToken = SharedPreferencesUtil.getString("access_token","");
        DataRepository.sRemoteUserDataRepository.getLegalPersonInfo(new Token(accessToken, 2), new ParamInfo<>(true, new IRequestCallback<LegalPersonalInfo>() {
            @Override
            public void onFetchSuccess(LegalPersonalInfo info) {
                if (mBaseActivity instanceof LegalChooseAuthActivity){
                    ((LegalChooseAuthActivity) mBaseActivity).initLegalUserData(info);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        },LEGAL_USER_INFO));
    }

    /**
     * Unlike getLegalUserInfo, this call shows a dialog and closes it in both callbacks.
     */
    public void checkChannelAuthResult(){
        showDialog();
        String accessToken = SharedPreferencesUtil.getString("access_token","");
        // The key passed here is an inline literal, not one of the class constants.
        DataRepository.sRemoteUserDataRepository.getLegalAuthResult(new Token(accessToken, 2), new ParamInfo<>(true, new IRequestCallback<LegalAuthResultInfo>() {
            @Override
            public void onFetchSuccess(LegalAuthResultInfo info) {
                dismissDialog();
                if (mBaseActivity instanceof LegalChooseAuthActivity){
                    ((LegalChooseAuthActivity) mBaseActivity).initAuthData(info);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        },"LegalAuthResult"));
    }
}
