/*
 * Makes the two server calls of a face-verification flow on behalf of a fragment. It first
 * requests a verification ticket for a name and ID number, then reports the finished
 * certification. On each success it calls back into the fragment, but only when that fragment is
 * an AuthFragment. Any failure shows the server's error detail and removes the fragment.
 */
package com.midanor.dtbase.auth;

import androidx.fragment.app.Fragment;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.BridgeAliAuthInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.BridgeAliAuth;
import com.midanor.dtdataengine.body.BridgeCertifyResult;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.remote.RemoteCardDataRepository;

public class AuthController {

    private String mCardSign;
    private RemoteCardDataRepository mRemoteCardDataRepository;
    protected Fragment mFragment;

    public AuthController(Fragment fragment) {
        this.mFragment = fragment;
        mRemoteCardDataRepository = DataRepository.sRemoteCardDataRepository;
    }

    public void startZhiMaAuth(String name, String idCard) {
        BridgeAliAuth body = new BridgeAliAuth();
        // The saved access token, or an empty string if none is stored, goes with the request; the
        // return URL is sent empty and the channel is fixed.
        body.setToken(SharedPreferencesUtil.getString("access_token", ""));
        body.setIdCard(idCard);
        body.setName(name);
        body.setReturnUrl("");
        body.setAuthenticationChannel("zhimaAlipayFaceSdk");

        DataRepository.sRemoteUserDataRepository.getVerifyToken(body, new IRequestCallback<BridgeAliAuthInfo>() {
            @Override
            public void onFetchSuccess(BridgeAliAuthInfo bridgeAliAuthInfo) {
                // Callbacks act only on an AuthFragment; any other fragment type gets nothing on
                // success.
                if (mFragment instanceof AuthFragment) {
                    ((AuthFragment) mFragment).launchZMSDK(bridgeAliAuthInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                fail(message);
            }
        });
    }

    public void getCertifyResult(BridgeCertifyResult bridgeCertifyResult) {
        DataRepository.sRemoteUserDataRepository.getZmCertifyResult(bridgeCertifyResult, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                if (mFragment instanceof AuthFragment) {
                    ((AuthFragment) mFragment).gotoNext();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                fail(message);
            }
        });
    }

    /**
     * Both requests share this handler, so a failed ticket request and a failed result report end
     * the flow the same way.
     */
    private void fail(ErrorMessage message) {
        Tools.showToast(message.getErrorDetail());
        if (mFragment instanceof AuthFragment) {
            ((AuthFragment) mFragment).removeFragment();
        }
    }
}
