/*
 * Sends user-related requests (profile, verification token, verification result and refresh token
 * check) through the remote user repository and turns each reply into a call on the host
 * BridgeActivity. When the host is not a BridgeActivity, replies are dropped. The activity
 * callbacks onZhimaSuccess and onZhimaFail are shared, so a failed profile load reports the same
 * failure as a failed verification.
 */
package com.midanor.dthybrid.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.BridgeAliAuthInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.BridgeAliAuth;
import com.midanor.dtdataengine.body.BridgeCertifyResult;
import com.midanor.dtdataengine.body.RefreshToken;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dthybrid.BridgeActivity;

public class BridgeController extends BaseController {

    public BridgeController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public BridgeController(BaseFragment fragment) {
        super(fragment);
    }

    public void getUserInfo() {
        // Reads the access token at call time; an empty string is sent when none is stored.
        String token = SharedPreferencesUtil.getString("access_token", "");
        DataRepository.sRemoteUserDataRepository.getUserInfo(new Token(token),
                new ParamInfo<>(true, new IRequestCallback<UserInfo>() {
                    @Override
                    public void onFetchSuccess(UserInfo userInfo) {
                        // The activity receives the UserInfo exactly as delivered, with no null
                        // check here.
                        if (mBaseActivity instanceof BridgeActivity) {
                            ((BridgeActivity) mBaseActivity).initUserData(userInfo);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        if (mBaseActivity instanceof BridgeActivity) {
                            ((BridgeActivity) mBaseActivity).onZhimaFail();
                        }
                    }
                }, "BridgeUserInfo"));
    }

    /**
     * A successful reply hands the token info to launchZMSDK, so that step runs only after this
     * request returns.
     */
    public void getVerifyToken(BridgeAliAuth bridgeAliAuth) {
        DataRepository.sRemoteUserDataRepository.getVerifyToken(bridgeAliAuth, new IRequestCallback<BridgeAliAuthInfo>() {
            @Override
            public void onFetchSuccess(BridgeAliAuthInfo aliAuthInfo) {
                if (mBaseActivity instanceof BridgeActivity) {
                    ((BridgeActivity) mBaseActivity).launchZMSDK(aliAuthInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                if (mBaseActivity instanceof BridgeActivity) {
                    ((BridgeActivity) mBaseActivity).onZhimaFail();
                }
            }
        });
    }

    public void getCertifyResult(BridgeCertifyResult bridgeCertifyResult) {
        DataRepository.sRemoteUserDataRepository.getZmCertifyResult(bridgeCertifyResult, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                // The reply body is not inspected; any successful fetch counts as a passed
                // verification.
                if (mBaseActivity instanceof BridgeActivity) {
                    ((BridgeActivity) mBaseActivity).onZhimaSuccess();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                if (mBaseActivity instanceof BridgeActivity) {
                    ((BridgeActivity) mBaseActivity).onZhimaFail();
                }
            }
        });
    }

    public void checkRefreshToken() {
        // Uses the refresh token rather than the access token; it is empty when none is stored.
        String refreshToken = SharedPreferencesUtil.getString("refresh_token", "");
        DataRepository.sRemoteUserDataRepository.checkRefreshToken(new RefreshToken(refreshToken), new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo body) {
                // A null body calls nothing on the activity, so the caller gets no answer in that
                // case.
                if (body != null) {
                    int code = body.getResultCode();
                    // Only result code 100 leads to refreshTokenInvalid; any other code, such as 0
                    // or 200, leads to refreshTokenUnexpired.
                    if (100 == code) {//无效
                        if (mBaseActivity instanceof BridgeActivity) {
                            ((BridgeActivity) mBaseActivity).refreshTokenInvalid();
                        }
                    } else {
                        if (mBaseActivity instanceof BridgeActivity) {
                            ((BridgeActivity) mBaseActivity).refreshTokenUnexpired();
                        }
                    }
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // A request failure has its own callback, distinct from an invalid token.
                if (mBaseActivity instanceof BridgeActivity) {
                    ((BridgeActivity) mBaseActivity).refreshTokenFail();
                }
            }
        });
    }
}
