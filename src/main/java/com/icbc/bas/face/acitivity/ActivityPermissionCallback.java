package com.icbc.bas.face.acitivity;

import cn.cloudwalk.callback.PermissionCallback;
import cn.cloudwalk.util.LogUtils;

import com.icbc.bas.face.R;
import com.icbc.bas.face.defines.LiveCheckError;

/**
 * The answer to the camera and storage permission request: without them the check ends with
 * BAS_ERROR_NO_PERMISSION, with them the engine is initialized and detection starts.
 */
class ActivityPermissionCallback implements PermissionCallback {

    final AliveBaseActivity activity;

    ActivityPermissionCallback(AliveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCall(boolean isHasPermission) {
        activity.mIsHasPermission = isHasPermission;
        if (!isHasPermission) {
            LogUtils.LOGI(activity.TAG, "没有权限");
            activity.onMotionError(LiveCheckError.BAS_ERROR_NO_PERMISSION);
        } else {
            LogUtils.LOGI(activity.TAG, activity.getString(R.string.bas_msg_has_permission));
            activity.initialize();
            activity.startDetectThread();
        }
    }
}
