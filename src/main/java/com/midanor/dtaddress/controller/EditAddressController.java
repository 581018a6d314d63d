/*
 * Backs the address form. getAllCity passes the region data from the business repository to the
 * screen's initCity. addAddress and updateAddress send the form to the user repository and share
 * one callback built by saved. Both save calls show the loading dialog first, and that callback
 * dismisses it on either outcome, so a save never leaves the dialog up. On success it toasts the
 * given text and finishes the activity. On failure it toasts the server's detail and leaves the
 * form open for another try.
 */
package com.midanor.dtaddress.controller;

import com.midanor.dtaddress.activity.EditAddressActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CityLocationInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.AddAddress;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.info.ErrorMessage;

/**
 * Fetches the regions for the picker of EditAddressActivity and saves the address it fills in: a
 * saved address closes the screen, a refused one shows the server's message and keeps the form.
 */
public class EditAddressController extends BaseController {

    /**
     * Typed as the concrete screen so the callbacks can call its initCity.
     */
    private final EditAddressActivity mActivity;

    public EditAddressController(EditAddressActivity activity) {
        super(activity);
        mActivity = activity;
    }

    /** Provinces with their cities and districts under the region code given ("000000": all). */
    public void getAllCity(String parentCode) {
        DataRepository.sRemoteBusinessDataRepository.getLocation(parentCode,
                new ParamInfo<>(false, new IRequestCallback<CityLocationInfo>() {
                    @Override
                    public void onFetchSuccess(CityLocationInfo info) {
                        mActivity.initCity(info);
                    }

                    @Override
                    public void onFetchFail(ErrorMessage message) {
                        // A failed region fetch only toasts; no dialog was shown for it, so none
                        // is dismissed.
                        Tools.showToast(message.getErrorDetail());
                    }
                }, ""));
    }

    public void addAddress(AddAddress address) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.addAddress(address, saved("保存成功"));
    }

    public void updateAddress(AddAddress address) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.editAddress(address, saved("修改成功"));
    }

    /**
     * done is the success toast text, so add and update differ only in it and in the repository
     * call they make.
     */
    private IRequestCallback<CommonInfo> saved(final String done) {
        return new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo info) {
                dismissDialog();
                Tools.showToast(done);
                mActivity.finish();
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
                Tools.showToast(message.getErrorDetail());
            }
        };
    }
}
