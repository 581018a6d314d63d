package com.icbc.bas.face.acitivity;

import android.content.Context;
import android.view.OrientationEventListener;

import com.icbc.bas.face.utils.LOG;

/**
 * Used on devices that follow the sensor (MI Mix 1 and 2): when the screen's rotation changes, the
 * preview and resources are released and detection starts again, unless it was stopped.
 */
class ScreenOrientationListener extends OrientationEventListener {

    final AliveBaseActivity activity;

    ScreenOrientationListener(AliveBaseActivity activity, Context context, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int rotation = activity.getScreenRotation();
        if (activity.mCurrentRotation != rotation) {
            activity.mCurrentRotation = rotation;
            LOG.d("Orientation changed.");
            activity.hidePreview();
            activity.doRealease();
            if (!activity.mIsStopDetect) {
                activity.retry();
            }
        }
    }
}
