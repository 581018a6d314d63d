/*
 * Runs password reset for a legal-entity account through security questions, in three server
 * calls. First the questions set for an account are loaded. Then the answers are checked, and
 * finally the new password is submitted. Each call shows a dialog, closes it in both callbacks,
 * and shows failures as toasts. Success moves the user forward: questions go to the first-step
 * screen, a passed check goes to the set-password screen, and a confirmed password leads to login.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.SecurityQuestionByAccountInfo;
import com.midanor.dtdataengine.body.CheckSecruityQuestionBody;
import com.midanor.dtdataengine.body.ConfirmPasswordByQuestionBody;
import com.midanor.dtdataengine.body.SecurityQuestionByAccoutnBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.LegalForgetPwdByQuestionFirstStep;
import com.midanor.dtuser.activity.LegalForgetPwdBySecurityQuestion;
import com.midanor.dtuser.activity.LoginActivity;

public class LegalForgetPwdByQuestionController extends BaseController {

    public LegalForgetPwdByQuestionController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Builds the request body from the account and the type value, which is sent as given without
     * checks.
     */
    public void getSecurityQuestionByAccount(String account,int type) {
        showDialog();
        SecurityQuestionByAccoutnBody body = new SecurityQuestionByAccoutnBody();
        body.setAccount(account);
        body.setType(type);
        DataRepository.sRemoteUserDataRepository.getSecurityQuestionByAccount(body, new IRequestCallback<SecurityQuestionByAccountInfo>() {
            @Override
            public void onFetchSuccess(SecurityQuestionByAccountInfo info) {
                dismissDialog();
                // Only the first-step screen is given the questions. A different owner gets no
                // result, although the dialog is still closed.
                if (mBaseActivity instanceof LegalForgetPwdByQuestionFirstStep) {
                    ((LegalForgetPwdByQuestionFirstStep) mBaseActivity).initSecurityQuestions(info);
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
     * The caller builds the answer body. On success, only LegalForgetPwdBySecurityQuestion is sent
     * on to the password-setting screen.
     */
    public void checkSecurityQuestion(CheckSecruityQuestionBody body) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.checkSecurityQuestion(body, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo info) {
                dismissDialog();
                if (mBaseActivity instanceof LegalForgetPwdBySecurityQuestion) {
                    ((LegalForgetPwdBySecurityQuestion) mBaseActivity).turnToSetPwdActivity();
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
     * Success is not tied to any activity type, so it always ends in the success toast and the
     * jump to login.
     */
    public void confirmPwdByQuestion(ConfirmPasswordByQuestionBody body) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.confirmPasswordByQuestion(body, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo info) {
                dismissDialog();
                turnToLogin();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Shows the success message, then navigates to LoginActivity.
     */
    private void turnToLogin(){
        Tools.showToast("修改成功，请登录");
        mBaseActivity.turnToActivity(LoginActivity.class);
    }

}
