/*
 * Fetches the signed-in user's profile or legal-person record and runs the face-authentication
 * round trip, passing each server reply to whichever card activity hosts this controller. Every
 * request reads the access token from shared preferences and goes through the remote user data
 * repository with a callback. On success the callback picks the host method through instanceof
 * checks; on failure it shows the error detail as a toast. initZmAuth stores the submitted name
 * and ID number in fields and synZMAuthResult reads them back, so it must run after initZmAuth on
 * the same instance. A host that matches none of the checked activity types gets no callback.
 */
package com.midanor.dtcard.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.activity.BusinessLicenseActivity;
import com.midanor.dtcard.activity.IdCardActivity;
import com.midanor.dtcard.activity.SinCardActivity;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.BridgeAliAuthInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.BridgeAliAuth;
import com.midanor.dtdataengine.body.BridgeCertifyResult;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;

public class UserInfoController extends BaseController {

    /**
     * Set only by initZmAuth and null until then; synZMAuthResult sends whatever is stored here.
     */
    private String mUserOriginalName;
    private String mUserOriginalIdNum;

    public UserInfoController(BaseActivity activity) {
        super(activity);
    }

    public UserInfoController(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * An identification of 1 requests the personal user info, and any other value, such as 0 or 2,
     * requests the legal-person info instead.
     */
    public void getBasicUserInfo(int identification) {
        // Without a login there is no token to send, so nothing is requested and no host method is
        // called.
        if (!Tools.isLogin()) {
            return;
        }
        if (1 == identification) {
            // A missing token falls back to an empty string rather than null, so the request is
            // still sent.
            DataRepository.sRemoteUserDataRepository.getUserInfo(new Token(SharedPreferencesUtil.getString(
                    "access_token", "")), new ParamInfo<>(false, new IRequestCallback<UserInfo>() {
                @Override
                public void onFetchSuccess(UserInfo data) {
                    if (mBaseActivity instanceof IdCardActivity) {
                        ((IdCardActivity) mBaseActivity).initUserData(data);
                    }
                    if (mBaseActivity instanceof SinCardActivity) {
                        ((SinCardActivity) mBaseActivity).initUserData(data);
                    }

                    if (mBaseActivity instanceof BusinessLicenseActivity) {
                        ((BusinessLicenseActivity) mBaseActivity).initUserData(data);
                    }
                }

                @Override
                public void onFetchFail(ErrorMessage errorMessage) {
                    Tools.showToast(errorMessage.getErrorDetail());
                }
            }, ""));
        } else {
            // This Token also carries the extra argument 2, unlike the personal-info request
            // above.
            DataRepository.sRemoteUserDataRepository.getLegalPersonInfo(new Token(SharedPreferencesUtil.getString(
                    "access_token", ""), 2), new ParamInfo<>(false, new IRequestCallback<LegalPersonalInfo>() {
                @Override
                public void onFetchSuccess(LegalPersonalInfo data) {
                    if (mBaseActivity instanceof IdCardActivity) {
                        ((IdCardActivity) mBaseActivity).initLegalUserData(data);
                    }
                    if (mBaseActivity instanceof SinCardActivity) {
                        ((SinCardActivity) mBaseActivity).initLegalUserData(data);
                    }

                    // BusinessLicenseActivity takes the legal-person data through its initUserData
                    // overload, not through an initLegalUserData method as the other two hosts do.
                    if (mBaseActivity instanceof BusinessLicenseActivity) {
                        ((BusinessLicenseActivity) mBaseActivity).initUserData(data);
                    }
             }

                @Override
                public void onFetchFail(ErrorMessage errorMessage) {
                    Tools.showToast(errorMessage.getErrorDetail());
                }
            }, ""));
        }
    }

    /**
     * Unlike getBasicUserInfo, this skips the login check and delivers the result only to a
     * BusinessLicenseActivity host.
     */
    public void getLegalInfo() {

        DataRepository.sRemoteUserDataRepository.getLegalPersonInfo(new Token(SharedPreferencesUtil.getString(
                "access_token", ""), 2), new ParamInfo<>(false, new IRequestCallback<LegalPersonalInfo>() {
            @Override
            public void onFetchSuccess(LegalPersonalInfo data) {
                if (mBaseActivity instanceof BusinessLicenseActivity) {
                    ((BusinessLicenseActivity) mBaseActivity).initUserData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        }, ""));
    }

    /**
     * Starts face authentication by building a request from the token, ID number, name and return
     * URL. On success the returned auth info goes to the host, which launches the SDK with it.
     */
    public void initZmAuth(String userName, String idNum, String returnUrl) {

        // Kept so that synZMAuthResult submits the same identity the verification was started
        // with.
        this.mUserOriginalName = userName;
        this.mUserOriginalIdNum = idNum;
        BridgeAliAuth auth = new BridgeAliAuth();
        auth.setToken(SharedPreferencesUtil.getString("access_token", ""));
        auth.setIdCard(idNum);
        auth.setName(userName);
        auth.setReturnUrl(returnUrl);
        auth.setAuthenticationChannel("zhimaAlipayFaceSdk");

        DataRepository.sRemoteUserDataRepository.getVerifyToken(auth, new IRequestCallback<BridgeAliAuthInfo>() {
            @Override
            public void onFetchSuccess(BridgeAliAuthInfo data) {

                if (mBaseActivity instanceof IdCardActivity) {
                    ((IdCardActivity) mBaseActivity).launchZMSDK(data);
                }
                if (mBaseActivity instanceof BusinessLicenseActivity) {
                    ((BusinessLicenseActivity) mBaseActivity).launchZMSDK(data);
                }
                if (mBaseActivity instanceof SinCardActivity) {
                    ((SinCardActivity) mBaseActivity).launchZMSDK(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });

    }

    /**
     * Called once the SDK flow finishes, it pairs that flow's certify ID and order number with the
     * identity stored by initZmAuth.
     */
    public void synZMAuthResult(String certifyId, String orderNo) {
        BridgeCertifyResult certifyResult = new BridgeCertifyResult();
        certifyResult.setToken(SharedPreferencesUtil.getString("access_token", ""));
        certifyResult.setUsername(mUserOriginalName);
        certifyResult.setIdnum(mUserOriginalIdNum);
        certifyResult.setTicketId(certifyId);
        certifyResult.setBizNo(orderNo);
        getCertifyResult(certifyResult);
    }

    /**
     * On success the host moves on to its next step, and SinCardActivity is also given a fixed
     * label string.
     */
    private void getCertifyResult(BridgeCertifyResult certifyResult) {
        DataRepository.sRemoteUserDataRepository.getZmCertifyResult(certifyResult, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                if (mBaseActivity instanceof IdCardActivity) {
                    ((IdCardActivity) mBaseActivity).gotoNext();
                }
                if (mBaseActivity instanceof BusinessLicenseActivity) {
                    ((BusinessLicenseActivity) mBaseActivity).gotoNext();
                }
                if (mBaseActivity instanceof SinCardActivity) {
                    ((SinCardActivity) mBaseActivity).gotoNext("电子身份码");
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }
}
