/*
 * Runs a camera liveness check: frames from the preview are pushed into the instance from
 * CloudwalkSDK.getInstance(), the face must first be aligned, and then a random, weighted sequence
 * of motions is requested, each announced by a sound clip and limited by a countdown that ticks
 * once per second. Startup runs onCreate, then privateInit, then preSet, and each onResume draws a
 * new sequence and calls resetLive to restart detection. SDK callbacks only update currentStep and
 * post messages; MainHandler, on the main thread, advances the steps, shows progress and ends the
 * run. After the last step the best face is copied into Bulider's static fields and, when
 * Bulider.antiHackMethod is 1, verified and written to disk. The outcome leaves as a result Intent
 * plus either ILiveCheckCallback or finishCheck, which subclasses implement along with
 * setRootLayout.
 */
package com.icbc.bas.face.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.cloudwalk.CloudwalkSDK;
import cn.cloudwalk.callback.FaceInfoCallback;
import cn.cloudwalk.callback.LivessCallBack;
import cn.cloudwalk.callback.PermissionCallback;
import cn.cloudwalk.libface.camera.Delegate;
import cn.cloudwalk.libface.define.Bulider;
import cn.cloudwalk.libface.util.FileUtil;
import cn.cloudwalk.libface.util.SystemUtil;
import cn.cloudwalk.util.LogUtils;

import com.icbc.bas.face.R;
import com.icbc.bas.face.defines.ILiveCheckCallback;
import com.icbc.bas.face.defines.LiveCheckError;
import com.icbc.bas.face.utils.BASFaceHelper;
import com.icbc.bas.face.utils.DeviceUtils;
import com.icbc.bas.face.utils.LOG;
import com.icbc.bas.face.utils.TransferUtils;
import com.icbc.bas.face.view.BASPreviewView;
import com.libface.bh.library.FaceInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 活体抽象类
 */

public abstract class BASFaceBaseActivity extends Activity implements LivessCallBack, FaceInfoCallback, BASPreviewView.CWPreviewCallback, Delegate {
    /**
     * Public defaults. DEFAULT_ALIGN_TIMEOUT seeds mAlignCountDuration, which AlignCountRunnable
     * counts down in one-second ticks, and DEFAULT_MOTION_TIMEOUT is the fallback for the
     * motionTimeout extra.
     */
    public static final int DEFAULT_MOTION_COUNT = 4;
    public static final int DEFAULT_MOTION_TIMEOUT = 10;
    public static final int DEFAULT_ALIGN_TIMEOUT = 30;
    protected static final String VERSION = "6.0.0.0-bas20200413";
    /**
     * Motion codes 0 to 3, kept in step with DEFAULT_MOTION_WEIGHT and MOTION_NAME: setActions
     * maps weight slot i to DEFAULT_MOTION_SEQUENCES[i], and the picked code is then used as an
     * index into MOTION_NAME for the log.
     */
    protected static final int[] DEFAULT_MOTION_SEQUENCES = {0, 1, 2, 3};
    protected static final int[] DEFAULT_MOTION_WEIGHT = {1, 1, 1, 1};
    /**
     * Fallback for the recordDuration extra; initParameters adds 30 to whatever it reads, so the
     * default yields 40.
     */
    protected static final int DEFAULT_RECORDING_DURATION = 10;
    protected static final boolean DEFAULT_RECORDING_SWITCH = true;
    protected static final String[] MOTION_NAME = {"眨眼", "张嘴", "左转", "右转"};
    protected static final int LOG_LEVEL = 3;
    final String TAG = LogUtils.makeLogTag("BASBaseActivity");
    /**
     * Message codes for MainHandler. NEXT_STEP either starts the next motion or, when currentStep
     * equals totalStep, collects the best face; SET_RESULT carries a raw SDK code in obj and ends
     * the run; SOUND_AGAIN is accepted but does nothing.
     */
    static final int NEXT_STEP = 101;
    static final int UPDATE_STEP_PROCRESS = 106;
    static final int SET_RESULT = 122;
    static final int UPDATESTEPLAYOUT = 124;
    static final int PLAYMAIN_END = 125;
    static final int DETECT_READY = 126;
    static final int READYINFO = 127;
    static final int SOUND_AGAIN = 200;
    static final int FRAME_INFO = 201;
    public CloudwalkSDK cloudwalkSDK;
    public int initRet;
    public SoundPool mSndPool;
    /**
     * Maps the keys mouth_open, head_left, head_right and eye_blink to the sound IDs returned by
     * SoundPool.load; initSoundPool fills it and startLivessDetect reads it.
     */
    public Map<String, Integer> poolMap;
    /**
     * Motion codes for this run, after TransferUtils.transferActionCode; entry currentStep - 1 is
     * the motion for step currentStep. Every setActions call replaces it with a new
     * CopyOnWriteArrayList.
     */
    public List<Integer> execLiveList;
    protected final boolean mDebugMode = false;
    protected final boolean mSaveManyImage = false;
    /**
     * All are requested together, but onRequestPermissionsResult counts the request as granted
     * only from the first two entries, camera and external write.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.VIBRATE
    };
    /**
     * 0x88 is 136, the request code that onRequestPermissionsResult checks.
     */
    private final int PERMISSION_REQUEST_CODE = 0x88;
    protected int mCurrentMotion = -1;
    protected int mScreenWidth = 0;
    protected int mScreenHeight = 0;
    protected int mPreviewWidth = 0;
    protected int mPreviewHeight = 0;
    protected int mOrientation = 0;
    protected int mCameraFacing = -1;
    protected int mLiveLanguage;
    /**
     * 0 at start and whenever permissions are requested, 1 once detectFaceInfo reports a face, and
     * 2 after onResume has ended the run because of that face.
     */
    protected int mSuccess = 0;
    protected boolean mIsRelease = false;
    protected boolean mIsSoundEnable;
    /**
     * Number of motions after setActions has clamped it to the count of positively weighted
     * motions; totalStep is this value plus one for the alignment step.
     */
    protected int mMotionCount;
    protected int[] mMotionWeight;
    protected String mImagePath;
    protected String mAlignImagePath;
    protected String mRecordingFilePath;
    /**
     * Sound ID of the current motion's clip, taken from poolMap. mCurrentPlaySoundId holds the
     * stream ID returned by SoundPool.play, which is the value stop needs.
     */
    int mCurrentStreamID;
    int mCurrentPlaySoundId;
    protected String mRecordingDirectorPath;
    protected boolean mIsRecoding;
    /**
     * Seconds from the recordDuration extra plus 30; set only when recording is on.
     */
    protected int mRecordingDuration;
    /**
     * Seconds per motion; FaceTimerRunnable counts from this value down to 0 before failing the
     * step.
     */
    protected int mMotionTimeOut;
    protected boolean mAlignCountDownEnable = true;
    protected int mAlignCountDuration = DEFAULT_ALIGN_TIMEOUT;
    protected int orientation;
    protected BASPreviewView mCameraPreviewView;
    protected Vibrator mVibrator;
    protected PermissionCallback mPermissionCallback;
    protected ILiveCheckCallback mLiveCheckCallback;
    protected Intent mResultIntent;
    protected String mTranCode;
    protected String mRootPath;
    protected String mLibFilesDirPath;
    private Intent mStartupIntent;
    protected boolean mIsHasPermission = false;
    protected int mCurrentRotation;
    protected boolean mIsMiMix1or2 = false;
    protected boolean mIsStopDetect = false;
    /**
     * currentStep stays 0 until the SDK reports alignment in detectReady. It then becomes 1 and
     * gains one for each passed motion, and the run is complete when it equals totalStep. Writes
     * happen under the class lock because SDK callbacks and resetLive both change it.
     */
    protected int totalStep;
    protected int currentStep;
    /**
     * isSetResult and isStop make detectLivess drop late results; isStop is set in onStop and
     * cleared in onResume.
     */
    boolean isSetResult = false;
    boolean isLivePass;
    /**
     * Set by the PLAYMAIN_END message and read by detectReady and by the DETECT_READY retry;
     * volatile, so the main-thread write is visible to whichever thread delivers SDK callbacks.
     */
    volatile boolean isStartDetectFace;
    boolean isPlayMain = true;
    boolean isStop;
    /**
     * Time of the last forwarded detectInfo hint, used to throttle hints to one per second.
     */
    long mLastPrepareInfoTime = 0;
    MainHandler mMainHandler;
    DetectSoundRunnable mDetectSoundRunnable;
    FaceTimerRunnable mFaceTimerRunnable;
    AlignCountRunnable mAlignCountRunnable;
    int mCaremaId;
    /**
     * Motion code that DetectSoundRunnable hands to cwStartLivess; startLivessDetect sets it.
     */
    private int currentLivessType;
    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
    private OrientationEventListener mOrientationListener;
    private boolean mReadyFlag;
    private int[] mMotionSequences;
    private byte[] mAlignImageData;
    long currentTime = 0;

