/*
 * Drives the card-bridge fragment through remote card and identity calls. Each public method posts
 * a request with the stored token and, on success, calls back into the fragment only when it is a
 * CardBridgeFragment. checkAuthBefore either goes straight to gotoNext or starts face verification
 * through startZhiMaAuth and launchZMSDK. getCertifyResult then either runs addCheckAuth before
 * advancing or advances at once. mCardSign is set by checkAuthBefore and read by addCheckAuth, so
 * checkAuthBefore must run first, and most failures end in fail, which shows a toast and removes
 * the fragment.
 */
package com.midanor.dtcard.controller;

import androidx.fragment.app.Fragment;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.fragment.CardBridgeFragment;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AvailableCardInfo;
import com.midanor.dtdataengine.bean.BridgeAliAuthInfo;
import com.midanor.dtdataengine.bean.CardDetailInfo;
import com.midanor.dtdataengine.bean.CardSignInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.BridgeAliAuth;
import com.midanor.dtdataengine.body.BridgeCertifyResult;
import com.midanor.dtdataengine.body.CardSignBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.remote.RemoteCardDataRepository;

public class CardBridgeController {
    /**
     * Held as a plain Fragment; every callback checks instanceof before casting, so with any other
     * fragment type, success results are dropped silently.
     */
    protected Fragment mFragment;
    private RemoteCardDataRepository mRemoteCardDataRepository;
    /**
     * Card sign from the most recent checkAuthBefore call; addCheckAuth reuses it, and it stays
     * null if checkAuthBefore was never called.
     */
    private String mCardSign;


    public CardBridgeController(Fragment fragment) {
        mFragment = fragment;
        mRemoteCardDataRepository = DataRepository.sRemoteCardDataRepository;
    }

