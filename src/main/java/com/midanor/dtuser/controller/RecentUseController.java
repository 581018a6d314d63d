/*
 * Loads the recently used app list for RecentUseActivity. The caller is identified by its access
 * token when logged in and by the device UUID otherwise. The result, or null on failure, is passed
 * to the activity's initData.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.DeviceUuidUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AppInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.RecentUseActivity;

public class RecentUseController extends BaseController {

    public RecentUseController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void getRecentUse() {
        DeviceUuidUtil deviceUuidUtil = new DeviceUuidUtil(mBaseActivity);
        String deviceId = deviceUuidUtil.getUuid();
        String token = SharedPreferencesUtil.getString("access_token", "");
        boolean login = Tools.isLogin();
        // Example: when logged in, the id is the stored access_token; when logged out, it is the
        // UUID. The UUID is computed in both cases.
        String id = login ? token : deviceId;

        DataRepository.sRemoteBusinessDataRepository.getRecentUse(id, new IRequestCallback<AppInfo>() {
            @Override
            public void onFetchSuccess(AppInfo appInfo) {
                if (mBaseActivity instanceof RecentUseActivity) {
                    ((RecentUseActivity) mBaseActivity).initData(appInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // Failure is passed on as null, so initData runs whatever the outcome and the
                // activity must accept a null AppInfo.
                if (mBaseActivity instanceof RecentUseActivity) {
                    ((RecentUseActivity) mBaseActivity).initData(null);
                }
            }
        });
    }
}
