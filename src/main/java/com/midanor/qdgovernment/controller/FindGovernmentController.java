/*
 * Fetches one page of hot-service data for an exhibition and passes it to the find-government
 * screen. The request carries the exhibition, the page number as text and the saved token, with
 * the callback wrapped in a ParamInfo tagged FIND_GOVERNMENT.
 */
package com.midanor.qdgovernment.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.qdgovernment.activity.FindGovernmentActivity;

public class FindGovernmentController extends BaseController {
    /**
     * Holds the latest successful result and is overwritten on each success; it stays null until
     * the first response and keeps its old value when a request fails.
     */
    private ExhibitionInfo mExhibitionInfo;

    public FindGovernmentController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Page 2 is sent as the string "2". A failure only shows a toast, so the screen keeps whatever
     * it last showed.
     */
    public void fetchHotServiceData(String exhibition, int page) {
        DataRepository.sRemoteBusinessDataRepository.fetchHotServiceData(new ParamInfo<ExhibitionInfo>(true, new IRequestCallback<ExhibitionInfo>() {
            @Override
            public void onFetchSuccess(ExhibitionInfo homePageInfo) {
                mExhibitionInfo = homePageInfo;
                if (mBaseActivity instanceof FindGovernmentActivity) {
                    ((FindGovernmentActivity) mBaseActivity).initViewData(homePageInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
                Tools.showToast(error.getErrorDetail());
            }
        }, FIND_GOVERNMENT), exhibition, String.valueOf(page), SharedPreferencesUtil.getToken());
    }

    private static final String FIND_GOVERNMENT = "findGovernment";
}
