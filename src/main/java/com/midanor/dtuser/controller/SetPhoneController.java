/*
 * Drives changing the bound phone number. checkOldMobile confirms the current number and moves
 * VerifyPhoneActivity on. sendVerifyChangeMobile requests a captcha for the new number, and
 * changeMobile submits the old number, new number, captcha and token. In the last two steps,
 * accountType picks the endpoint: 1 uses the change-mobile calls and 2 the legal-user bind calls.
 * Results go back to ChangePhoneActivity.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.BindPhoneNumberCaptcha;
import com.midanor.dtdataengine.body.ChangeMobileBody;
import com.midanor.dtdataengine.body.CheckOldMobileBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.ChangePhoneActivity;
import com.midanor.dtuser.activity.VerifyPhoneActivity;

public class SetPhoneController extends BaseController {
    public SetPhoneController(BaseActivity activity) {
        super(activity);
    }

    public void checkOldMobile(String oldMobile, String token) {
        // The progress dialog is closed on both outcomes before any UI reaction.
        showDialog();
        CheckOldMobileBody checkOldMobileBody = new CheckOldMobileBody();
        checkOldMobileBody.setOldMobile(oldMobile);
        checkOldMobileBody.setToken(token);
        DataRepository.sRemoteUserDataRepository.checkOldMobile(checkOldMobileBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                dismissDialog();
                if (mBaseActivity instanceof VerifyPhoneActivity) {
                    ((VerifyPhoneActivity) mBaseActivity).toNext();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    public void sendVerifyChangeMobile(String mobile, String token, int accountType) {
        // One captcha body serves both account types; this method shows no progress dialog, unlike
        // the other two.
        BindPhoneNumberCaptcha bindPhoneNumberCaptcha = new BindPhoneNumberCaptcha(mobile, token);
        // An accountType other than 1 or 2 matches no case, so no captcha request is sent.
        switch (accountType) {
            case 1:
                DataRepository.sRemoteUserDataRepository.sendVerifyChangeMobile(bindPhoneNumberCaptcha, new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo commonInfo) {
                        // updateBtnStatus runs for any success reply; the content of commonInfo is
                        // not read.
                        if (mBaseActivity instanceof ChangePhoneActivity) {
                            ((ChangePhoneActivity) mBaseActivity).updateBtnStatus();
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
                break;
            case 2:
                DataRepository.sRemoteUserDataRepository.getBindLegalUserPhoneNumberCaptcha(bindPhoneNumberCaptcha, new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo commonInfo) {
                        if (mBaseActivity instanceof ChangePhoneActivity) {
                            ((ChangePhoneActivity) mBaseActivity).updateBtnStatus();
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
                break;
        }

    }

    public void changeMobile(String oldMobile, String newMobile, String captcha, String token, int accountType) {
        showDialog();
        // All four fields go into one body that both account types reuse.
        ChangeMobileBody changeMobileBody = new ChangeMobileBody();
        changeMobileBody.setOldMobile(oldMobile);
        changeMobileBody.setNewMobile(newMobile);
        changeMobileBody.setCaptcha(captcha);
        changeMobileBody.setToken(token);
        switch (accountType) {
            case 1:
                DataRepository.sRemoteUserDataRepository.changeMobile(changeMobileBody, new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo commonInfo) {
                        dismissDialog();
                        if (mBaseActivity instanceof ChangePhoneActivity) {
                            ((ChangePhoneActivity) mBaseActivity).completeChangeMobile();
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
                break;
            case 2:
                // Type 2 sends the same ChangeMobileBody to the legal bind endpoint, so the old
                // number and token travel with it there too.
                DataRepository.sRemoteUserDataRepository.bindLegalUserPhoneNumber(changeMobileBody, new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo commonInfo) {
                        dismissDialog();
                        // Both account types end in the same completeChangeMobile call on a
                        // ChangePhoneActivity host.
                        if (mBaseActivity instanceof ChangePhoneActivity) {
                            ((ChangePhoneActivity) mBaseActivity).completeChangeMobile();
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
                break;
        }

    }
}
