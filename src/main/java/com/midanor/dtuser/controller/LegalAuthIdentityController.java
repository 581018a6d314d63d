/*
 * Submits a legal-entity authentication request and returns the server's reply to the credit-code
 * authentication screen. A dialog is shown while the request runs. Any failure shows a toast.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.LegalAuthBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.LegalCreditCodeAuthActivity;

public class LegalAuthIdentityController extends BaseController{

    public LegalAuthIdentityController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Sends the given body unchanged; the caller is responsible for filling it. The dialog is
     * closed in both callbacks.
     */
    public void legalAuth(LegalAuthBody body){
        showDialog();
        DataRepository.sRemoteUserDataRepository.legalAuth(body, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                dismissDialog();
                // The full CommonInfo reply is passed on, so the activity decides how to show the
                // authentication result. Any other owner ignores it.
                if (mBaseActivity instanceof LegalCreditCodeAuthActivity){
                    ((LegalCreditCodeAuthActivity) mBaseActivity).initAuthResult(commonInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }
}
