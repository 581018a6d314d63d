/*
 * Changes the signed-in user's password through the remote user repository, choosing the request
 * fields and the endpoint by user type (1 for personal, 2 for legal person). The token is read
 * from shared preferences under "access_token". On success it dismisses the progress dialog, fires
 * a "modifyPassword" notification through the business repository, shows a toast and finishes the
 * hosting activity. On failure it shows the server's error detail, and any other user type sends
 * no request.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.EditPwd;
import com.midanor.dtdataengine.body.SendMessage;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;

public class ChangePwdController extends BaseController {

    public ChangePwdController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * The progress dialog is shown before the branch, so each callback below has to dismiss it.
     * Both branches send the same stored token, or the getString default when no token is saved.
     */
    public void changePwd(String oldPwd, String newPwd, int userType) {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token","");
        switch (userType) {
            // personal user
            case 1:
                // Personal accounts fill the oldPassword/newPassword setters of EditPwd, while the
                // legal-person branch uses oldPasswd/passwd on the same class, because the two
                // endpoints read differently named fields.
                EditPwd editPwd = new EditPwd();
                editPwd.setOldPassword(oldPwd);
                editPwd.setNewPassword(newPwd);
                editPwd.setToken(token);
                DataRepository.sRemoteUserDataRepository.editPwd(editPwd, new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo commonInfo) {
                        dismissDialog();
                        // The notification is started before finish(); sendMessage re-reads the
                        // token from preferences rather than reusing the local variable.
                        sendMessage();
                        Tools.showToast("密码重置成功");
                        mBaseActivity.finish();
                    }

                    @Override
                    public void onFetchFail(ErrorMessage message) {
                        dismissDialog();
                        Tools.showToast(message.getErrorDetail());
                    }
                });
                break;
            // legal person user
            case 2:
                // Same success and failure handling as the personal branch; only the field setters
                // and the repository method differ.
                EditPwd companyEditPwd = new EditPwd();
                companyEditPwd.setOldPasswd(oldPwd);
                companyEditPwd.setPasswd(newPwd);
                companyEditPwd.setToken(token);
                DataRepository.sRemoteUserDataRepository.editLegalPersonPwd(companyEditPwd, new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo commonInfo) {
                        dismissDialog();
                        sendMessage();
                        Tools.showToast("密码重置成功");
                        mBaseActivity.finish();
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
     * Fire-and-forget notification tagged "modifyPassword". Both callbacks are empty, so its
     * outcome never reaches the user and never affects the password change that already succeeded.
     */
    private void sendMessage() {
        String token = SharedPreferencesUtil.getString("access_token","");
        DataRepository.sRemoteBusinessDataRepository.sendMessage(new SendMessage(token,"modifyPassword"), new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {

            }

            @Override
            public void onFetchFail(ErrorMessage message) {

            }
        });
    }
}
