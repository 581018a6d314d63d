/*
 * Runs card requests for the hosting activity. Each method posts to a remote repository with the
 * stored token and routes the result to whichever card activity type mBaseActivity is. Because
 * each dispatch is guarded by an instanceof check, results meant for other activity types are
 * dropped. Most failures only show the server's error detail as a toast, while
 * getCardExhibitionInfo instead passes null to the activity. Unlike the bridge controller, this
 * class keeps no state between calls.
 */
package com.midanor.dtcard.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.activity.BusinessLicenseActivity;
import com.midanor.dtcard.activity.IdCardActivity;
import com.midanor.dtcard.activity.IdCardRelationActivity;
import com.midanor.dtcard.activity.QrCodeActivity;
import com.midanor.dtcard.activity.SinCardActivity;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AvailableCardListInfo;
import com.midanor.dtdataengine.bean.CardDetailInfo;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.CardSignInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.CardQrBody;
import com.midanor.dtdataengine.body.CardSignBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;

public class CardController extends BaseController {


    /**
     * The activity given here is stored by BaseController as mBaseActivity, and every result is
     * delivered to it.
     */
    public CardController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void bindCard(CardSignBody cardSignInfo) {
        DataRepository.sRemoteCardDataRepository.bindCard(SharedPreferencesUtil.getToken(), cardSignInfo, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo DTData) {
                // Only IdCardRelationActivity advances after a bind; any other host sees no effect
                // on success.
                if (mBaseActivity instanceof IdCardRelationActivity) {
                    ((IdCardRelationActivity) mBaseActivity).gotoNext();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    public void getCardDetail(String cardSign) {
        CardSignBody cardSignBody = new CardSignBody();
        cardSignBody.setCardSign(cardSign);
        DataRepository.sRemoteCardDataRepository.getCardDetail(SharedPreferencesUtil.getToken(),
                cardSignBody, new IRequestCallback<CardDetailInfo>() {
                    @Override
                    public void onFetchSuccess(CardDetailInfo DTData) {
                        // The same detail goes to IdCardActivity or SinCardActivity; any other
                        // host ignores it.
                        if (mBaseActivity instanceof IdCardActivity) {
                            ((IdCardActivity) mBaseActivity).initCardDetail(DTData);
                        }
                        if (mBaseActivity instanceof SinCardActivity) {
                            ((SinCardActivity) mBaseActivity).initCardDetail(DTData);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
    }

    public void unbindCard(CardSignBody cardSignBody) {
        DataRepository.sRemoteCardDataRepository.unbindCard(SharedPreferencesUtil.getToken(), cardSignBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo DTData) {
                // A successful unbind closes the host activity whatever its type, so this step has
                // no instanceof guard.
                mBaseActivity.finish();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    public void getQrCode(CardQrBody cardQrBody) {
        DataRepository.sRemoteCardDataRepository.getQrCode(SharedPreferencesUtil.getToken(), cardQrBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo DTData) {
                // The QR image data arrives inside a CommonInfo, which is passed on whole to
                // QrCodeActivity.
                if (mBaseActivity instanceof QrCodeActivity) {
                    ((QrCodeActivity) mBaseActivity).initQrCodeImage(DTData);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * The result goes only to BusinessLicenseActivity, through its initCardDetail.
     */
    public void getAvailableCardListData(String cardSign) {
        CardSignBody body = new CardSignBody();
        body.setCardSign(cardSign);
        DataRepository.sRemoteCardDataRepository.getAvailableCardListData(SharedPreferencesUtil.getToken(), body, new IRequestCallback<AvailableCardListInfo>() {
            @Override
            public void onFetchSuccess(AvailableCardListInfo DTData) {
                if (mBaseActivity instanceof BusinessLicenseActivity) {
                    ((BusinessLicenseActivity) mBaseActivity).initCardDetail(DTData);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * to is never sent to the server; it is only passed through to
     * SinCardActivity.startSocialCardSdk.
     */
    public void proSocialSign(String icNo, final String to) {
        CardSignBody cardSignBody = new CardSignBody();
        cardSignBody.setCardSign(icNo);
        DataRepository.sRemoteCardDataRepository.proSocialSign(SharedPreferencesUtil.getToken(), cardSignBody, new IRequestCallback<CardSignInfo>() {
            @Override
            public void onFetchSuccess(CardSignInfo data) {
                if (mBaseActivity instanceof SinCardActivity) {
                    ((SinCardActivity) mBaseActivity).startSocialCardSdk(data, to);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });

    }

    public void getCardExhibitionInfo(String exhibitionType) {
        // Falls back to a fixed default city code when none is stored.
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");

        DataRepository.sRemoteBusinessDataRepository.getServiceWithExhibition(SharedPreferencesUtil.getToken(),
                cityCode, exhibitionType, new IRequestCallback<CardExhibitionInfo>() {
                    @Override
                    public void onFetchSuccess(CardExhibitionInfo data) {
                        // A null response leads to no call at all, while the failure path below
                        // passes null. So only a failure notifies the activity that there is no
                        // data.
                        if (data != null) {
                            if (mBaseActivity instanceof SinCardActivity) {
                                ((SinCardActivity) mBaseActivity).initRecyclerViewData(data.getData());
                            }
                            if (mBaseActivity instanceof BusinessLicenseActivity) {
                                ((BusinessLicenseActivity) mBaseActivity).initRecyclerViewData(data.getData());
                            }
                            if (mBaseActivity instanceof IdCardActivity) {
                                ((IdCardActivity) mBaseActivity).initRecyclerViewData(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        // On failure each matching host still receives initRecyclerViewData, with
                        // null in place of the data.
                        if (mBaseActivity instanceof SinCardActivity) {
                            ((SinCardActivity) mBaseActivity).initRecyclerViewData(null);
                        }
                        if (mBaseActivity instanceof BusinessLicenseActivity) {
                            ((BusinessLicenseActivity) mBaseActivity).initRecyclerViewData(null);
                        }
                        if (mBaseActivity instanceof IdCardActivity) {
                            ((IdCardActivity) mBaseActivity).initRecyclerViewData(null);
                        }
                    }
                });
    }
}
