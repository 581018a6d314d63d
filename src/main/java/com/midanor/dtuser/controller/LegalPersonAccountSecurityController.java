/*
 * Loads the account security level for the legal-person security screen. The request is sent only
 * when Tools.isLogin() is true. It sends the saved access token, wrapped in ParamInfo with a fixed
 * string key. A non-null result goes to LegalPersonAccountSecurityActivity, and failures are shown
 * as a toast.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.SecurityLevelInfo;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.LegalPersonAccountSecurityActivity;

public class LegalPersonAccountSecurityController extends BaseController {

    /**
     * The key passed to ParamInfo with this request.
     */
    private static final String LEGAL_ACCOUNT_SECURITY_LEVEL = "legal_account_security_level";

    public LegalPersonAccountSecurityController(BaseActivity activity) {
        super(activity);
    }

    public void getSecurityLevel() {
        // When not logged in, the method returns without a request or a toast, so the screen keeps
        // whatever it already shows.
        if (!Tools.isLogin()) {
            return;
        }

        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        // Uses the one-argument Token constructor, unlike the two-argument form in
        // LegalChooseAuthController.
        Token token = new Token(accessToken);

        DataRepository.sRemoteUserDataRepository.getUserSecurityLevel(token, new ParamInfo<>(true,new IRequestCallback<SecurityLevelInfo>() {
            @Override
            public void onFetchSuccess(SecurityLevelInfo securityLevelInfo) {
                // Both the reply and its data must be non-null before they are passed on. A null
                // data field is skipped instead of being handed to the activity.
                if (mBaseActivity instanceof LegalPersonAccountSecurityActivity && securityLevelInfo != null && securityLevelInfo.getData() != null) {
                    ((LegalPersonAccountSecurityActivity) mBaseActivity).setSecurityLevel(securityLevelInfo.getData());
                }
            }
            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        },LEGAL_ACCOUNT_SECURITY_LEVEL));
    }
}
