/*
 * Loads exhibition data for two screens from the remote business repository and hands each result
 * to the screen that asked for it. Both requests read the stored city code, with "370299" as the
 * fallback when none is saved, and send the saved token. A result reaches the host only after the
 * asynchronous callback fires, and only if the host activity is of the expected type. Any failure
 * just shows the error detail as a toast.
 */
package com.midanor.qdgovernment.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.qdgovernment.activity.ExhibitionActivity;
import com.midanor.qdgovernment.activity.ExhibitionListActivity;

public class ExhibitionListController extends BaseController {
    public ExhibitionListController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Wraps the callback in a ParamInfo and sends it with the city code, the given code, the token
     * and a false flag. A successful ServiceInfo goes to refreshData on an ExhibitionListActivity
     * host.
     */
    public void getExhibitionWithCode(String code) {
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.fetchExhibitionListByCodeWithEmpty(new ParamInfo<ServiceInfo>(false, new IRequestCallback<ServiceInfo>() {
            @Override
            public void onFetchSuccess(ServiceInfo exhibitionInfo) {
                if (mBaseActivity instanceof ExhibitionListActivity) {
                    ((ExhibitionListActivity) mBaseActivity).refreshData(exhibitionInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
                Tools.showToast(error.getErrorDetail());
            }
        }, ""), cityCode, code, SharedPreferencesUtil.getToken(), false);
    }

    /**
     * Same lookup path through getServiceWithExhibition, but the callback is passed directly. The
     * CardExhibitionInfo result feeds initData on an ExhibitionActivity host and is dropped for
     * any other host.
     */
    public void getExhibitionInfo(String exhibition) {
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.getServiceWithExhibition(SharedPreferencesUtil.getToken(), cityCode, exhibition, new IRequestCallback<CardExhibitionInfo>() {
            @Override
            public void onFetchSuccess(CardExhibitionInfo cardExhibitionInfo) {
                if (mBaseActivity instanceof ExhibitionActivity) {
                    ((ExhibitionActivity) mBaseActivity).initData(cardExhibitionInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
                Tools.showToast(error.getErrorDetail());
            }
        });
    }
}
