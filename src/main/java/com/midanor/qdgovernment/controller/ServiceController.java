/*
 * Loads the service app list for a given code and hands it to a ServiceFragment as a multitype
 * Items list. fetchServiceAppData issues the request, and both the success and the failure
 * callback close the dialog and then call setServiceInfoData. That method rebuilds mItems from
 * mServiceInfoDataBean. The list is only replaced on a non-null response, so a failed or empty
 * fetch republishes whatever the last good fetch stored.
 */
package com.midanor.qdgovernment.controller;

import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.ServiceAppInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.qdgovernment.fragment.ServiceFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class ServiceController extends BaseController {
    private static final String ALL_APP = "allApp";

    /**
     * Reused adapter list that is cleared and refilled on every publish, so repeated fetches never
     * stack duplicate entries.
     */
    private Items mItems = new Items();
    private List<ServiceAppInfo.ServiceAppInfoBean> mServiceInfoDataBean = new ArrayList<>();

    public ServiceController(BaseFragment baseFragment) {
        super(baseFragment);
    }

    public void fetchServiceAppData(String code) {
        DataRepository.sRemoteBusinessDataRepository.fetchServiceAppData(new ParamInfo<>(true, new IRequestCallback<ServiceAppInfo>() {
            @Override
            public void onFetchSuccess(ServiceAppInfo data) {
                dismissDialog();

                if (data != null && data.getData() != null) {
                    mServiceInfoDataBean = data.getData();
                }

                setServiceInfoData();
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
                setServiceInfoData();
            }
        }, ALL_APP), code, SharedPreferencesUtil.getToken());
    }


    private void setServiceInfoData() {
        mItems.clear();

        //获取应用数据
        if (mServiceInfoDataBean != null && mServiceInfoDataBean.size() != 0) {
            mItems.addAll(mServiceInfoDataBean);
        }

        // Only a ServiceFragment host receives the items; any other fragment type gets nothing,
        // though mItems is still rebuilt.
        if (mBaseFragment instanceof ServiceFragment)
            ((ServiceFragment) mBaseFragment).initServiceData(mItems);

    }
}
