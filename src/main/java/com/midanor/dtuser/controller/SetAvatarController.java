/*
 * Handles avatar changes in two steps. uploadImg posts the image file as multipart form data and
 * passes the server reply to whichever info screen hosts the controller. updateAvatar or
 * updateLegalAvatar then saves a relative path against the stored access token. The personal and
 * legal paths use different repository methods, and only the personal one records the
 * uploadHeadPortrait point.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.SetAvatar;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.LegalPersonInfoActivity;
import com.midanor.dtuser.activity.PersonInfoActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SetAvatarController extends BaseController {

    public SetAvatarController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void uploadImg(File imgFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The file is sent as raw octet-stream under the form field imgsfile, using the file's own
        // name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), imgFile);
        builder.addFormDataPart("imgsfile", imgFile.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        DataRepository.sRemoteUserDataRepository.uploadImg(multipartBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                // PersonInfoActivity is tested first. A host that is neither of the two activities
                // receives no success callback.
                if (mBaseActivity instanceof PersonInfoActivity) {
                    ((PersonInfoActivity) mBaseActivity).updateAvatar(commonInfo);
                } else if (mBaseActivity instanceof LegalPersonInfoActivity) {
                    ((LegalPersonInfoActivity) mBaseActivity).updateLegalAvatar(commonInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast("上传头像失败");
            }
        });
    }

    public void updateAvatar(String relativePath) {
        // A missing token is sent as an empty string rather than skipping the request.
        String token = SharedPreferencesUtil.getString("access_token", "");
        SetAvatar setAvatar = new SetAvatar(token, relativePath);
        DataRepository.sRemoteUserDataRepository.updateAvatar(setAvatar, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                dismissDialog();
                Tools.showToast("头像上传成功");
                // Only the personal path adds the uploadHeadPortrait point; updateLegalAvatar
                // leaves it out.
                addPointApp("uploadHeadPortrait");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast("上传头像失败");
            }
        });
    }

    public void updateLegalAvatar(String relativePath) {
        // Same token lookup as updateAvatar, but sent to the legal-account endpoint.
        String token = SharedPreferencesUtil.getString("access_token", "");
        SetAvatar setAvatar = new SetAvatar(token, relativePath);
        DataRepository.sRemoteUserDataRepository.updateLegalAvatar(setAvatar, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                dismissDialog();
                Tools.showToast("头像上传成功");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast("上传头像失败");
            }
        });
    }
}
