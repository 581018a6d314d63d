/*
 * Drives the certificate screen by combining remote account calls with the Signet certificate SDK
 * and passing results back to the hosting activity when it is a CertificateActivity. Remote calls
 * read the access token from shared preferences under "access_token", with an empty string as the
 * default. Two chains fix the call order. getUserName continues to hasCertificate whether the
 * profile fetch succeeds or fails. checkPersonAuthResult leads to registerCertificate, whose
 * server-issued QR code feeds the SDK registration step. initAliAuth and registerCertificate show
 * a loading dialog, and both callbacks of each dismiss it.
 */
package com.midanor.dtcertificate.controller;

import android.content.Context;
import android.util.Log;

import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.callback.CheckStateCallBack;
import cn.org.bjca.signet.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.callback.SetSignImageCallBack;
import cn.org.bjca.signet.component.core.enums.IdCardType;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcertificate.activity.CertificateActivity;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AliAuthInfo;
import com.midanor.dtdataengine.bean.CertificateExistInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.RegisterCertificateInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.AliAuth;
import com.midanor.dtdataengine.body.Param;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.google.gson.Gson;

/**
 * Each callback checks mBaseActivity with instanceof before casting, so a controller attached to
 * any other activity silently drops the results.
 */
public class CertificateController extends BaseController {
    public CertificateController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * On success the UserInfo reaches the activity before the certificate check. On failure the
     * profile is skipped but hasCertificate still runs, so the certificate state is loaded either
     * way.
     */
    public void getUserName() {
        String token = SharedPreferencesUtil.getString("access_token", "");
        DataRepository.sRemoteUserDataRepository.getUserInfo(
                new Token(token),
                new ParamInfo<>(false, new IRequestCallback<UserInfo>() {
                    @Override
                    public void onFetchSuccess(UserInfo info) {
                        if (mBaseActivity instanceof CertificateActivity) {
                            ((CertificateActivity) mBaseActivity).initUserInfo(info);
                        }
                        hasCertificate();
                    }

                    @Override
                    public void onFetchFail(ErrorMessage msg) {
                        hasCertificate();
                    }
                }, "")
        );
    }

    /**
     * Asks the business repository whether the stored token's user already has a certificate. On
     * failure only a toast with the error detail appears, and the activity receives no callback.
     */
    public void hasCertificate() {
        String token = SharedPreferencesUtil.getString("access_token", "");
        DataRepository.sRemoteBusinessDataRepository.certificateExist(
                token,
                new IRequestCallback<CertificateExistInfo>() {
                    @Override
                    public void onFetchSuccess(CertificateExistInfo info) {
                        if (mBaseActivity instanceof CertificateActivity) {
                            ((CertificateActivity) mBaseActivity).hasCertificate(info);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage msg) {
                        Tools.showToast(msg.getErrorDetail());
                    }
                }
        );
    }

    /**
     * 获取已有证书列表
     */
    public void getUserList() {
        // The SDK returns the locally held certificate users directly on the calling thread. The
        // result is logged as JSON and then handed to the activity.
        GetUserListResult userListResult = SignetToolApi.getUserList(mBaseActivity);
        Log.e("certificate", "getUser: " + new Gson().toJson(userListResult));
        if (mBaseActivity instanceof CertificateActivity) {
            ((CertificateActivity) mBaseActivity).getUserList(userListResult);
        }
    }

    /**
     * 获取证书是否可用
     */
    public void getCertificateStatus(Context context, String userSignCert) {
        // The check runs through the SDK core function. The result arrives in
        // onCheckKeyStateResult and goes to mBaseActivity, not to the context passed in.
        SignetCoreApi.useCoreFunc(new CheckStateCallBack(context, userSignCert) {
            @Override
            public void onCheckKeyStateResult(UserStateResult userStateResult) {
                Log.e("certificate", "state: " + new Gson().toJson(userStateResult));
                if (mBaseActivity instanceof CertificateActivity) {
                    ((CertificateActivity) mBaseActivity).getCertificateStatus(userStateResult);
                }
            }
        });
    }

    /**
     * 获取当前用户印章图片
     */
    public void getSignImage(Context context, String userQrCode) {
        // Unlike the other methods, delivery here depends on the context argument being a
        // CertificateActivity, not on mBaseActivity.
        SignImageResult signImageResult = SignetToolApi.getSignImage(context, userQrCode);
        Log.e("certificate", "sign image: " + new Gson().toJson(signImageResult));
        if (context instanceof CertificateActivity) {
            ((CertificateActivity) context).getSignImage(signImageResult);
        }
    }

    public void initAliAuth(AliAuth aliAuth) {
        // The loading dialog shown here is dismissed first thing in both callbacks.
        showDialog();
        DataRepository.sRemoteUserDataRepository.initAliAuth(
                aliAuth,
                new IRequestCallback<AliAuthInfo>() {
                    @Override
                    public void onFetchSuccess(AliAuthInfo info) {
                        dismissDialog();
                        // Missing data or an empty URL ends the flow silently: the dialog is gone,
                        // but neither the SDK launch nor an error dialog follows.
                        if (info.getData() == null || Tools.isEmpty(info.getData().getUrl())) {
                            return;
                        }
                        // The authorization URL and business number go to the activity, which
                        // starts the external verification.
                        if (mBaseActivity instanceof CertificateActivity) {
                            ((CertificateActivity) mBaseActivity).launchZMSDK(info.getData().getUrl(),
                                    info.getData().getBizNo());
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage msg) {
                        // A request failure shows the same generic application-failure dialog used
                        // by the later registration steps.
                        dismissDialog();
                        if (mBaseActivity instanceof CertificateActivity) {
                            ((CertificateActivity) mBaseActivity).showErrorDialog("证书申请失败请重新申请");
                        }
                    }
                }
        );
    }

    public void checkPersonAuthResult(Param param) {
        DataRepository.sRemoteUserDataRepository.checkPersonAuthResult(
                param,
                new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo info) {
                        // Registration starts only after the person-auth check succeeds. The
                        // success payload itself is not inspected.
                        registerCertificate();
                    }

                    @Override
                    public void onFetchFail(ErrorMessage msg) {
                        if (mBaseActivity instanceof CertificateActivity) {
                            ((CertificateActivity) mBaseActivity).showErrorDialog("证书申请失败请重新申请");
                        }
                    }
                }
        );
    }

