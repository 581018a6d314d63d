/*
 * Checks the server for a newer app version and reports the result to the hosting activity; it
 * also registers the push device ids for the current user. update and checkUpdate send the same
 * CheckVersion request with the fixed value 1 and the caller's versionName. They differ only in
 * which host they notify and in whether a loading dialog may be shown first. From update,
 * MainActivity and AboutUsActivity receive updateApp and SystemSettingActivity receives updateRed.
 * From checkUpdate, only AboutUsActivity is notified, through updateRed.
 */
package com.midanor.qdgovernment.controller;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.VersionInfo;
import com.midanor.dtdataengine.body.UploadDeviceId;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.remote.RemoteBusinessDataRepository;
import com.midanor.dtdataengine.remote.RemoteUserDataRepository;
import com.midanor.qdgovernment.activity.AboutUsActivity;
import com.midanor.qdgovernment.activity.MainActivity;
import com.midanor.qdgovernment.activity.SystemSettingActivity;

public class UpdateController extends BaseController{
    /**
     * Repository instances are taken once, when the controller is constructed, from
     * DataRepository's static fields.
     */
    private RemoteUserDataRepository mUserRepo = DataRepository.sRemoteUserDataRepository;
    private RemoteBusinessDataRepository mBusinessRepo = DataRepository.sRemoteBusinessDataRepository;

    public UpdateController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * When showDialog is true, a loading dialog is shown before the request, and both callbacks
     * close it.
     */
    public void update(String versionName, Boolean showDialog) {
        if (showDialog)
            showDialog();
        mBusinessRepo.updateApp(new ParamInfo<>(false, new IRequestCallback<VersionInfo>() {
            @Override
            public void onFetchSuccess(VersionInfo versionInfo) {
                dismissDialog();
                if (mBaseActivity instanceof MainActivity) {
                    ((MainActivity) mBaseActivity).updateApp(versionInfo);
                } else if (mBaseActivity instanceof AboutUsActivity){
                    ((AboutUsActivity) mBaseActivity).updateApp(versionInfo);
                } else if (mBaseActivity instanceof SystemSettingActivity){
                    ((SystemSettingActivity) mBaseActivity).updateRed(versionInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
                // Errors appear as a toast with the server's detail only on the About screen;
                // other hosts get no message.
                if (mBaseActivity instanceof AboutUsActivity)
                    Tools.showToast(message.getErrorDetail());
            }
        }, "CheckVersion"), 1, versionName);
    }

    /**
     * Shows no dialog of its own and notifies only an AboutUsActivity host, through updateRed. A
     * failure just closes any open dialog.
     */
    public void checkUpdate(String versionName) {
        mBusinessRepo.updateApp(new ParamInfo<>(false, new IRequestCallback<VersionInfo>() {
            @Override
            public void onFetchSuccess(VersionInfo versionInfo) {
                dismissDialog();
                if (mBaseActivity instanceof AboutUsActivity)
                    ((AboutUsActivity) mBaseActivity).updateRed(versionInfo);
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
            }
        }, "CheckVersion"), 1, versionName);
    }


    /**
     * Sends the stored user id, App.sDeviceId and the stored device_id preference together. Unset
     * preferences are sent as empty strings, and the reply is not used.
     */
    public void aliPush() {
        String userId = SharedPreferencesUtil.getString("user_id", "");
        String deviceId = App.sDeviceId;
        String aliDeviceId = SharedPreferencesUtil.getString("device_id", "");
        UploadDeviceId body = new UploadDeviceId(userId, deviceId, aliDeviceId);
        mUserRepo.uploadDeviceId(body, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {

            }

            @Override
            public void onFetchFail(ErrorMessage message) {

            }
        });
    }
}
