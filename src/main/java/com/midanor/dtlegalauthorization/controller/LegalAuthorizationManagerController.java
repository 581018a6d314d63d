/*
 * Runs the network requests for managing operators and their authorizations through the static
 * repositories on DataRepository, and turns each result into a toast, a screen change or a call
 * back into the owning activity. Adding an operator goes through isAccountExist, then getCaptcha,
 * then verifySmsCaptcha, whose transaction id opens OperatorDetailActivity in add mode. From that
 * screen, addOperator or modifyOperator then opens the list screen. Results meant for one screen
 * are delivered only when the controller's activity is that type, and are otherwise dropped. Each
 * method that shows the progress dialog dismisses it on both success and failure.
 */
package com.midanor.dtlegalauthorization.controller;

import android.os.Bundle;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.kt.KTCommonInfo;
import com.midanor.dtdataengine.bean.kt.LegalInfoList;
import com.midanor.dtdataengine.bean.kt.LegalOperatorInfo;
import com.midanor.dtdataengine.body.AccountExistInfo;
import com.midanor.dtdataengine.body.LegalRegisterBody;
import com.midanor.dtdataengine.body.kt.AddOperator;
import com.midanor.dtdataengine.body.kt.AuthOperator;
import com.midanor.dtdataengine.body.kt.DeleteOperator;
import com.midanor.dtdataengine.body.kt.ModifyOperator;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtlegalauthorization.activity.AddOperatorActivity;
import com.midanor.dtlegalauthorization.activity.AuthorizeActivity;
import com.midanor.dtlegalauthorization.activity.LegalAuthorizationManagerActivity;
import com.midanor.dtlegalauthorization.activity.OperatorDetailActivity;

import java.util.List;

public class LegalAuthorizationManagerController extends BaseController {

