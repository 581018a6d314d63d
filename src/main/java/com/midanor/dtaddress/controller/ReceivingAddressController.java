/*
 * Drives the address list screen. Each method sends the token stored in SharedPreferencesUtil to
 * the user repository, with an address id where one is needed, and routes the answer back to
 * ReceivingAddressActivity. Only deleteAddress shows the loading dialog, and both of its callbacks
 * dismiss it. A failed list load also calls the screen's setEmpty. Failed delete and default calls
 * only toast the server's detail.
 */
package com.midanor.dtaddress.controller;

import com.midanor.dtaddress.activity.ReceivingAddressActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AddressInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.DeleteAddress;
import com.midanor.dtdataengine.body.SetDefaultAddress;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.info.ErrorMessage;

/**
 * Loads, deletes and sets the default of the user's mailing addresses for ReceivingAddressActivity;
 * each result goes back to the screen, each failure is shown as its message.
 */
public class ReceivingAddressController extends BaseController {

    private final ReceivingAddressActivity mActivity;

    public ReceivingAddressController(ReceivingAddressActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public void getAllAddress() {
        // The token is read anew on each call rather than kept in a field, so a token saved by a
        // later login is picked up.
        DataRepository.sRemoteUserDataRepository.getAddress(new Token(SharedPreferencesUtil.getToken()),
                new IRequestCallback<AddressInfo>() {
                    @Override
                    public void onFetchSuccess(AddressInfo addressInfo) {
                        mActivity.initAddress(addressInfo);
                    }

                    @Override
                    public void onFetchFail(ErrorMessage message) {
                        Tools.showToast(message.getErrorDetail());
                        mActivity.setEmpty();
                    }
                });
    }

    public void deleteAddress(String id) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.deleteAddress(new DeleteAddress(SharedPreferencesUtil.getToken(), id),
                new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo info) {
                        dismissDialog();
                        // The screen's own deleteAddress handles the removal; no id is passed back
                        // to it from here.
                        mActivity.deleteAddress();
                    }

                    @Override
                    public void onFetchFail(ErrorMessage message) {
                        dismissDialog();
                        Tools.showToast(message.getErrorDetail());
                    }
                });
    }

    public void setDefaultAddress(String id) {
        DataRepository.sRemoteUserDataRepository.setDefaultAddress(new SetDefaultAddress(SharedPreferencesUtil.getToken(), id),
                new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo info) {
                        // The new default reaches the screen only through updateData; no loading
                        // dialog is shown for this call.
                        mActivity.updateData();
                    }

                    @Override
                    public void onFetchFail(ErrorMessage message) {
                        Tools.showToast(message.getErrorDetail());
                    }
                });
    }
}
