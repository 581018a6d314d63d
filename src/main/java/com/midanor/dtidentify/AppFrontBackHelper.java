/*
 * register() stores one listener and hooks the callbacks into the application. From then on, the
 * started-activity count drives the two events: onFront fires when it goes from 0 to 1, and onBack
 * when it goes from 1 to 0. The other lifecycle callbacks are left empty.
 */
package com.midanor.dtidentify;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the front (its first activity starts) and goes to the back (its last
 * started activity stops), by counting started activities.
 */
public class AppFrontBackHelper {

    private OnAppStatusListener mOnAppStatusListener;
    /**
     * Counts the starts and stops seen since register().
     */
    private int mStartedCount;

    private final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Moving from activity A to activity B starts B before A stops, so the count goes 1,
            // 2, 1 and neither event fires.
            mStartedCount++;
            if (mStartedCount == 1 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedCount--;
            // Only the step down to exactly zero reports onBack.
            if (mStartedCount == 0 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(mCallbacks);
    }

    public interface OnAppStatusListener {
        void onFront(Activity activity);

        void onBack();
    }
}