    /**
     * 注册证书
     */
    public void registerCertificate() {
        // This is the first registration step: the server issues a user QR code for the stored
        // token.
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        DataRepository.sRemoteBusinessDataRepository.registerCertificate(
                token,
                new IRequestCallback<RegisterCertificateInfo>() {
                    @Override
                    public void onFetchSuccess(RegisterCertificateInfo info) {
                        dismissDialog();
                        // A null response or null data ends the flow with no message. Otherwise
                        // the QR code is handed to the SDK step.
                        if ((info != null) && (info.getData() != null)) {
                            String userQrCode = info.getData().getUserQrCode();
                            registerCertificateSecond(userQrCode);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage msg) {
                        dismissDialog();
                        if (mBaseActivity instanceof CertificateActivity) {
                            ((CertificateActivity) mBaseActivity).showErrorDialog("证书申请失败请重新申请");
                        }
                    }
                }
        );
    }

    /**
     * 注册证书
     */
    private void registerCertificateSecond(String userQrCode) {
        // This is the second registration step: the SDK registers the certificate with the
        // server-issued QR code and reports a RegisterResult to the activity.
        SignetCoreApi.useCoreFunc(new RegisterCallBack(mBaseActivity, userQrCode) {
            @Override
            public void onRegisterResult(RegisterResult registerResult) {
                Log.e("certificate", "register result: " + new Gson().toJson(registerResult));
                if (mBaseActivity instanceof CertificateActivity) {
                    ((CertificateActivity) mBaseActivity).getRegisterCertificateResult(registerResult);
                }
            }
        });
    }

    /**
     * 找回证书
     */
    public void findBackCertificate(String name, String userIdentity, IdCardType idCardType) {
        // Recovers an existing certificate through the SDK from the name, identity number and ID
        // card type. The result is logged and forwarded to the activity.
        SignetCoreApi.useCoreFunc(new FindBackUserCallBack(mBaseActivity, name, userIdentity, idCardType) {
            @Override
            public void onFindBackResult(FindBackUserResult findBackUserResult) {
                Log.e("certificate", "find back: " + new Gson().toJson(findBackUserResult));
                if (mBaseActivity instanceof CertificateActivity) {
                    ((CertificateActivity) mBaseActivity).getFindCertificateResult(findBackUserResult);
                }
            }
        });
    }

    /**
     * 设置手写体
     */
    public void setHandWriting(String userSignCert) {
        // Opens SDK handwriting capture for the given certificate in SET_HANDWRITING mode. The
        // resulting image goes to the activity's setSignImage.
        SignetCoreApi.useCoreFunc(new SetSignImageCallBack(mBaseActivity, userSignCert, SetSignImgType.SET_HANDWRITING) {
            @Override
            public void onSetSignImageResult(SignImageResult signImageResult) {
                Log.e("certificate", "set sign: " + new Gson().toJson(signImageResult));
                if (mBaseActivity instanceof CertificateActivity) {
                    ((CertificateActivity) mBaseActivity).setSignImage(signImageResult);
                }
            }
        });
    }
}