    public static final String getVersion() {
        return VERSION;
    }

    private void checkCPU() {

    }

    /**
     * Makes sure the parent folder of file exists. A missing folder is created and the mkdirs
     * result is returned. For an existing folder, deletion is attempted on every entry it lists,
     * so results left from earlier runs are cleared, and true is returned.
     */
    private boolean createParentFile(String file) {
        File resultFile = new File(file);
        File uiAnalysisDir = resultFile.getParentFile();
        if (!uiAnalysisDir.exists()) {
            return uiAnalysisDir.mkdirs();
        } else {
            File[] analysisDir = uiAnalysisDir.listFiles();
            if (analysisDir != null && analysisDir.length != 0) {
                for (int i = 0; i < analysisDir.length; ++i) {
                    analysisDir[i].delete();
                }
            }
            return true;
        }
    }

    /**
     * Stores the video and image paths as extras and sets RESULT_OK before returning the Intent.
     */
    private Intent createSuccessIntent(byte[] imageBestData, String videoBestPath, String imageBestPath) {
        mResultIntent = new Intent();
        mResultIntent.putExtra("result_video_data", videoBestPath);
        mResultIntent.putExtra("result_image_path", imageBestPath);
        setResult(RESULT_OK, mResultIntent);
        return mResultIntent;
    }

    /**
     * Failures also return RESULT_OK; the receiver tells them apart by bas_result_success being
     * false, together with the code and the text from LiveCheckError.getErrorMessage.
     */
    private Intent createErrorIntent(int errCode) {
        mResultIntent = new Intent();
        mResultIntent.putExtra("bas_result_success", false);
        mResultIntent.putExtra("bas_result_error_code", errCode);
        mResultIntent.putExtra("bas_result_error_message", LiveCheckError.getErrorMessage(errCode));
        setResult(RESULT_OK, mResultIntent);
        return mResultIntent;
    }

    /**
     * Implemented by subclasses; onMotionError calls the one-argument form with false for most
     * error codes.
     */
    public abstract void finishCheck(boolean isSuccess, Bundle bundle);

    protected void finishCheck(boolean isSuccess) {
        this.finishCheck(isSuccess, (Bundle) null);
    }

    /**
     * Must set a content view containing R.id.bas_live_camera_preview, because preSet calls
     * initializeView after it and that method looks the view up.
     */
    protected abstract void setRootLayout();

    /**
     * Disables any earlier listener, then enables the new one only when the device can report
     * orientation; checkIfMiMix calls this only for its special-case models.
     */
    private void setUpOrientationListener() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        mOrientationListener = new OrientationChangeListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    protected void setLogLevel(int level) {
        LOG.setLogLevel(level);
    }

