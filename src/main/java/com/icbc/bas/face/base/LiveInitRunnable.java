/*
 * Runs the activity's private initialization and, only when it succeeds, prepares settings and
 * then resets the liveness check, in that order.
 */
package com.icbc.bas.face.base;

class LiveInitRunnable implements Runnable {
    final BASFaceBaseActivity activity;

    LiveInitRunnable(BASFaceBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.privateInit()) {
            // 预处理
            activity.preSet();
            // 重置活体检测
            activity.resetLive();
        }
    }
}
