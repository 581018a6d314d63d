/*
 * Drives the settings screen's server calls: avatar upload and update, logout, and the intend-open
 * switch. Setting an avatar takes two steps. uploadImg posts the file as multipart form data, and
 * on success the SystemSettingActivity host gets the result through its updateAvatar or
 * updateLegalAvatar, chosen by the stored user_type. Credentials such as access_token and user_id
 * are read from shared preferences at each call instead of being held in fields. Results reach the
 * screen only when the host is a SystemSettingActivity.
 */
package com.midanor.qdgovernment.controller;

import android.text.TextUtils;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.SetAvatar;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.qdgovernment.activity.SystemSettingActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SystemSettingController extends BaseController{

    public SystemSettingController(BaseActivity activity) {
        super(activity, false);

    }

    public void uploadImg(File uploadImg) {
        MultipartBody.Builder mbody = new MultipartBody.Builder();
        // The file is sent as raw bytes under the form field imgsfile, keeping its own file name,
        // with the multipart type set to FORM before building.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), uploadImg);
        mbody.addFormDataPart("imgsfile", uploadImg.getName(), body);
        mbody.setType(MultipartBody.FORM);
        MultipartBody build = mbody.build();
        DataRepository.sRemoteUserDataRepository.uploadImg(build, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                if (mBaseActivity instanceof SystemSettingActivity){
                    // user_type defaults to 1 when unset, so an absent key takes the
                    // personal-account path. Any other stored value, for example 2, routes the
                    // upload result to updateLegalAvatar.
                    if (1 == SharedPreferencesUtil.getInt("user_type",1)){
                        ((SystemSettingActivity)mBaseActivity).updateAvatar(data);
                    }else {
                        ((SystemSettingActivity)mBaseActivity).updateLegalAvatar(data);
                    }

                }
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
                Tools.showToast("上传头像失败");
            }
        });
    }


    public void updateAvatar(String avatarUrl) {
        // An unset token becomes an empty string rather than null, so the SetAvatar body is always
        // built.
        String accessToken = SharedPreferencesUtil.getString("access_token", "");

        SetAvatar body = new SetAvatar(accessToken, avatarUrl);
        DataRepository.sRemoteUserDataRepository.updateAvatar(body, new IRequestCallback<CommonInfo>(){
            @Override
            public void onFetchSuccess(CommonInfo data) {
                dismissDialog();
                Tools.showToast("头像上传成功");
                // Only the personal-account path records the uploadHeadPortrait point through the
                // base class after a successful update. updateLegalAvatar shows the same toast but
                // records nothing.
                addPointApp("uploadHeadPortrait");
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
                Tools.showToast("上传头像失败");
            }
        });
    }

    public void updateLegalAvatar(String avatarUrl) {
        String accessToken = SharedPreferencesUtil.getString("access_token", "");

        SetAvatar body = new SetAvatar(accessToken, avatarUrl);
        DataRepository.sRemoteUserDataRepository.updateLegalAvatar(body, new IRequestCallback<CommonInfo>(){
            @Override
            public void onFetchSuccess(CommonInfo data) {
                dismissDialog();
                Tools.showToast("头像上传成功");
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
                Tools.showToast("上传头像失败");
            }
        });
    }

    /**
     * A userType of 1 calls loginOut and 2 calls legalLoginOut; any other value sends no request.
     * Both callbacks are empty, so the reply changes no local state here.
     */
    public void logout(int userType){
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        switch (userType){
            case 1:
                DataRepository.sRemoteUserDataRepository.loginOut(new Token(accessToken), new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo data) {
                    }

                    @Override
                    public void onFetchFail(ErrorMessage message) {
                    }
                });
                break;
            case 2:
                DataRepository.sRemoteUserDataRepository.legalLoginOut(new Token(accessToken), new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo data) {

                    }

                    @Override
                    public void onFetchFail(ErrorMessage message) {

                    }
                });
                break;
        }
    }

    public void getOpenStatus() {
        showDialog();
        String userId = SharedPreferencesUtil.getString("user_id", "");

        DataRepository.sRemoteUserDataRepository.getIntendOpenStatus(userId, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp data) {
                dismissDialog();
                // The payload is read as a string status. "1" turns the switch on, any other
                // non-empty value turns it off, and a null or empty value leaves the switch as it
                // is.
                if (data.getData() != null) {
                    String code = (String) data.getData();
                    if (!TextUtils.isEmpty(code) && mBaseActivity instanceof SystemSettingActivity) {
                        if (code.equals("1")) {
                            ((SystemSettingActivity) mBaseActivity).setSwitchStatus(true);
                        } else {
                            ((SystemSettingActivity) mBaseActivity).setSwitchStatus(false);
                        }
                    }
                }
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
            }
        });
    }

    public void setIntendOpenStatus(String status) {
        showDialog();
        String userId = SharedPreferencesUtil.getString("user_id", "");
        DataRepository.sRemoteUserDataRepository.setIntendOpenStatus(userId, status, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp data) {
                dismissDialog();
                // When the reply reports success, the activity is told the new status was saved. A
                // reply that reports failure, or a failed request in onFetchFail, forces the
                // switch back off.
                if (mBaseActivity instanceof SystemSettingActivity)
                    if (data.isSuccess()) {
                        ((SystemSettingActivity) mBaseActivity).setIntendStatus(true);
                    } else {
                        ((SystemSettingActivity) mBaseActivity).setSwitchStatus(false);
                    }
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
                if (mBaseActivity instanceof SystemSettingActivity)
                    ((SystemSettingActivity) mBaseActivity).setSwitchStatus(false);
            }
        });
    }
}