    public void checkAuthBefore(String cardSign) {
        mCardSign = cardSign;
        CardSignBody body = new CardSignBody();
        body.setCardSign(cardSign);
        mRemoteCardDataRepository.checkAuthBefore(SharedPreferencesUtil.getToken(), body, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo DTData) {
                // The data is read as a Double. For example, 1.0 starts face verification with the
                // name and ID number stored in preferences, while a null response, null data or
                // 0.0 goes straight to gotoNext. Stored values that are missing are passed as
                // empty strings.
                if (DTData != null && DTData.getData() != null && 0.0 != ((Double) DTData.getData()).doubleValue()) {
                    startZhiMaAuth(SharedPreferencesUtil.getString("user_original_name", ""), SharedPreferencesUtil.getString("id_original_number", ""));
                } else {
                    if (mFragment instanceof CardBridgeFragment) {
                        ((CardBridgeFragment) mFragment).gotoNext();
                    }
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                fail(errorMessage);
            }
        });

    }

    public void startZhiMaAuth(String userName, String userIdCard) {
        BridgeAliAuth aliAuth = new BridgeAliAuth();
        // This request uses the token stored under access_token rather than
        // SharedPreferencesUtil.getToken(), fixes the channel to the face SDK, and sends an empty
        // return URL.
        aliAuth.setToken(SharedPreferencesUtil.getString("access_token", ""));
        aliAuth.setIdCard(userIdCard);
        aliAuth.setName(userName);
        aliAuth.setReturnUrl("");
        aliAuth.setAuthenticationChannel("zhimaAlipayFaceSdk");
        DataRepository.sRemoteUserDataRepository.getVerifyToken(aliAuth, new IRequestCallback<BridgeAliAuthInfo>() {
            @Override
            public void onFetchSuccess(BridgeAliAuthInfo data) {
                // The returned verify info is handed to the fragment, which launches the SDK with
                // it.
                if (mFragment instanceof CardBridgeFragment) {
                    ((CardBridgeFragment) mFragment).launchZMSDK(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                fail(errorMessage);
            }
        });
    }

    /**
     * isCardReleated chooses the step after a successful result: true runs addCheckAuth for the
     * stored card sign before advancing, and false advances at once. The body of the success
     * response is not examined.
     */
    public void getCertifyResult(BridgeCertifyResult certifyResult, final boolean isCardReleated) {
        DataRepository.sRemoteUserDataRepository.getZmCertifyResult(certifyResult, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo DTData) {
                if (isCardReleated) {
                    addCheckAuth();
                } else {
                    if (mFragment instanceof CardBridgeFragment) {
                        ((CardBridgeFragment) mFragment).gotoNext();
                    }
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                fail(errorMessage);
            }
        });
    }

    /**
     * 个人详情业务，添加验证关联的前置条件
     */
    private void addCheckAuth() {
        // This private step has no card sign parameter, so it takes mCardSign from the earlier
        // checkAuthBefore call.
        CardSignBody body = new CardSignBody();
        body.setCardSign(mCardSign);
        mRemoteCardDataRepository.addCheckAuth(SharedPreferencesUtil.getToken(), body, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo DTData) {
                if (mFragment instanceof CardBridgeFragment) {
                    ((CardBridgeFragment) mFragment).gotoNext();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                fail(errorMessage);
            }
        });

    }

    /**
     * 获取有权限的卡片
     */
    public void getAvailableData(String cardSign, String currentCardSign) {
        CardSignBody body = new CardSignBody();
        body.setCardSign(cardSign);
        // The second card sign is sent in the ticketId field of the body.
        body.setTicketId(currentCardSign);
        mRemoteCardDataRepository.getAvailableCardData(SharedPreferencesUtil.getToken(), body, new IRequestCallback<AvailableCardInfo>() {
            @Override
            public void onFetchSuccess(AvailableCardInfo DTData) {
                if (mFragment instanceof CardBridgeFragment) {
                    ((CardBridgeFragment) mFragment).initCardInfo(DTData);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                fail(errorMessage);
            }
        });
    }


    public void proSocialSign(String cardSign) {
        CardSignBody body = new CardSignBody();
        body.setCardSign(cardSign);
        mRemoteCardDataRepository.proSocialSign(SharedPreferencesUtil.getToken(), body, new IRequestCallback<CardSignInfo>() {
            @Override
            public void onFetchSuccess(CardSignInfo data) {
                // Signing data returned by the server goes to the fragment, which starts the
                // social card SDK with it.
                if (mFragment instanceof CardBridgeFragment) {
                    ((CardBridgeFragment) mFragment).startSocialCardSdk(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                fail(errorMessage);
            }
        });
    }


    public void bindCard(CardSignBody cardSignBody) {
        // Unlike the other calls, success does nothing here, and failure only shows a toast
        // without removing the fragment.
        mRemoteCardDataRepository.bindCard(SharedPreferencesUtil.getToken(), cardSignBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {

            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Unbinding takes two requests: this one fetches the card detail to get its license ID, then
     * unbindCard sends the card sign and the license ID. cardSign is final so the callback can
     * pass it on.
     */
    public void getCardDetail(final String cardSign) {
        CardSignBody cardSignBody = new CardSignBody();
        cardSignBody.setCardSign(cardSign);
        DataRepository.sRemoteCardDataRepository.getCardDetail(SharedPreferencesUtil.getToken(),
                cardSignBody, new IRequestCallback<CardDetailInfo>() {
                    @Override
                    public void onFetchSuccess(CardDetailInfo data) {
                        // If the detail data is missing, the chain stops here with no toast and no
                        // unbind.
                        if (data != null && data.getData() != null) {
                            unbindCard(cardSign, data.getData().getLicenseId());
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        fail(errorMessage);
                    }
                });
    }

    private void unbindCard(String cardSign, String licenseId) {
        CardSignBody cardSignBody = new CardSignBody();
        cardSignBody.setCardSign(cardSign);
        cardSignBody.setLicenseId(licenseId);
        mRemoteCardDataRepository.unbindCard(SharedPreferencesUtil.getToken(), cardSignBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo DTData) {
                // On success the fragment is told to carry out its own unbind handling.
                if (mFragment instanceof CardBridgeFragment) {
                    ((CardBridgeFragment) mFragment).unbindCard();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                fail(errorMessage);
            }
        });
    }

    /**
     * Shared failure path: shows the server's error detail and then removes the fragment, so any
     * failed step ends the bridge flow.
     */
    private void fail(ErrorMessage errorMessage) {
        Tools.showToast(errorMessage.getErrorDetail());
        if (mFragment instanceof CardBridgeFragment) {
            ((CardBridgeFragment) mFragment).removeFragment();
        }
    }

}
