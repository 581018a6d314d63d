/*
 * Turns the result of a permission request into the activity's next step. The granted flag is
 * stored on the activity. A denial is reported as a no-permission error, and a grant initializes
 * the activity before starting detection.
 */
package com.icbc.bas.face.base;

import cn.cloudwalk.callback.PermissionCallback;
import cn.cloudwalk.util.LogUtils;

import com.icbc.bas.face.R;
import com.icbc.bas.face.defines.LiveCheckError;

class ActivityPermissionCallback implements PermissionCallback{
    final BASFaceBaseActivity activity;

    ActivityPermissionCallback(BASFaceBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCall(boolean isHasPermission) {
        // The flag is stored before branching, so the activity keeps the latest answer whichever
        // way it went.
        activity.mIsHasPermission = isHasPermission;
        if (!activity.mIsHasPermission) {
            LogUtils.LOGI(activity.TAG, "没有权限");
            activity.onMotionError(LiveCheckError.BAS_ERROR_NO_PERMISSION);
        } else {
            LogUtils.LOGI(activity.TAG, activity.getString(R.string.bas_msg_has_permission));
            activity.initialize();
            activity.startDetectThread();
        }
    }
}
