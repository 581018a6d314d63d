/*
 * Drives the image-captcha step of the password-reset screens: it fetches a captcha image and
 * sends the user's answer to the server for checking. Each request goes through the shared remote
 * user repository, and the result is passed back through callbacks. On success, the result is
 * handed to whichever reset activity owns this controller, found with instanceof checks. Any
 * failure shows the server's error detail as a toast. A captcha normally has to be fetched first,
 * because the two check methods need the id returned with the image.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.ImgCaptchaInfo;
import com.midanor.dtdataengine.body.CheckImgCaptchaBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.ForgetPwdActivity;
import com.midanor.dtuser.activity.LegalForgetPwdActivity;

public class ImgCaptchaVerifyController extends BaseController {

    public ImgCaptchaVerifyController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Asks the repository for a new captcha and passes its id and image to the owning activity.
     * The id must be kept and sent back later with the user's answer.
     */
    public void fetchImageCaptcha() {
        DataRepository.sRemoteUserDataRepository.fetchImgCaptcha(new IRequestCallback<ImgCaptchaInfo>() {
            @Override
            public void onFetchSuccess(ImgCaptchaInfo imgCaptchaInfo) {
                // The two instanceof checks are independent rather than else-if, and each targets
                // a different activity class. If the owner is neither class, the fetched captcha
                // is silently dropped.
                if (mBaseActivity instanceof ForgetPwdActivity) {
                    ((ForgetPwdActivity) mBaseActivity).showImgCaptcha(imgCaptchaInfo.getData().getCodeId(), imgCaptchaInfo.getData().getImage());
                }
                if (mBaseActivity instanceof LegalForgetPwdActivity) {
                    ((LegalForgetPwdActivity) mBaseActivity).showImgCaptcha(imgCaptchaInfo.getData().getCodeId(), imgCaptchaInfo.getData().getImage());
                }
            }

            // No dialog is opened for the fetch, so a failure only needs the toast.
            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Checks the answer against the captcha id. If it passes, the flow moves on by asking the
     * owning activity to request an SMS captcha.
     */
    public void checkImageCaptcha(String imageCaptchaId, String imgCaptcha) {
        // Each callback calls dismissDialog, so the dialog opened here is closed whether the check
        // passes or fails.
        showDialog();
        CheckImgCaptchaBody body = new CheckImgCaptchaBody(imageCaptchaId, imgCaptcha);
        DataRepository.sRemoteUserDataRepository.checkImgCaptcha(body, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                dismissDialog();
                // After a correct answer, the next step is requesting an SMS captcha from the same
                // activity that started the check.
                if (mBaseActivity instanceof ForgetPwdActivity) {
                    ((ForgetPwdActivity) mBaseActivity).getSmsCaptcha();
                }
                if (mBaseActivity instanceof LegalForgetPwdActivity) {
                    ((LegalForgetPwdActivity) mBaseActivity).getSmsCaptcha();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // The dialog is closed before the toast, so the user can retry straight away on
                // the same screen.
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Sends the same check request as checkImageCaptcha, but on success it calls checkSmsCaptcha
     * instead of requesting one. Only ForgetPwdActivity reacts to success here.
     */
    public void checkImageCaptchaForNext(String imageCaptchaId, String imgCaptcha) {
        showDialog();
        CheckImgCaptchaBody body = new CheckImgCaptchaBody(imageCaptchaId, imgCaptcha);
        DataRepository.sRemoteUserDataRepository.checkImgCaptcha(body, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                dismissDialog();
                // LegalForgetPwdActivity has no branch here, so for that owner a passing check
                // only closes the dialog.
                if (mBaseActivity instanceof ForgetPwdActivity) {
                    ((ForgetPwdActivity) mBaseActivity).checkSmsCaptcha();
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