    /**
     * Builds <disk cache>/cloudwalk/bas-face and creates it if needed. initParameters places every
     * result path below this folder, so this method must run first. It always returns true.
     */
    protected boolean initWorkspacePath() {
        mRootPath = setPublicFilePath();
        if (mRootPath != null) {
            mLibFilesDirPath = String.format("%s/%s", mRootPath, "bas-face");
            File file = new File(mLibFilesDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return true;
    }

    private String setPublicFilePath() {
        String publicFilePath = new StringBuilder(FileUtil.getDiskCachePath(this))
                .append(File.separator)
                .append("cloudwalk").toString();
        FileUtil.mkDir(publicFilePath);
        return publicFilePath;
    }

    /**
     * Sets this window's brightness to full (1.0).
     */
    protected void setMaxBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.screenBrightness = 1.0F;
        window.setAttributes(localLayoutParams);
    }

    protected void setFullScreen() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(128);
        }
    }

    protected void calculatePreviewSize() {

    }


    private void initStartupIntent() {
        mStartupIntent = this.getIntent();
    }

    /**
     * Reads the run settings from the startup Intent and does nothing when there is none.
     * setActions runs before totalStep is computed, so totalStep uses the clamped motion count:
     * motionCount 3 with motionWeight {1,0,1} gives 2 motions and totalStep 3.
     */
    protected void initParameters() {

        if (mStartupIntent != null) {
            mMotionCount = mStartupIntent.getIntExtra("motionCount", 3);
            LogUtils.LOGI("liveflow", "mMotionCount = " + mMotionCount);
            mMotionWeight = mStartupIntent.getIntArrayExtra("motionWeight");
            LogUtils.LOGI("liveflow", "mMotionWeight = " + mMotionWeight);
            this.setActions();

            mMotionTimeOut = mStartupIntent.getIntExtra("motionTimeout", DEFAULT_MOTION_TIMEOUT);
            LogUtils.LOGI("liveflow", "timeOut = " + mMotionTimeOut);

            // For example <lib>/result/face_<millis>.jpg. The align path differs only in its
            // prefix, so both paths share one folder, and the second createParentFile call clears
            // that folder again.
            mImagePath = String.format("%s/result/face_%s.jpg", mLibFilesDirPath, System.currentTimeMillis());
            createParentFile(this.mImagePath);

            LogUtils.LOGI("liveflow", "mImagePath = " + mImagePath);

            mAlignImagePath = mImagePath.replace("face_", "align_");
            createParentFile(this.mAlignImagePath);
            LogUtils.LOGI("liveflow", "mAlignImagePath = " + mAlignImagePath);

            mIsRecoding = mStartupIntent.getBooleanExtra("isRecording", DEFAULT_RECORDING_SWITCH);
            LogUtils.LOGI("liveflow", "mIsRecoding = " + mIsRecoding);

            if (mIsRecoding) {
                // The video goes to <lib>/result/alive.mp4, the same folder the image-path calls
                // just cleared.
                mRecordingDirectorPath = String.format("%s/result/", mLibFilesDirPath);

                mRecordingFilePath = String.format("%salive.mp4", mRecordingDirectorPath);
                LogUtils.LOGI("liveflow", "mRecordingFilePath = " + mRecordingFilePath);

                mRecordingDuration = mStartupIntent.getIntExtra("recordDuration", DEFAULT_RECORDING_DURATION) + 30;
                LogUtils.LOGI("liveflow", "mRecordingDuration = " + mRecordingDuration);
            }

            mIsSoundEnable = mStartupIntent.getBooleanExtra("soundEnable", true);
            LogUtils.LOGI("liveflow", "mIsSoundEnable = " + mIsSoundEnable);

            mAlignCountDownEnable = mStartupIntent.getBooleanExtra("alignCountDownEnable", true);
            LogUtils.LOGI("liveflow", "mAlignCountDownEnable= " + mAlignCountDownEnable);

            mTranCode = mStartupIntent.getStringExtra("tranCode");
            LogUtils.LOGI("liveflow", "mTranCode= " + mTranCode);

            totalStep = mMotionCount + 1;

        }
    }

    /**
     * Removes the aligned image and the video, using FileUtil.delete on each path.
     */
    protected void deleteResultFiles() {
        String[] paths = {mAlignImagePath, mRecordingFilePath};
        for (String path : paths) {
            FileUtil.delete(path);
        }
    }

    protected void showPreview(boolean isShow) {
        setVisibility(mCameraPreviewView, isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Hands the preview the Configuration orientation and the camera facing. mCameraFacing must
     * already be set, which privateInit does before preSet runs.
     */
    protected void initializePreview() {
        if (mCameraPreviewView != null) {
            mCameraPreviewView.setVisibility(View.VISIBLE);
        }
        mCameraPreviewView.setScreenOrientation(orientation);
        mCameraPreviewView.setCaremaId(mCameraFacing);
    }

    /**
     * Relies on the layout installed by setRootLayout.
     */
    protected void initializeView() {
        mCameraPreviewView = (BASPreviewView) this.findViewById(R.id.bas_live_camera_preview);
        orientation = getResources().getConfiguration().orientation;
        initializePreview();
    }

    /**
     * Fetches the SDK instance and initialises it. A nonzero initRet is translated and reported
     * through onMotionError, and startDetectThread checks initRet again before it uses the SDK.
     * currentTime marks this moment so doNextStep can log the milliseconds until the first step.
     */
    private void initCloudwalkSDK() {
        cloudwalkSDK = CloudwalkSDK.getInstance();
        initRet = cloudwalkSDK.cwInit(this);
        LogUtils.LOGI(TAG, "initRet = " + initRet);
        if (initRet != 0) {
            onMotionError(TransferUtils.transferSDKInitErrorCode(initRet));
        }
        LogUtils.LOGI("sdk init", "initRet = " + initRet);
        if (initRet == 0) {
            String version = cloudwalkSDK.cwGetVersionInfo();
            LogUtils.LOGI("sdk init", "version = " + version);
        }
        currentTime = System.currentTimeMillis();
    }

    /**
     * A return of 0 from cwVerifyBestImg counts as a pass. With Bulider.antiHackMethod at 1, a
     * pass builds the success Intent, writes Bulider.bestFaceData to mAlignImagePath and reports a
     * Result to the callback, while a failure goes to onMotionError. Any other method value posts
     * SET_RESULT with 618. Relies on getBestFace having filled Bulider.bestFaceData.
     */
    private void doFrontFaceLivess() {

        if (cloudwalkSDK.cwVerifyBestImg() == 0) {
            isLivePass = true;
        } else {
            isLivePass = false;
        }
        if (Bulider.antiHackMethod == 1) {
            if (isLivePass) {
                LogUtils.LOGI(TAG, "Call LiveCheckCallback.");
                createSuccessIntent(Bulider.bestFaceData, mRecordingFilePath, mAlignImagePath);
                FileUtil.writeByteArrayToFile(Bulider.bestFaceData, mAlignImagePath);

                if (mLiveCheckCallback != null) {
                    mLiveCheckCallback.onCaptureSuccess(BASFaceBaseActivity.this,
                            new Result(new WeakReference<>(BASFaceBaseActivity.this), mAlignImagePath, mRecordingFilePath));
                }
            } else {
                onMotionError(TransferUtils.transferErrorCode(75003902));
            }
        } else {
            mMainHandler.obtainMessage(SET_RESULT, 618).sendToTarget();
        }
    }

    /**
     * Copies the SDK's clipped best face, original best face, next face and their info into
     * Bulider's static fields, where doFrontFaceLivess reads bestFaceData. resetLive clears
     * bestFaceData and clipedBestFaceData again.
     */
    private void getBestFace() {
        Bulider.clipedBestFaceData = cloudwalkSDK.cwGetClipedBestFace();
        LogUtils.LOGI(TAG, "getBestFace clipedBestFaceData = " + Bulider.clipedBestFaceData.length);
        Bulider.bestFaceData = cloudwalkSDK.cwGetOriBestFace();
        LogUtils.LOGI(TAG, "getBestFace bestFaceData = " + Bulider.bestFaceData.length);
        Bulider.nextFaceData = cloudwalkSDK.cwGetNextFace();
        LogUtils.LOGI(TAG, "getBestFace nextFaceData = " + Bulider.nextFaceData.length);
        Bulider.bestInfo = cloudwalkSDK.cwGetBestInfo();
        Bulider.nextInfo = cloudwalkSDK.cwGetNextInfo();
    }

    private void clearBestFace() {
        cloudwalkSDK.cwClearBestFace();
    }

    /**
     * Looks up the callback registered under mTranCode in BASFaceHelper unless one is already set.
     * privateResetVariables nulls mLiveCheckCallback, so each preSet leads to a fresh lookup at
     * the next initCallBack.
     */
    private void setupCallback() {
        if (mLiveCheckCallback == null) {
            setLiveCheckCallback(BASFaceHelper.getInstance().getCallback(mTranCode));
        }
    }

    /**
     * Order matters here. State is reset first, and the workspace folder must exist before
     * initParameters builds paths inside it. setRootLayout must precede initializeView's
     * findViewById, and the permission check runs last.
     */
    final void preSet() {

        privateResetVariables();

        setLogLevel(LOG_LEVEL);

        setMaxBrightness();

        setFullScreen();

        initWorkspacePath();

        initParameters();

        setRootLayout();

        initSoundPool(this);

        initializeView();

        checkPermissions();
    }

    /**
     * Clears run settings, paths and callbacks so a retry starts clean; step counters,
     * mIsHasPermission and the handler are left untouched.
     */
    private void privateResetVariables() {
        mMotionWeight = null;
        mMotionCount = 0;
        mMotionSequences = null;
        mMotionTimeOut = 0;
        mIsRecoding = false;
        mRecordingDuration = 0;
        mRecordingDirectorPath = null;
        mImagePath = null;
        mAlignImagePath = null;
        mAlignImageData = null;
        mRecordingFilePath = null;
        mTranCode = null;
        mResultIntent = null;
        mCurrentMotion = -1;
        mScreenWidth = 0;
        mScreenHeight = 0;
        mPreviewWidth = 0;
        mPreviewHeight = 0;
        mLibFilesDirPath = null;
        mRootPath = null;
        mPermissionCallback = null;
        mLiveCheckCallback = null;
        mSuccess = 0;
        mIsRelease = false;
        mIsStopDetect = false;
    }

    /**
     * Returns true once screen orientation and camera facing are set. Without a startup Intent it
     * reports 1000, and when DeviceUtils.isCPULibSupport fails it reports 1014; for both cases
     * onMotionError finishes the activity directly instead of calling finishCheck.
     */
    final boolean privateInit() {

        LiveCheckError.init(this);

        int mErrorCode;

        if (mStartupIntent == null) {
            LOG.w("启动Intent为null，可能为系统异常.");
            mErrorCode = 1000;
        } else {

            // Must run before checkIfMiMix, which reads mOrientation.
            setupScreenRotation();

            checkIfMiMix();

            if (DeviceUtils.isCPULibSupport()) {
                setupCameraFacing();
                return true;
            } else {
                mErrorCode = 1014;
            }
        }
        onMotionError(mErrorCode);
        return false;
    }

    /**
     * Initialises the SDK before initCallBack registers on it; initCallBack needs cloudwalkSDK, so
     * the order is fixed.
     */
    final void initialize() {

        initCloudwalkSDK();

        initCallBack();

    }

    /**
     * Prepares the SDK for a new run: it clears the old best face, selects live detection, resets
     * the target, sets stage flag 1 and turns frame pushing on. If initialisation failed, the
     * error is reported instead. When the countdown is enabled, the alignment countdown is started
     * in both cases.
     */
    final void startDetectThread() {
        if (initRet == 0 && cloudwalkSDK != null) {
            cloudwalkSDK.cwClearBestFace();
            cloudwalkSDK.setWorkType(CloudwalkSDK.DetectType.LIVE_DETECT);
            cloudwalkSDK.cwResetLivenessTarget();
            cloudwalkSDK.setStageflag(1);

            cloudwalkSDK.setPushFrame(true);

        } else {
            onMotionError(TransferUtils.transferSDKInitErrorCode(initRet));
        }
        if (mAlignCountDownEnable) {
            startAlignCountTimerRunnable(mAlignCountDuration);
        }
    }

    /**
     * mIsRelease tells onDestroy that resources were already released.
     */
    final void doRealease() {
        releaseResource();
        mIsRelease = true;
    }

    /**
     * Detaches the preview callback first, so frames stop reaching onCWPreviewFrame. It then drops
     * every pending message and runnable, destroys the SDK and releases the sound pool.
     */
    protected void releaseResource() {
        LOG.d("Release resources.");

        if (mCameraPreviewView != null) {
            mCameraPreviewView.setCWPreviewCallback(null);
        }

        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }

        if (cloudwalkSDK != null) {
            cloudwalkSDK.cwDestory();
        }

        releaseSoundPool();
    }

    /**
     * Marks detection as stopped, stops the camera preview, then releases everything through
     * doRealease.
     */
    protected void stopDetect() {
        LOG.d("stopDetect.");
        mIsStopDetect = true;
        hidePreview();
        doRealease();
    }

    final void hidePreview() {
        if (mCameraPreviewView != null) {
            mCameraPreviewView.stopCameraPreview();
        }

    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Applies only when the requested orientation is 0 and the model name, lower-cased, contains
     * mix while the name has no 3. Such a model is locked to sensor portrait and tracked with an
     * orientation listener. Otherwise mOrientation selects the orientation: 1 landscape, 2 reverse
     * portrait, 3 reverse landscape, and 0 or any other value portrait. Either way, the display
     * rotation is stored afterwards.
     */
    protected void checkIfMiMix() {
        String model = Build.MODEL;

        if (model != null && model.toLowerCase().contains("mix") && !model.contains("3")
                && mOrientation == 0) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            setUpOrientationListener();
            mIsMiMix1or2 = true;

            LOG.d("Device: MI Mix or MI Mix 2.");

        } else {

            int orientation;
            switch (mOrientation) {
                case 0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 1:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case 2:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case 3:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
            setRequestedOrientation(orientation);
            LOG.d("屏幕方向: %d.", (orientation * 90));
        }

        mCurrentRotation = getScreenRotation();
    }

    /**
     * Reads the orientation extra, default 0, which checkIfMiMix maps to portrait.
     */
    protected void setupScreenRotation() {
        if (mStartupIntent != null) {
            mOrientation = mStartupIntent.getIntExtra("orientation", 0);
        }

    }

    protected int getScreenRotation() {
        return getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * Uses the front camera unless the cameraFacing extra says otherwise. The two model names
     * checked below always get the back camera, overriding the extra.
     */
    protected void setupCameraFacing() {

        if (mStartupIntent != null) {
            mCameraFacing = mStartupIntent.getIntExtra("cameraFacing", Camera.CameraInfo.CAMERA_FACING_FRONT);

        } else {
            mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        String phone = SystemUtil.getSystemModel();
        LogUtils.LOGE(TAG, "phone = " + phone);
        // 这些机型强制使用后置摄像头
        if ("ATH-AL00".equals(phone) || "ATH-TL00H".equals(phone)) {
            mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        LogUtils.LOGE(TAG, "liveflow phone = " + phone + " mCameraFacing = " + mCameraFacing);


        boolean isFront = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        String facingName = isFront ? "前置" : "后置";
        LOG.d("本次检测, 使用<%s>摄像头.", facingName);
    }

    /**
     * A rooted system only triggers a long toast and a log line; nothing else changes.
     */
    protected void checkRoot() {
        boolean isRoot = SystemUtil.isRootSystem();
        if (isRoot)
            Toast.makeText(this, "请不要在root设备上运行", Toast.LENGTH_LONG).show();
        LogUtils.LOGI("liveflow", " test system = " + isRoot);
    }

    protected void checkPermissions() {
        privateCheckPermissions(new ActivityPermissionCallback(this));
    }

    /**
     * On API 23 and above, when any permission in PERMISSIONS is missing, it stores the callback,
     * resets mSuccess and requests all of them; the answer arrives later in
     * onRequestPermissionsResult. Below 23, or when all are granted, the callback gets true at
     * once.
     */
    protected void privateCheckPermissions(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !privateIsGranted(PERMISSIONS)) {

            privateShouldShowRequestPermissionRationale(PERMISSIONS);
            String permission = getString(R.string.bas_msg_request_permission);
            LOG.d(permission);
            LogUtils.LOGI(TAG, "permission = " + permission);
            this.mPermissionCallback = callback;
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
            mSuccess = 0;

        } else {
            callback.onCall(true);
        }
    }

    /**
     * A permission counts as missing when checkSelfPermission returns anything but 0; a null or
     * empty array counts as granted.
     */
    private boolean privateIsGranted(String[] permissions) {
        if (permissions != null && permissions.length != 0) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns false as soon as any permission should show a rationale, and true otherwise,
     * including for a null or empty array.
     */
    private boolean privateShouldShowRequestPermissionRationale(String[] permissions) {
        if (permissions != null && permissions.length != 0) {
            for (String permission : permissions) {
                if (this.shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The handler and the sound runnable exist before any later step can post to them.
     * initStartupIntent must precede privateInit, which reads mStartupIntent, and preSet runs only
     * when privateInit succeeded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止截屏和录屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        LOG.i("BASFace Version: %s.", VERSION);

        mMainHandler = new MainHandler(this);
        mDetectSoundRunnable = new DetectSoundRunnable(this);
        initStartupIntent();

        if (privateInit()) {
            preSet();
        }
    }

    /**
     * Releases only if no earlier doRealease has, and disables the orientation listener that
     * checkIfMiMix may have started.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (!mIsRelease) {
            doRealease();
        }

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    /**
     * Back press is treated as failure 1001: resources are released, the error Intent is set and
     * the activity finishes without calling finishCheck.
     */
    @Override
    public void onBackPressed() {
        doReleaseWithError(1001);
        this.finish();
    }

    private void doReleaseWithError(int error) {
        releaseResource();
        createErrorIntent(error);
    }

    /**
     * If a step had begun and a face had been seen (mSuccess 1), coming back ends the run with
     * 1001 and sets mSuccess to 2 so this happens once. Otherwise the flags are cleared, a new
     * motion sequence is drawn, and detection restarts when permission was already granted.
     */
    @Override
    protected void onResume() {

        LogUtils.LOGI(TAG, "onResume...");

        super.onResume();

        if (currentStep > 0) {
            if (mSuccess != 0 && mSuccess == 1) {
                mSuccess = 2;

                LOG.d("onResume => finishCheck.");
                onMotionError(1001);
                return;
            }
        }

        isStop = false;
        isSetResult = false;
        this.setActions();
        if (mIsHasPermission) {
            LogUtils.LOGI(TAG, "mIsHasPermission...");
            resetLive();
        }

    }

    /**
     * Restarts a run from step 0: pending messages are dropped, the sound runnable is re-enabled,
     * the previous best face is cleared, and startDetectThread restarts the SDK and the countdown.
     * playMain posts PLAYMAIN_END before isStartDetectFace is set false below. That message is
     * handled only after this method returns on the main thread, so the flag ends up true.
     */
    void resetLive() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (mDetectSoundRunnable != null) {
            mDetectSoundRunnable.setFlag(true);
        }
        isPlayMain = true;
        Bulider.bestFaceData = null;
        Bulider.clipedBestFaceData = null;
        isLivePass = false;
        playMain();
        isSetResult = false;
        synchronized (BASFaceBaseActivity.class) {
            currentStep = 0;
        }
        isStartDetectFace = false;

        // 开启检测
        startDetectThread();

        // Starts the camera; if a preview is already running, it is stopped and shown again.
        if (mCameraPreviewView != null) {
            mCameraPreviewView.cwStartCamera();

            if (mCameraPreviewView.getPreviewing()) {
                mCameraPreviewView.stopCameraPreview();
                mCameraPreviewView.showCameraPreview();
            }
        }
    }


    /**
     * Off the main thread, the work is handed to LiveInitRunnable through runOnUiThread.
     */
    protected void retry() {
        LOG.d("Retry liveness detect.");
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (privateInit()) {
                preSet();
                resetLive();
            }
        } else {
            runOnUiThread(new LiveInitRunnable(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.LOGI(TAG, "现在是竖屏");
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.LOGI(TAG, "现在是横屏");
        }
    }

    @Override
    protected void onPause() {
        LogUtils.LOGI(TAG, "base onPause.");
        super.onPause();
    }

    /**
     * Stops the camera and the alignment countdown, and once a step has begun also disables the
     * motion timer and the sound runnable. It then sets isStop so detectLivess ignores late
     * results, drops pending messages and stops the current sound stream.
     */
    @Override
    protected void onStop() {

        LogUtils.LOGI(TAG, "onStop...");

        super.onStop();
        if (mCameraPreviewView != null) {
            mCameraPreviewView.cwStopCamera();
        }

        if (mAlignCountDownEnable) {
            stopAlignCountTimerRunnable();
        }

        if (currentStep > 0) {
            stopTimerRunnable();
            stopDetectSoundRunable();
        }

        isStop = true;

        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        LogUtils.LOGI(TAG, "currentStreamId = " + mCurrentStreamID + " currentPlaySoundId = " + mCurrentPlaySoundId);

        if (mSndPool != null) {
            mSndPool.stop(mCurrentPlaySoundId);
        }

    }

    /**
     * Only request code 136, equal to PERMISSION_REQUEST_CODE, is handled. Success needs at least
     * two results with the first two equal to 0, so only camera and external write decide; the
     * other results are only logged. An interrupted request gives an empty array and therefore
     * false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.LOGI(TAG, "onRequestPermissionsResul...");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 136:
                // 请求被中断时结果数组为空
                boolean isOK = grantResults.length > 1 && grantResults[0] == 0 && grantResults[1] == 0;
                for (int i = 0; i < permissions.length; i++) {
                    LogUtils.LOGI(TAG, "result = " + grantResults[i] + " permission = " + permissions[i]);
                    LOG.d("%s获得<%s>权限.", grantResults[i] == 0 ? "已" : "未", permissions[i]);
                }
                if (mPermissionCallback != null) {
                    mPermissionCallback.onCall(isOK);
                }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Passes each camera frame, with its camera id, rotation, size and flip, straight to the SDK.
     */
    @Override
    public void onCWPreviewFrame(byte[] paramArrayOfByte, int cameraId, int rotation, int frameWidth, int frameHeight, int flip) {
        cloudwalkSDK.cwPushFrame(paramArrayOfByte, cameraId, rotation, frameWidth, frameHeight, flip);
    }

    /**
     * A face count above 0 sets mSuccess to 1, which onResume later checks, and reports NORMAL;
     * zero reports MISSED. Distance and rect are passed as null.
     */
    @Override
    public void detectFaceInfo(FaceInfo[] faceInfo, int num) {
        FaceInfo.FaceState faceTrailResult;

        if (num > 0) {
            LogUtils.LOGI("liveflow", "faceInfo = " + faceInfo[0].toString());
            mSuccess = 1;
            faceTrailResult = FaceInfo.FaceState.NORMAL;
        } else {
            faceTrailResult = FaceInfo.FaceState.MISSED;
        }
        onMotionState(faceTrailResult, null, null);
    }

    @Override
    public void detectFinished() {

    }

    /**
     * Throttles alignment hints to one per second and hands them to the main thread. For calls at
     * t, t+400 and t+1200 ms, the first and third are posted and the second is dropped. The first
     * call always passes because mLastPrepareInfoTime starts at 0.
     */
    @Override
    public void detectInfo(int info) {
        long time = System.currentTimeMillis();
        if (time - mLastPrepareInfoTime > 1000) {
            mLastPrepareInfoTime = time;
            mMainHandler.obtainMessage(READYINFO, info).sendToTarget();
        }
    }

    /**
     * Alignment is done: currentStep moves from 0 to 1 and the current SDK pass is stopped. If the
     * opening phase has ended, the first motion is scheduled now; otherwise DETECT_READY retries
     * every 400 ms until isStartDetectFace is true.
     */
    @Override
    public void detectReady() {
        synchronized (BASFaceBaseActivity.class) {
            this.currentStep += 1;
        }
        // 这里用于从Align 进入 面部动作
        cloudwalkSDK.cwStopLivess();
        if (isStartDetectFace) {
            doNextStep();
        } else {
            mMainHandler.sendEmptyMessageDelayed(DETECT_READY, 400);
        }
    }

    /**
     * The motion countdown is disabled for any result, before the stale check. Codes 600 to 605
     * count as a passed motion and advance currentStep; any other code causes no step change here.
     */
    @Override
    public void detectLivess(int result, byte[] faceImage) {
        cloudwalkSDK.cwStopLivess();

        stopTimerRunnable();

        if (isSetResult || isStop) {
            return;
        }

        switch (result) {
            case 600:
            case 601:
            case 602:
            case 603:
            case 604:
            case 605:
                synchronized (BASFaceBaseActivity.class) {
                    this.currentStep += 1;
                }

                doNextStep();

                break;
        }
    }

    /**
     * Schedules what follows the step just reached. At step 1 it stops the alignment countdown,
     * shows the first motion after 250 ms and starts it at 500 ms. At the final step it sets
     * isLivePass and collects the best face at 500 ms. Middle steps update the layout at 500 ms
     * and start at 1000 ms. With 2 motions, totalStep is 3. When totalStep is 1, the step-1 branch
     * wins, so isLivePass stays false.
     */
    private void doNextStep() {
        LogUtils.LOGI("liveflow", "next step = " + currentStep);
        if (currentStep == 1) {
            if (mAlignCountDownEnable) {
                stopAlignCountTimerRunnable();
            }
            LogUtils.LOGI("liveflow", "时间 = " + (System.currentTimeMillis() - currentTime) + "ms");
        }
        int delay = 500;
        if (currentStep == 1) {
            mMainHandler.sendEmptyMessageDelayed(UPDATESTEPLAYOUT, 250);
        } else if (totalStep == currentStep) {
            isLivePass = true;
        } else {
            mMainHandler.sendEmptyMessageDelayed(UPDATESTEPLAYOUT, 500);
            delay = 1000;
        }

        mMainHandler.sendEmptyMessageDelayed(NEXT_STEP, delay);
    }

    /**
     * True only for the six codes listed.
     */
    public boolean isDetectAttack(int result) {
        return result == 700 || result == 701
                || result == 702 || result == 703
                || result == 704 || result == 75003901;
    }

    /**
     * Ignored before alignment and after a pass. Otherwise it stops the SDK pass and ends the run
     * through SET_RESULT with the SDK's code.
     */
    @Override
    public void onActionNotStandard(int paramInt) {
        if (currentStep != 0 && !isLivePass) {
            if (cloudwalkSDK != null) {
                cloudwalkSDK.cwStopLivess();
            }
            mMainHandler.obtainMessage(SET_RESULT, paramInt).sendToTarget();
        }
    }

    /**
     * Central failure path. It releases resources and sets the error Intent, then finishes
     * directly for 1014, or for 1000 when there is no startup Intent, and hands every other code
     * to finishCheck(false). Callers in this class pass either plain numbers or codes translated
     * by TransferUtils.
     */
    protected void onMotionError(int result) {
        LogUtils.LOGI(TAG, "onMotionError: %s." + LiveCheckError.getErrorDesc(result));

        doReleaseWithError(result);

        LogUtils.LOGI(TAG, "onMotionError => finishCheck.");
        if (1014 == result
                || (1000 == result && mStartupIntent == null)) {
            this.finish();
        } else {
            finishCheck(false);
        }

    }

    /**
     * Called by FaceTimerRunnable when a motion's countdown has passed 0, just before SET_RESULT
     * with 703 is posted; here it only logs.
     */
    protected void onMotionCountDownEnd() {
        LogUtils.LOGI("liveflow", " bas base onMotionCountDownEnd ...");
    }

    /**
     * Called through UPDATESTEPLAYOUT with the step number and motion code; vibrates for 50 ms.
     */
    protected void onMotionUpdate(int currentStep, int motion) {
        vibrate(50);
        LogUtils.LOGI("liveflow", " index111 = " + currentStep + " motion222 = " + motion);
    }

    protected void onMotionCompleted(byte[] anonymizedImageData, String recordingFilePath) {
    }

    /**
     * Receives the motion countdown from updateCount, running from mMotionTimeOut down to 0.
     */
    protected void onMotionCountDownTick(float countDown) {
        LogUtils.LOGI("liveflow", " onMotionCount111 = " + countDown);
    }

    /**
     * Receives the alignment hints that showReadyInfo forwards.
     */
    protected void onMotionAlignError(int errorCode) {
        LogUtils.LOGI("liveflow", " bas onMotionAlignError ..." + errorCode);
    }

    protected void onMotionAlign(FaceInfo.FaceState align, FaceInfo.FaceDistance faceDistance) {
    }

    /**
     * Receives NORMAL or MISSED from detectFaceInfo, with null distance and rect.
     */
    protected void onMotionState(FaceInfo.FaceState faceTrailResult, FaceInfo.FaceDistance faceDistance, Rect rect) {
    }

    /**
     * Receives the alignment countdown, from mAlignCountDuration down to 0.
     */
    protected void onAlignCountDownTick(float countDown) {
        LogUtils.LOGI("liveflow", " onAlignCountDownTick = " + countDown);
    }

    /**
     * Builds a random sequence of mMotionCount distinct motions. Weights shorter than 4 are padded
     * with 0 and extra entries are dropped; with no weights, all four motions get weight 1.
     * actionCount counts positive weights, not their sum, so {0,2} becomes {0,2,0,0} with one
     * usable motion. A count below 1 or above that number is clamped to it, and a count of exactly
     * 0 returns early with an empty list.
     */
    protected void setActions() {
        execLiveList = new CopyOnWriteArrayList<>();
        if (mMotionCount == 0) {
            return;
        }

        int actionCount;


        if (mMotionWeight == null) {
            mMotionWeight = DEFAULT_MOTION_WEIGHT;
            actionCount = 4;
        } else {
            int count = mMotionWeight.length;
            int[] temp = new int[]{0, 0, 0, 0};
            int sum = 0;
            for (int i = 0; i < 4; i++) {
                if (i < count) {
                    temp[i] = mMotionWeight[i];
                    if (temp[i] > 0) {
                        ++sum;
                    }
                }
            }
            mMotionWeight = temp;
            actionCount = sum;
        }

        if (mMotionCount < 1 || mMotionCount > actionCount) {
            mMotionCount = actionCount;
        }


        ArrayList<Integer> actions = new ArrayList<>();
        ArrayList<Integer> weight = new ArrayList<>();

        int i;
        // Collects the motions with positive weight, in code order, alongside their weights.
        for (i = 0; i < mMotionWeight.length; ++i) {
            if (mMotionWeight[i] > 0) {
                actions.add(DEFAULT_MOTION_SEQUENCES[i]);
                weight.add(mMotionWeight[i]);
            }
        }

        mMotionSequences = new int[mMotionCount];

        for (i = 0; i < mMotionCount; ++i) {
            int sum = 0;

            for (Integer m : weight) {
                sum += m;
            }

            // Weighted pick without replacement. The value is drawn from 1..sum, and bucket j
            // covers min..min+weight[j] inclusive, so a shared boundary goes to the earlier
            // bucket. With weights {1,1,1,1} the sum is 4: value 1 picks the first remaining
            // motion, 2 the second, 3 the third and 4 the fourth. The chosen entry is removed, so
            // no motion repeats within one sequence.
            int value = (int) (Math.random() * (double) sum) + 1;
            // Math.random is below 1, so value already lies in 1..sum; this only caps it.
            if (value > sum) {
                value = sum;
            }

            int min = 0;

            // With weights {2,1} the sum is 3: values 1 and 2 fall in the first bucket (0..2) and
            // value 3 in the second (2..3), so each motion's odds follow its weight.
            for (int j = 0; j < weight.size(); ++j) {
                int max = min + weight.get(j);
                if (value >= min && value <= max) {
                    mMotionSequences[i] = actions.get(j);
                    actions.remove(j);
                    weight.remove(j);
                    break;
                }

                min = max;
            }
        }

        // Logs the sequence as [name, name]; the last two characters, the trailing comma and
        // space, are removed when at least one name was added.
        StringBuffer sequenceName = new StringBuffer();
        sequenceName.append("[");

        for (int motion : mMotionSequences) {
            execLiveList.add(TransferUtils.transferActionCode(motion));
            sequenceName.append(String.format("%s, ", MOTION_NAME[motion]));
        }

        if (mMotionSequences.length > 0) {
            sequenceName.delete(sequenceName.length() - 2, sequenceName.length());
        }
        sequenceName.append("]");
        LogUtils.LOGI("liveflow", "动作序列=" + sequenceName);
    }

    /**
     * Gets the vibrator service on first use, then vibrates for the given milliseconds.
     */
    private void vibrate(long timeInMillis) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }

        mVibrator.vibrate(timeInMillis);
    }

    public void setLiveCheckCallback(ILiveCheckCallback callback) {
        mLiveCheckCallback = callback;
    }

    /**
     * Camera failures end the run with 1013.
     */
    @Override
    public void onOpenCameraError() {
        onMotionError(1013);
    }

    /**
     * True only when a running process with this package's name has foreground importance; a null
     * process list gives false.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posted 100 ms after a motion's sound starts. It starts the motion countdown and asks the SDK
     * to detect currentLivessType, and it holds the activity weakly. onStop and
     * stopDetectSoundRunable disable it, and resetLive re-enables it.
     */
    public static class DetectSoundRunnable implements Runnable {

        private final WeakReference<BASFaceBaseActivity> mActivity;
        private boolean flag = true;

        public DetectSoundRunnable(BASFaceBaseActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // setFlag(false) turns later runs into no-ops until setFlag(true); the instance is
            // created once, in onCreate.
            if (!flag) {
                return;
            }

            BASFaceBaseActivity cwFaceBaseActivity = mActivity.get();
            cwFaceBaseActivity.startTimerRunnable(cwFaceBaseActivity.mMotionTimeOut);
            cwFaceBaseActivity.cloudwalkSDK.cwStartLivess(cwFaceBaseActivity.currentLivessType);

        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * Logs when sound is on and posts PLAYMAIN_END with no delay, which sets isStartDetectFace on
     * a later handler turn; no clip is played here.
     */
    private void playMain() {
        if (mSndPool != null && mIsSoundEnable) {
            LogUtils.LOGI("liveflow", " play main...");
        }

        if (mMainHandler != null) {
            mMainHandler.sendEmptyMessageDelayed(PLAYMAIN_END, 0);
        }

    }

    /**
     * Plays the clip at full volume on both channels, with no loop and at normal rate, and keeps
     * the returned stream ID for stop. Then, whether or not sound is on, it schedules
     * DetectSoundRunnable 100 ms later to start detection.
     */
    private void playDetectSound(int streamID) {
        if (mSndPool != null && mIsSoundEnable) {
            mCurrentPlaySoundId = mSndPool.play(streamID, 1, 1, 0, 0, 1);
        }

        if (mMainHandler != null) {
            mMainHandler.postDelayed(mDetectSoundRunnable, 100);
        }

    }

    /**
     * The pool allows one stream at a time on the music stream. mLiveLanguage picks the clip set:
     * 0 the default files, 1 the _canton files, 2 the _eng files. Any other value loads nothing
     * and leaves poolMap empty. SoundPool loads asynchronously and reports completion to
     * SoundLoadListener.
     */
    public void initSoundPool(Context context) {

        poolMap = new HashMap<>();

        mSndPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);

        mSndPool.setOnLoadCompleteListener(new SoundLoadListener(this));

        if (mLiveLanguage == 0) {
            poolMap.put("mouth_open", mSndPool.load(context, R.raw.cloudwalk_live_mouth, 1));
            poolMap.put("head_left", mSndPool.load(context, R.raw.cloudwalk_live_left, 1));
            poolMap.put("head_right", mSndPool.load(context, R.raw.cloudwalk_live_right, 1));
            poolMap.put("eye_blink", mSndPool.load(context, R.raw.cloudwalk_live_eye, 1));
        } else if (mLiveLanguage == 1) {
            poolMap.put("mouth_open", mSndPool.load(context, R.raw.cloudwalk_live_mouth_canton, 1));
            poolMap.put("head_left", mSndPool.load(context, R.raw.cloudwalk_live_left_canton, 1));
            poolMap.put("head_right", mSndPool.load(context, R.raw.cloudwalk_live_right_canton, 1));
            poolMap.put("eye_blink", mSndPool.load(context, R.raw.cloudwalk_live_eye_canton, 1));
        } else if (mLiveLanguage == 2) {
            poolMap.put("mouth_open", mSndPool.load(context, R.raw.cloudwalk_live_mouth_eng, 1));
            poolMap.put("head_left", mSndPool.load(context, R.raw.cloudwalk_live_left_eng, 1));
            poolMap.put("head_right", mSndPool.load(context, R.raw.cloudwalk_live_right_eng, 1));
            poolMap.put("eye_blink", mSndPool.load(context, R.raw.cloudwalk_live_eye_eng, 1));
        }

    }

    /**
     * Removes the load listener before release and nulls the pool, so repeated calls do nothing.
     */
    public void releaseSoundPool() {
        if (mSndPool != null) {
            mSndPool.setOnLoadCompleteListener(null);
            mSndPool.release();
            mSndPool = null;
        }
    }

    /**
     * Alignment countdown, posted on the main handler. Each run reports djsCount while it is 0 or
     * more, decrements it, and reposts after 1000 ms while the result is still 0 or more. The run
     * that reports 0 drops the count to -1 and reports 1016, so 30 gives 31 runs, showing 30 down
     * to 0. setEnabled(false) ends the chain, since run returns before reposting.
     */
    static class AlignCountRunnable implements Runnable {

        private final WeakReference<BASFaceBaseActivity> activityRef;
        boolean enabled = true;
        int djsCount;
        private final int initialCount;

        public AlignCountRunnable(int initialCount, BASFaceBaseActivity activity) {
            this.djsCount = initialCount;
            this.initialCount = initialCount;
            this.activityRef = new WeakReference<>(activity);
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void run() {

            BASFaceBaseActivity face = activityRef.get();

            if (!enabled) {
                return;
            }

            if (face == null) {
                return;
            }

            if (djsCount >= 0) {
                face.onAlignCountDownTick(djsCount);
            }

            --djsCount;
            LogUtils.LOGI("liveflow", " djsCount = " + djsCount);
            if (djsCount >= 0) {
                // Reposts the runnable stored in the activity's field, so whichever instance
                // mAlignCountRunnable holds is the one that continues.
                face.mMainHandler.postDelayed(face.mAlignCountRunnable, 1000);
            } else {
                face.onMotionError(1016);
            }
        }

    }

    /**
     * Per-motion countdown. Each run sends UPDATE_STEP_PROCRESS with djsCount, decrements it, and
     * reposts after 1000 ms while it is still 0 or more. The run that sends 0 then stops the SDK
     * pass, calls onMotionCountDownEnd and posts SET_RESULT with 703. A timeout of 10 shows 10
     * down to 0 in 11 ticks. stopTimerRunnable ends the chain.
     */
    static class FaceTimerRunnable implements Runnable {

        private final WeakReference<BASFaceBaseActivity> activityRef;
        private final SoundPool soundPool;
        private final Map<String, Integer> poolMap;
        private final int streamId;
        boolean enabled = true;
        int djsCount;
        private final int initialCount;

        public FaceTimerRunnable(int initialCount, BASFaceBaseActivity activity, SoundPool pool, Map<String, Integer> map, int streamId) {
            this.djsCount = initialCount;
            this.initialCount = initialCount;
            this.activityRef = new WeakReference<>(activity);
            this.soundPool = pool;
            this.poolMap = map;
            this.streamId = streamId;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void run() {

            BASFaceBaseActivity face = activityRef.get();

            if (!enabled) {
                return;
            }

            if (face == null) {
                return;
            }

            face.mMainHandler.obtainMessage(UPDATE_STEP_PROCRESS, djsCount).sendToTarget();
            --djsCount;
            if (djsCount >= 0) {
                face.mMainHandler.postDelayed(face.mFaceTimerRunnable, 1000);
            } else {
                CloudwalkSDK sdk = face.cloudwalkSDK;
                if (sdk != null) {
                    sdk.cwStopLivess();
                }
                face.onMotionCountDownEnd();
                face.mMainHandler.obtainMessage(SET_RESULT, 703).sendToTarget();
            }
        }
    }

    /**
     * Bound to the looper of the thread that creates it, which is onCreate's main thread. It holds
     * the activity weakly and ignores messages once the activity has been collected.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<BASFaceBaseActivity> activityRef;

        public MainHandler(BASFaceBaseActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            BASFaceBaseActivity cwFaceBaseActivity = activityRef.get();
            if (cwFaceBaseActivity == null) {
                return;
            }

            if (msg.what != NEXT_STEP) {
                if (msg.what == UPDATE_STEP_PROCRESS) {
                    cwFaceBaseActivity.updateCount((Integer) msg.obj);
                } else if (msg.what == SET_RESULT) {

                    Integer result = (Integer) msg.obj;
                    LogUtils.LOGI("liveflow", "errorCode = " + result);
                    cwFaceBaseActivity.onMotionError(TransferUtils.transferErrorCode(result));

                } else if (msg.what == SOUND_AGAIN) {
                } else if (msg.what == UPDATESTEPLAYOUT) {
                    if (cwFaceBaseActivity.execLiveList != null) {
                        if (cwFaceBaseActivity.execLiveList.size() > 0) {
                            // Index currentStep - 1 picks the motion for the step just reached; at
                            // step 1 that is the first entry.
                            cwFaceBaseActivity.updateStepLayout(cwFaceBaseActivity.execLiveList.get(cwFaceBaseActivity.currentStep - 1));
                        }
                    }
                } else if (msg.what == PLAYMAIN_END) {
                    // Ends the opening phase that detectReady and DETECT_READY wait for.
                    cwFaceBaseActivity.isStartDetectFace = true;
                } else if (msg.what == DETECT_READY) {
                    // Drops queued duplicates before deciding; with no motions configured it keeps
                    // polling every 400 ms.
                    removeMessages(DETECT_READY);
                    if (cwFaceBaseActivity.isStartDetectFace && cwFaceBaseActivity.mMotionCount > 0) {
                        cwFaceBaseActivity.doNextStep();
                    } else {
                        sendEmptyMessageDelayed(DETECT_READY, 400);
                    }

                } else if (msg.what == READYINFO) {
                    cwFaceBaseActivity.showReadyInfo((Integer) msg.obj);
                }
            } else {
                // Final step: frame pushing stops before the best face is read, and the face is
                // verified only when Bulider.antiHackMethod is 1.
                if (cwFaceBaseActivity.totalStep == cwFaceBaseActivity.currentStep) {
                    cwFaceBaseActivity.cloudwalkSDK.setPushFrame(false);
                    cwFaceBaseActivity.getBestFace();
                    if (Bulider.antiHackMethod == 1) {
                        cwFaceBaseActivity.doFrontFaceLivess();
                    }

                } else {
                    // Otherwise starts the motion for the step just reached.
                    cwFaceBaseActivity.startLivessDetect(cwFaceBaseActivity.execLiveList.get(cwFaceBaseActivity.currentStep - 1));
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Reached only through READYINFO, which detectInfo posts after storing a nonzero time, so
     * hints from that path are forwarded even when the code is 0.
     */
    private void showReadyInfo(int msg) {
        if (msg != 0 || mLastPrepareInfoTime != 0) {
            onMotionAlignError(msg);
        }
    }

    /**
     * These helpers disable rather than remove; a disabled runnable returns at its next run
     * without reposting.
     */
    void stopTimerRunnable() {
        if (mFaceTimerRunnable != null) {
            mFaceTimerRunnable.setEnabled(false);
        }
    }

    void stopDetectSoundRunable() {
        if (mDetectSoundRunnable != null) {
            mDetectSoundRunnable.setFlag(false);
        }
    }

    void stopAlignCountTimerRunnable() {
        if (mAlignCountRunnable != null) {
            LogUtils.LOGI("liveflow", " stopAlignCountTime ...");
            mAlignCountRunnable.setEnabled(false);
        }
    }

    /**
     * true plays the current clip and schedules detection; false only stops the playing stream.
     */
    protected void setSoundEnable(boolean isSoundEnable) {
        mIsSoundEnable = isSoundEnable;
        if (isSoundEnable) {
            playDetectSound(mCurrentStreamID);
        } else {
            mSndPool.stop(mCurrentPlaySoundId);
        }
    }

    /**
     * Chooses the sound key for the motion code: 0 eye_blink, 1 mouth_open, 2 head_left, 3
     * head_right. An unknown code keeps the previous clip. setSoundEnable(true) then plays the
     * clip and schedules DetectSoundRunnable, which starts the countdown and the SDK pass 100 ms
     * later.
     */
    private void startLivessDetect(int action) {

        currentLivessType = action;

        switch (action) {
            case 1:
                mCurrentStreamID = poolMap.get("mouth_open");
                break;

            case 2:
                mCurrentStreamID = poolMap.get("head_left");
                break;

            case 3:
                mCurrentStreamID = poolMap.get("head_right");
                break;
            case 0:
                mCurrentStreamID = poolMap.get("eye_blink");
                break;
            default:
                break;
        }
        this.setSoundEnable(true);
    }

    /**
     * Replaces mFaceTimerRunnable and posts it with no delay, so the first tick shows the full
     * timeout.
     */
    private void startTimerRunnable(int timeOut) {

        this.mFaceTimerRunnable = new FaceTimerRunnable(timeOut, this, mSndPool, poolMap, mCurrentStreamID);

        this.mMainHandler.postDelayed(this.mFaceTimerRunnable, 0);
    }

    /**
     * Replaces mAlignCountRunnable and posts it with no delay, so the first tick shows the full
     * duration.
     */
    private void startAlignCountTimerRunnable(int timeOut) {

        mAlignCountRunnable = new AlignCountRunnable(timeOut, this);

        mMainHandler.postDelayed(mAlignCountRunnable, 0);
    }

    /**
     * Negative counts are not forwarded to onMotionCountDownTick.
     */
    private void updateCount(int djsCount) {
        if (djsCount >= 0) {
            onMotionCountDownTick((float) djsCount);
        }
    }

    /**
     * Forwards the current step and its motion code to onMotionUpdate.
     */
    private void updateStepLayout(int action) {
        LogUtils.LOGI(TAG, "currentStep = " + currentStep);
        this.onMotionUpdate(this.currentStep, action);
    }

    /**
     * Registers this activity for the SDK's face and liveness callbacks and for the preview's
     * frames and camera events. From then on, frames flow from onCWPreviewFrame into cwPushFrame.
     */
    private void initCallBack() {
        setupCallback();
        if (cloudwalkSDK != null) {
            cloudwalkSDK.cwFaceInfoCallback(this);
            cloudwalkSDK.cwLivessInfoCallback(this);
        }
        if (mCameraPreviewView != null) {
            mCameraPreviewView.setCWPreviewCallback(this);
            mCameraPreviewView.setDelegate(this);
        }
    }
}
