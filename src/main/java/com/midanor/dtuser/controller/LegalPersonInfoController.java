/*
 * Loads the legal-person profile and hands it to whichever of two activities owns this controller.
 * fetchLegalUserInfo reads the stored access token and wraps it with type 2, the same user type
 * that legal logins store under "user_type". The request goes to the shared remote user repository
 * through a ParamInfo that carries the caller's fromRemote flag and the LEGAL_USER_INFO key. On
 * success the data goes to LegalPersonInfoActivity or LegalAccountInfoActivity through
 * initUserData, and on failure the error detail is shown as a toast.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.LegalAccountInfoActivity;
import com.midanor.dtuser.activity.LegalPersonInfoActivity;

public class LegalPersonInfoController extends BaseController {
    public static String sDefaultAddress = "DefaultAddress";
    private int type;
    /**
     * Key passed to ParamInfo with each profile request; PersonInfoController uses "UserInfo" for
     * the ordinary-user equivalent.
     */
    public static final String LEGAL_USER_INFO = "LegalUserInfo";

    public LegalPersonInfoController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void fetchLegalUserInfo( boolean fromRemote){
        // Falls back to an empty token when none is stored, so the request is still sent and any
        // rejection arrives through onFetchFail.
        String token = SharedPreferencesUtil.getString("access_token", "");
        // The second Token argument, 2, matches the user_type value written by the legal-login
        // save paths; the fromRemote flag is passed into ParamInfo unchanged.
        DataRepository.sRemoteUserDataRepository.getLegalPersonInfo(new Token(token,2), new ParamInfo<LegalPersonalInfo>(fromRemote, new IRequestCallback<LegalPersonalInfo>() {
            @Override
            public void onFetchSuccess(LegalPersonalInfo legalPersonalInfo) {
                // These are separate if checks, not else-if, so the result reaches each matching
                // activity type. An activity of any other type gets no data and no message.
                if (mBaseActivity instanceof LegalPersonInfoActivity){
                    ((LegalPersonInfoActivity)mBaseActivity).initUserData(legalPersonalInfo);
                }
                if (mBaseActivity instanceof LegalAccountInfoActivity){
                    ((LegalAccountInfoActivity)mBaseActivity).initUserData(legalPersonalInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        },LEGAL_USER_INFO));

    }
}
