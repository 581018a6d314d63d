package com.midanor.dtcitylocation.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcitylocation.activity.SelectCityActivity;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CityLocationInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;

/**
 * Loads the sites (districts and counties) under a parent city code for the city picker.
 */
public class CityLocationController extends BaseController {
    public static final String CITY_LOCATION = "CityLocation";

    public CityLocationController(BaseActivity activity) {
        super(activity, false);
    }

    /**
     * The children of parentCode go to SelectCityActivity; with isCache a successful answer is also
     * stored under CITY_LOCATION. A failure only shows its message.
     */
    public void getLocation(String parentCode, boolean isCache) {
        DataRepository.sRemoteBusinessDataRepository.getLocation(parentCode, new ParamInfo<>(isCache,
                new IRequestCallback<CityLocationInfo>() {
                    @Override
                    public void onFetchSuccess(CityLocationInfo cityLocationInfo) {
                        if (mBaseActivity instanceof SelectCityActivity) {
                            ((SelectCityActivity) mBaseActivity).initCityLocation(cityLocationInfo);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                }, CITY_LOCATION));
    }
}
