/*
 * Drives the main screen's remote data: one card-banner request sets the health-code module, and
 * three exhibition lookups share one repository call. The lookups differ only in which
 * MainActivity method receives the answer. Every request reads the stored city code with "370299"
 * as the fallback, and each result is delivered only when the host is a MainActivity. The banner
 * request is the only one that shows a dialog or reacts to failure; the three exhibition lookups
 * ignore errors.
 */
package com.midanor.qdgovernment.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CardBanner;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.qdgovernment.activity.MainActivity;

public class MainActivityController extends BaseController {

    public MainActivityController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Opens a dialog, then asks for page 1 with at most three promotion entries, using channel "a"
     * with showList set. The request is authorised by the stored access_token, or by an empty
     * string if none is saved.
     */
    public void fetchCardBanner() {
        showDialog();
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        CardBanner cardBanner = new CardBanner();
        cardBanner.setChannel("a");
        cardBanner.setCityCode(cityCode);
        cardBanner.setPageNo(1);
        cardBanner.setPageSize(3);
        cardBanner.setShowList(true);
        DataRepository.sRemoteCardDataRepository.fetchZJCardBannerPromotionList(SharedPreferencesUtil.getString("access_token", ""),
                cardBanner, new IRequestCallback<CredentialsResp>() {
            @Override
            public void onFetchSuccess(CredentialsResp homeBanner) {
                // Dismissing in both callbacks closes the dialog opened above whatever the
                // outcome.
                dismissDialog();
                if (mBaseActivity instanceof MainActivity) {
                    ((MainActivity) mBaseActivity).setHealthCodeModuleStatus(homeBanner);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
                // On failure the module is switched to its error state rather than left untouched.
                dismissDialog();
                if (mBaseActivity instanceof MainActivity) {
                    ((MainActivity) mBaseActivity).setHealthCodeModuleErrorData();
                }
            }
        });
    }

    /**
     * The result goes to initPolicyTitle; a failure leaves the policy title as it was.
     */
    public void getExhibitionData(String exhibition) {
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.getServiceWithExhibitionByCode(SharedPreferencesUtil.getToken(), cityCode, exhibition, new IRequestCallback<CardExhibitionInfo>() {
            @Override
            public void onFetchSuccess(CardExhibitionInfo cardExhibitionInfo) {
                if (mBaseActivity instanceof MainActivity) {
                    ((MainActivity) mBaseActivity).initPolicyTitle(cardExhibitionInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
            }
        });
    }

    /**
     * Same request as getExhibitionData, but the result fills initBanshiTitle.
     */
    public void getBanshiExhibitionData(String exhibition) {
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.getServiceWithExhibitionByCode(SharedPreferencesUtil.getToken(), cityCode, exhibition, new IRequestCallback<CardExhibitionInfo>() {
            @Override
            public void onFetchSuccess(CardExhibitionInfo cardExhibitionInfo) {
                if (mBaseActivity instanceof MainActivity) {
                    ((MainActivity) mBaseActivity).initBanshiTitle(cardExhibitionInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
            }
        });
    }

    /**
     * Same request again; the answer is handed to open on the host, and nothing happens when the
     * lookup fails.
     */
    public void openExhibitionFirstData(String exhibition) {
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.getServiceWithExhibitionByCode(SharedPreferencesUtil.getToken(), cityCode, exhibition, new IRequestCallback<CardExhibitionInfo>() {
            @Override
            public void onFetchSuccess(CardExhibitionInfo info) {
                if (mBaseActivity instanceof MainActivity) {
                    ((MainActivity) mBaseActivity).open(info);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
            }
        });
    }

}
