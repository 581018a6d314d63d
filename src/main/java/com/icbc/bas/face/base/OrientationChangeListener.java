/*
 * Watches device orientation sensor events. When the activity's screen rotation differs from the
 * last recorded one, it records the new rotation, hides and releases the camera preview, then
 * restarts detection unless detection has been stopped.
 */
package com.icbc.bas.face.base;

import android.content.Context;
import android.view.OrientationEventListener;

import com.icbc.bas.face.utils.LOG;

class OrientationChangeListener extends OrientationEventListener{
    final BASFaceBaseActivity activity;

    OrientationChangeListener(BASFaceBaseActivity activity, Context context, int rate){
        super(context,rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Only a change in screen rotation acts here, and the angle argument itself is not used.
        if(activity.mCurrentRotation != activity.getScreenRotation()){
            activity.mCurrentRotation = activity.getScreenRotation();
            LOG.d("Orientation changed.");
            activity.hidePreview();
            activity.doRealease();
            if(!activity.mIsStopDetect){
                activity.retry();
            }
        }
    }
}
