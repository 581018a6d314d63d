/*
 * Carries the outcome of one liveness check, either an error code or the paths of the captured
 * image and video, and reports it back to the activity that owns the check. The activity is held
 * through a weak reference. success or fail hands the outcome to its finishCheck once, then drops
 * the reference.
 */
package com.icbc.bas.face.base;

import android.os.Bundle;

import com.icbc.bas.face.defines.LiveCheckError;
import com.icbc.bas.face.utils.LOG;

import java.lang.ref.WeakReference;

public class Result {
    public static final String USER_RESULT_DATA = "user_result_data";
    public static final String BAS_RESULT_IMAGE_PATH = "result_image_path";
    public static final String BAS_RESULT_VIDEO_DATA = "result_video_data";

    public static final String BAS_RESULT_SUCCESS = "bas_result_success";
    public static final String BAS_RESULT_ERROR_CODE = "bas_result_error_code";
    public static final String BAS_RESULT_ERROR_MESSAGE = "bas_result_error_message";

    private WeakReference<BASFaceBaseActivity> mActivityReference;

    private String mImagePath;

    private String mVideoPath;

    private int mErrorCode;

    public Result(WeakReference<BASFaceBaseActivity> mActivityReference,
                  int errorCode) {
        this.mActivityReference = mActivityReference;
        this.mErrorCode = errorCode;
        // The error constructor loads the message table from the activity on first use, so
        // getErrorMessage can return text. If the activity is already gone, init receives null and
        // the table stays unloaded.
        if(!LiveCheckError.isInit() && mActivityReference != null){
            LiveCheckError.init(mActivityReference.get());
        }
    }

    public Result(WeakReference<BASFaceBaseActivity> mActivityReference,
                  String imagePath, String videoPath) {
        this.mActivityReference = mActivityReference;
        this.mImagePath = imagePath;
        this.mVideoPath = videoPath;
    }

    /**
     * Clearing the reference after the first call turns any later success or fail into a no-op, so
     * finishCheck runs at most once per Result. If the activity was already collected, nothing is
     * reported.
     */
    private void invokeFinishCheck(boolean success, Bundle data) {
        if (mActivityReference != null) {
            BASFaceBaseActivity parent = mActivityReference.get();
            if (parent != null) {
                LOG.d("Result => finishCheck.");
                parent.finishCheck(success, data);
            }
            mActivityReference.clear();
        }
    }

    public void fail() {
        fail(null);
    }

    public void fail(Bundle data) {
        invokeFinishCheck(false, data);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return LiveCheckError.getErrorMessage(mErrorCode);
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getVedioPath() {
        return mVideoPath;
    }

    public void success() {
        success(null);
    }

    public void success(Bundle data) {
        invokeFinishCheck(true, data);
    }
}