    public LegalAuthorizationManagerController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Fetches the operators with the stored token. The result reaches initData only when this
     * controller belongs to the list screen, and a failure only shows the server's error detail.
     */
    public void getLegalOperatorList() {
        DataRepository.sRemoteLegalDataRepository.getOperatorList(SharedPreferencesUtil.getToken(), new IRequestCallback<KTCommonInfo<List<LegalOperatorInfo>>>() {
            @Override
            public void onFetchSuccess(KTCommonInfo<List<LegalOperatorInfo>> data) {
                if (mBaseActivity instanceof LegalAuthorizationManagerActivity) {
                    ((LegalAuthorizationManagerActivity) mBaseActivity).initData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * First step of adding an operator: checks the mobile with type 2. Any success response,
     * whatever its content, goes straight on to sending the SMS captcha, while a failure shows a
     * toast and stops the chain.
     */
    public void isAccountExist(final String mobile) {
        AccountExistInfo accountExistInfo = new AccountExistInfo();
        accountExistInfo.setUsername(mobile);
        accountExistInfo.setType(2);
        DataRepository.sRemoteUserDataRepository.isAccountExist(accountExistInfo, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                getCaptcha(mobile);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Sends the SMS code. On success only AddOperatorActivity is told to update, so when called
     * from another screen the code is sent with no change on screen.
     */
    private void getCaptcha(String mobile) {
        LegalRegisterBody legalRegisterBody = new LegalRegisterBody();
        legalRegisterBody.setMobilephone(mobile);
        // The same code type string that verifySmsCaptcha sends.
        legalRegisterBody.setCodeType("common");
        DataRepository.sRemoteUserDataRepository.getSmsCaptcha(legalRegisterBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                if (mBaseActivity instanceof AddOperatorActivity) {
                    ((AddOperatorActivity) mBaseActivity).updateStatus();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Checks the entered code and, on success, opens the detail screen in add mode with the
     * returned transaction id and the mobile, which OperatorDetailActivity later puts into
     * AddOperator. A success with null data only closes the dialog.
     */
    public void verifySmsCaptcha(final String mobile, String captcha) {
        showDialog();
        LegalRegisterBody legalRegisterBody = new LegalRegisterBody();
        legalRegisterBody.setMobilephone(mobile);
        legalRegisterBody.setCaptcha(captcha);
        legalRegisterBody.setCodeType("common");

        DataRepository.sRemoteUserDataRepository.verifySmsCaptcha(legalRegisterBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                dismissDialog();
                if (data != null && data.getData() != null) {
                    Bundle bundle = new Bundle();
                    // The payload is cast directly to String, so it must arrive as the transaction
                    // id text.
                    bundle.putString("smsTransactionId", (String) data.getData());
                    bundle.putString("mobile", mobile);
                    bundle.putBoolean("add", true);
                    mBaseActivity.turnToNextActivity(OperatorDetailActivity.class, bundle);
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
     * On success shows a toast and opens the list screen through turnToActivity. On failure only a
     * toast is shown and the detail screen stays open.
     */
    public void addOperator(AddOperator addOperator) {
        showDialog();
        DataRepository.sRemoteLegalDataRepository.addOperator(addOperator, new IRequestCallback<KTCommonInfo<Object>>() {
            @Override
            public void onFetchSuccess(KTCommonInfo<Object> data) {
                dismissDialog();
                Tools.showToast("保存成功");
                mBaseActivity.turnToActivity(LegalAuthorizationManagerActivity.class);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Follows the same flow as addOperator for an existing operator and ends on the list screen.
     */
    public void modifyOperator(ModifyOperator modifyOperator) {
        showDialog();
        DataRepository.sRemoteLegalDataRepository.modifyOperator(modifyOperator, new IRequestCallback<KTCommonInfo<Object>>() {
            @Override
            public void onFetchSuccess(KTCommonInfo<Object> data) {
                dismissDialog();
                Tools.showToast("保存成功");
                mBaseActivity.turnToActivity(LegalAuthorizationManagerActivity.class);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Shows no dialog. On success the list is fetched again through getLegalOperatorList, which
     * refreshes the screen only when this controller belongs to the list screen.
     */
    public void deleteOperator(DeleteOperator deleteOperator) {
        DataRepository.sRemoteLegalDataRepository.deleteOperator(deleteOperator, new IRequestCallback<KTCommonInfo<Object>>() {
            @Override
            public void onFetchSuccess(KTCommonInfo<Object> data) {
                Tools.showToast("删除成功");
                getLegalOperatorList();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Loads the unit list with the stored token. The result is delivered only to
     * AuthorizeActivity's initUnitList.
     */
    public void getAuthUnitList() {
        DataRepository.sRemoteLegalDataRepository.getAuthUnitList(SharedPreferencesUtil.getToken(), new IRequestCallback<KTCommonInfo<List<LegalInfoList>>>() {
            @Override
            public void onFetchSuccess(KTCommonInfo<List<LegalInfoList>> data) {
                if (mBaseActivity instanceof AuthorizeActivity) {
                    ((AuthorizeActivity) mBaseActivity).initUnitList(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Sends the authorization behind a progress dialog and finishes the current activity on
     * success. A failure leaves the activity open with a toast.
     */
    public void authOperator(AuthOperator authOperator) {
        showDialog();
        DataRepository.sRemoteLegalDataRepository.authOperator(authOperator, new IRequestCallback<KTCommonInfo<Object>>() {
            @Override
            public void onFetchSuccess(KTCommonInfo<Object> data) {
                dismissDialog();
                Tools.showToast("授权成功");
                mBaseActivity.finish();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Closes an authorization, reusing the DeleteOperator body. Like deleteOperator it shows no
     * dialog, and on success it finishes the current activity.
     */
    public void deleteAuth(DeleteOperator deleteOperator) {
        DataRepository.sRemoteLegalDataRepository.deleteAuth(deleteOperator, new IRequestCallback<KTCommonInfo<Object>>() {
            @Override
            public void onFetchSuccess(KTCommonInfo<Object> data) {
                Tools.showToast("关闭授权成功");
                mBaseActivity.finish();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }
}
