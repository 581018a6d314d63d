package com.midanor.dtbase.utils;

import android.widget.Toast;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.view.CustomToast;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.PointResp;

/**
 * Earns the signed-in personal user points for reading, sharing and using apps. Like
 * BaseController.addPointApp, nothing is sent while logged out or for a legal person, and a
 * failed request is silent; an award is shown the way BaseController.showToast shows it.
 */
public class IntegralUtil {

    /**
     * Points for reading or sharing the page at url, under the task id ("readInformation").
     */
    public static void addPointForReadAndShare(String url, String pointTaskId) {
        if (!canEarn() || Tools.isEmpty(url)) {
            return;
        }
        DataRepository.sRemoteIntegralDataRepository.addPointForReadAndShare(SharedPreferencesUtil.getToken(),
                pointTaskId, url, new PointCallback());
    }

    /**
     * Points for an app task ("shareAction").
     */
    public static void addPointApp(String taskId) {
        if (!canEarn()) {
            return;
        }
        DataRepository.sRemoteIntegralDataRepository.addPointAPP(SharedPreferencesUtil.getToken(), taskId,
                new PointCallback());
    }

    private static boolean canEarn() {
        return Tools.isLogin() && GlobalConstant.LEGAL_PERSON != SharedPreferencesUtil.getUserType();
    }

    private static class PointCallback implements IRequestCallback<PointResp> {
        @Override
        public void onFetchSuccess(PointResp pointResp) {
            if (pointResp != null && pointResp.getPointData() != null) {
                CustomToast.makeText(App.sContext, pointResp.getPointData().getDisplayText(),
                        "积分+" + pointResp.getPointData().getPoint(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFetchFail(ErrorMessage errorMessage) {
        }
    }
}
