/*
 * Lets a legal-person account work with its security questions. It loads every question available
 * to choose from, saves the chosen questions, and fetches the questions already set. All three
 * calls go through one repository reference taken when the controller is created. The loaded
 * question list goes to LegalPersonEncryptedActivity. A successful save shows a toast and closes
 * the current activity, and any failure shows the server's message.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AllSecurityQuestions;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.GetSecurityQuestion;
import com.midanor.dtdataengine.body.SetSecurityQuestion;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.remote.RemoteUserDataRepository;
import com.midanor.dtdataengine.utils.RequestBodyUtil;
import com.midanor.dtuser.activity.LegalPersonEncryptedActivity;

import java.util.HashMap;

public class LegalPersonEncryptedController extends BaseController {

    /**
     * The field initializer runs when each controller is created, so this controller keeps the
     * repository object that was in the static field at that moment.
     */
    private RemoteUserDataRepository mRepo = DataRepository.sRemoteUserDataRepository;

    public LegalPersonEncryptedController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Converts an empty map into the request body with RequestBodyUtil, so the request sends no
     * parameters.
     */
    public void getAllSecurityQuestion() {
        HashMap<String, Object> map = new HashMap<>();

        mRepo.getAllSecurityQuestions(RequestBodyUtil.fromMap(map), new IRequestCallback<AllSecurityQuestions>() {
            @Override
            public void onFetchSuccess(AllSecurityQuestions allSecurityQuestions) {
                // Only the list from getData() is passed on, and only if the owner is
                // LegalPersonEncryptedActivity.
                if (mBaseActivity instanceof LegalPersonEncryptedActivity) {
                    ((LegalPersonEncryptedActivity) mBaseActivity).initQuestions(allSecurityQuestions.getData());
                }

            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * No dialog is shown. On success, the toast is shown before the activity closes, so the
     * message stays visible after the screen is gone.
     */
    public void setSecurityQuestion(SetSecurityQuestion setSecurityQuestion) {
        mRepo.setSecurityQuestion(setSecurityQuestion, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                Tools.showToast("成功设置密保问题");
                mBaseActivity.finish();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Sends the given request object unchanged. Failures are shown as a toast with the server's
     * error detail.
     */
    public void getSecurityQuestion(GetSecurityQuestion getSecurityQuestion) {
        mRepo.getSecurityQuestion(getSecurityQuestion, new IRequestCallback<AllSecurityQuestions>() {
            @Override
            public void onFetchSuccess(AllSecurityQuestions allSecurityQuestions) {

            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

}
