package com.icbc.bas.face.acitivity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import com.icbc.bas.face.utils.I18NUtils;
import com.icbc.bas.face.utils.LOG;
import com.icbc.bas.face.utils.TransferUtils;
import com.icbc.bas.face.view.BASPreviewView;
import com.libface.bh.library.FaceInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 活体检测Activity基类.
 */
public abstract class AliveBaseActivity extends TemplatedActivity implements
        LivessCallBack, FaceInfoCallback, BASPreviewView.CWPreviewCallback, Delegate {
    /**
     * Set from CloudwalkSDK.getInstance in initCloudwalkSDK and null until initialize runs. Some
     * paths null-check it, but detectLivess, detectReady, getBestFace and DetectSoundRunnable
     * dereference it directly, so they rely on initialize having run first.
     */
    public CloudwalkSDK cloudwalkSDK;
    /**
     * Holds one action code per chosen motion, in order, each already passed through
     * TransferUtils.transferActionCode. Every setActions call rebuilds it. It is read at index
     * currentStep - 1, so step 1 uses index 0.
     */
    public List<Integer> execLiveList;
    protected static final String VERSION = "5.1.0.0-bas20190827.01";
    final String TAG = LogUtils.makeLogTag("AliveBaseActivity");
    //默认动作个数
    public static final int DEFAULT_MOTION_COUNT = 4;
    //默认动作超时
    public static final int DEFAULT_MOTION_TIMEOUT = 10;
    //默认对齐超时
    public static final int DEFAULT_ALIGN_TIMEOUT = 30;
    //默认录制时间
    protected static final int DEFAULT_RECORDING_DURATION = 10;

    //默认录制开关
    protected static final boolean DEFAULT_RECORDING_SWITCH = true;
    //日志级别
    protected static final int LOG_LEVEL = 3;
    //默认动作序列
    protected static final int[] DEFAULT_MOTION_SEQUENCES = {0, 1, 2, 3};
    //默认各个动作权重
    protected final static int[] DEFAULT_MOTION_WEIGHT = {1, 1, 1, 1};
    //默认各个动作名
    protected final static String[] MOTION_NAME = {"眨眼", "张嘴", "左转", "右转"};
    /**
     * 调试模式.
     */
    protected final boolean mDebugMode = false;
    /**
     * 是否保留图片.
     */
    protected final boolean mSaveManyImage = false;
    //动作开始msg
    static final int NEXT_STEP = 101;
    //更新倒计时msg
    static final int UPDATE_STEP_PROCRESS = 106;
    //设置结果msg
    static final int SET_RESULT = 122;
    //声音补播放msg
    static final int SOUND_AGAIN = 200;
    //帧数据检测
    static final int FRAME_INFO = 201;
    //主提示音播放结束msg
    static final int PLAYMAIN_END = 125;
    //更新step progress ui
    static final int UPDATESTEPLAYOUT = 124;
    //动作已加载msg
    static final int DETECT_READY = 126;
    //返回检测信息 msg
    static final int READYINFO = 127;

    /**
     * Set to "<root>/bas-face" by initWorkspacePath. The result image, align image and video paths
     * are all built under its "result/" subdirectory.
     */
    protected String mLibFilesDirPath;
    /**
     * Only set when recording is enabled. Otherwise it stays null and is passed as null into the
     * success Intent and deleteResultFiles.
     */
    protected String mRecordingFilePath;
    protected String mRecordingDirectorPath;
    protected String mAlignImagePath;
    protected String mImagePath;
    boolean isPlayMain = true;
    public SoundPool mSndPool;
    /**
     * Set true by the PLAYMAIN_END message and read by detectReady to decide whether the first
     * action can start now. The volatile keyword makes the write visible to whichever thread makes
     * the callback.
     */
    volatile boolean isStartDetectFace;
    /**
     * Maps prompt names to the sample ids returned by SoundPool.load. startLivessDetect unboxes
     * the looked-up value, so all four keys put by initSoundPool must be present.
     */
    public Map<String, Integer> poolMap;
    //当前播放的声音id
    int mCurrentPlaySoundId;
    //当前动作提示音id
    int mCurrentStreamID;
    /**
     * Counts steps: 0 means not started, detectReady raises it to 1 when the face is in place, and
     * each accepted action in detectLivess adds one. resetLive sets it back to 0, and every change
     * happens under the AliveBaseActivity.class lock.
     */
    protected int currentStep;
    private byte[] mAlignImageData;
    /**
     * Time of the last READYINFO post, used by detectInfo to throttle. It starts at 0 and is not
     * reset in this class, so the first detectInfo call always posts.
     */
    long mLastPrepareInfoTime = 0;
    //检测状态
    protected int mSuccess;
    //当前屏幕旋转角度
    protected int mCurrentRotation;
    //默认屏幕方向
    protected int mOrientation;
    //当前屏幕方向(Configuration)
    protected int orientation;
    /**
     * Screen and preview sizes start at 0 and are zeroed again by privateResetVariables.
     */
    protected int mScreenWidth = 0;
    protected int mScreenHeight = 0;
    protected int mPreviewWidth = 0;
    protected int mPreviewHeight = 0;
    protected int mCurrentMotion = -1;
    /**
     * When currentStep equals this value, doNextStep marks the check as passed and NEXT_STEP
     * collects the best face instead of starting another action.
     */
    protected int totalStep;
    //当前生效的动作流列表
    private int[] mMotionSequences;
    //生效的动作流个数
    protected int mMotionCount;
    //每个动作权重
    protected int[] mMotionWeight;
    //每个动作超时时间
    protected int mMotionTimeOut;
    //是否录制
    protected boolean mIsRecoding;
    //前后摄像头选择
    protected int mCameraFacing = -1;
    //录制时长
    protected int mRecordingDuration;
    //返回结果
    protected Intent mResultIntent;
    //交易码
    protected String mTranCode;
    //检测完成回调
    protected ILiveCheckCallback mLiveCheckCallback;
    /**
     * 注册权限时的回调callback.
     */
    protected PermissionCallback mPermissionCallback;
    //工作区根目录
    protected String mRootPath;
    //对齐超时是否可见
    protected boolean mAlignCountDownEnable = true;
    //语音是否可用
    protected boolean mIsSoundEnable;
    //语言文字适配
    protected int mLiveLanguage;
    //振动器
    protected Vibrator mVibrator;
    //预览视图
    protected BASPreviewView mCwDetectPreview;
    //启动Intent
    private Intent mStartupIntent;
    private boolean mReadyFlag;
    //是否锁屏
    private boolean lockScreen = false;
    //是否活体检测通过
    boolean isLivePass;
    //是否前台
    private boolean foreground = true;
    int mCaremaId;
    /**
     * Created in onCreate; all step, countdown and result messages go through it. Because the
     * timer and sound runnables are also posted to it, removeCallbacksAndMessages(null) in onStop,
     * resetLive and releaseResource cancels pending steps and countdowns too.
     */
    MainHandler mMainHandler;
    /**
     * Countdown for the current action, replaced by startTimerRunnable for each action. Each tick
     * reposts whatever runnable is stored in this field rather than itself, so only the runnable
     * stored here keeps ticking.
     */
    FaceTimerRunnable mFaceTimerRunnable;
    /**
     * One instance, created in onCreate and reused for every action. Its flag decides whether the
     * delayed post from playDetectSound actually starts the countdown and the SDK liveness.
     */
    DetectSoundRunnable mDetectSoundRunnable;
    //是否可以设置结果
    boolean isSetResult = false;
    //是否已停止
    boolean isStop;
    //sdk init result
    public int initRet;
    //当前动作类型
    private int currentLivessType;
    /**
     * Set by checkIfMiMix when the model check matches; the orientation listener is only created
     * on that path.
     */
    protected boolean mIsMiMix1or2 = false;
    //资源是否已释放
    protected boolean mIsRelease = false;
    //是否停止检测
    protected boolean mIsStopDetect = false;
    /**
     * Names the per-session workspace folder with a 12-digit timestamp, so two sessions started in
     * the same second share one folder.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
    //--------------------------------------权限检查-------------------------------------------------------------
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.VIBRATE
    };
    /**
     * onRequestPermissionsResult ignores any result whose request code differs from this one.
     */
    private final int PERMISSION_REQUEST_CODE = 0x88;
    /**
     * onResume only restarts detection through resetLive while this is true.
     */
    protected boolean mIsHasPermission = false;

    private void checkCPU() {
    }

    /**
     * 检测到最优图 调用isLivess接口 活体校验结果
     */
    private void doFrontFaceLivess() {
        // cwVerifyBestImg returning 0 counts as a pass; any other value, for example 1, leaves
        // isLivePass false.
        int data = cloudwalkSDK.cwVerifyBestImg();
        if (data == 0) {
            isLivePass = true;
        } else {
            isLivePass = false;
        }

        // With antiHackMethod 1 the outcome is decided here. A pass writes the best face bytes to
        // the align image path and finishes with success. A failure goes through onMotionError.
        // Any other method posts SET_RESULT with 618, which MainHandler also routes to
        // onMotionError.
        if (Bulider.antiHackMethod == 1) {
            if (isLivePass) {
                LogUtils.LOGI(TAG, "Call LiveCheckCallback.");
                // The success Intent is stored and set as the activity result before finishCheck
                // runs, so the subclass finishes with the result already in place.
                createSuccessIntent(Bulider.bestFaceData, mRecordingFilePath, mAlignImagePath);
                FileUtil.writeByteArrayToFile(Bulider.bestFaceData, mAlignImagePath);
                finishCheck(true, null);
            } else {
                // The code is translated by TransferUtils.transferErrorCode, the same translation
                // SET_RESULT applies, before onMotionError receives it.
                int errorCode = 75003902;
                errorCode = TransferUtils.transferErrorCode(errorCode);
                onMotionError(errorCode);
            }
        } else {
            mMainHandler.obtainMessage(SET_RESULT, 618).sendToTarget();
        }
    }

    /**
     * 进入下一个动作, 并按当前步骤延时更新界面.
     */
    private void doNextStep() {
        // Delays depend on the step. At step 1, right after detectReady, the layout update comes
        // at 250 ms and NEXT_STEP at 500 ms. At a middle step they come at 500 ms and 1000 ms. At
        // step totalStep only isLivePass is set, and NEXT_STEP follows at 500 ms to collect the
        // best face. Step 1 is tested first, so if totalStep were 1 the first branch would win.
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

    //--------------------------------------摄像头初始化----------------------------------------

    /**
     * 计算预览尺寸.
     */
    protected void calculatePreviewSize() {

    }

    //----------------------------------------全局资源初始化------------------------------------

    private Intent createErrorIntent(int errorCode) {
        // The activity result is RESULT_OK even on failure. Callers tell the cases apart by
        // bas_result_success being false. The message comes from LiveCheckError, which privateInit
        // initializes.
        mResultIntent = new Intent();
        mResultIntent.putExtra("bas_result_success", false);
        mResultIntent.putExtra("bas_result_error_code", errorCode);
        mResultIntent.putExtra("bas_result_error_message", LiveCheckError.getErrorMessage(errorCode));
        setResult(RESULT_OK, mResultIntent);
        return mResultIntent;
    }

    /**
     * 创建父目录, 若已存在则清空其中的文件.
     */
    private boolean createParentFile(String path) {
        // If the parent directory is missing, the mkdirs result is returned. Otherwise every entry
        // in it is deleted and true is returned whatever each delete returned. initParameters
        // calls this for the face path and then the align path, which share the result directory,
        // so the second call empties whatever the first left in it.
        File parentFile = new File(path).getParentFile();
        if (!parentFile.exists()) {
            return parentFile.mkdirs();
        }
        File[] files = parentFile.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                file.delete();
            }
        }
        return true;
    }

    /**
     * Only the video path and the align image path go into the Intent; no image bytes are placed
     * in it.
     */
    private Intent createSuccessIntent(
            byte[] recordingFileData,
            String mRecordingFilePath,
            String mAlignImagePath
    ) {
        mResultIntent = new Intent();
        mResultIntent.putExtra("result_video_data", mRecordingFilePath);
        mResultIntent.putExtra("result_image_path", mAlignImagePath);
        setResult(RESULT_OK, mResultIntent);
        return mResultIntent;
    }

    //----------------------------------------可覆写接口定义------------------------------------

    /**
     * 接口函数, 用于处理对齐过程中出现的错误.
     *
     * @param ret 错误代码.
     */
    protected void onMotionAlignError(int ret) {
        // Receives the alignment status that showReadyInfo forwards, at most once per second; the
        // default only logs it.
        LogUtils.LOGI("alivedebug", " bas onMotionAlignError ..." + ret);
    }

    /**
     * 接口函数, 用于对齐完成时进行一些操作.
     *
     * @param state    人脸状态.
     * @param distance 人脸距离.
     */
    protected void onMotionAlign(FaceInfo.FaceState state, FaceInfo.FaceDistance distance) {
    }

    /**
     * 接口函数, 用于更新动作步骤.
     *
     * @param i 当前步骤.
     * @param s 当前动作.
     */
    protected void onMotionUpdate(int i, int s) {
        // Called through updateStepLayout with currentStep and the translated action code of that
        // step.
        LogUtils.LOGI("alivedebug", " index111 = " + i + " motion222 = " + s);
    }

    /**
     * 动作不规范回调.
     *
     * @param facedirection .
     */
    @Override
    public void onActionNotStandard(int facedirection) {
        // Ignored before detectReady (step 0) and once the check has passed. Otherwise it stops
        // SDK liveness and posts SET_RESULT with the face direction value as the error code, which
        // ends the check through onMotionError.
        if (currentStep != 0) {
            if (!isLivePass) {
                if (cloudwalkSDK != null) {
                    cloudwalkSDK.cwStopLivess();
                }
                mMainHandler.obtainMessage(SET_RESULT, facedirection).sendToTarget();
            }
        }
    }

    /**
     * 接口函数, 用于倒计时进行中的一些常规性操作, 包括语音提示, UI更新等功能.
     *
     * @param counter 计数器.
     */
    protected void onMotionCountDownTick(float counter) {
        // Receives the remaining seconds from FaceTimerRunnable through UPDATE_STEP_PROCRESS; with
        // a timeout of 10 it sees 10, 9 and so on down to 0.
        LogUtils.LOGI("alivedebug", " onMotionCount111 = " + counter);
    }

    /**
     * 接口函数, 用于处理对齐时的倒计时.
     *
     * @param ms 毫秒.
     */
    protected void onAlignCountDownTick(float ms) {

    }

    /**
     * 接口函数, 用于倒计时结束时进行相关的操作.
     */
    protected void onMotionCountDownEnd() {
        // Runs on the main thread from FaceTimerRunnable right after SDK liveness is stopped and
        // before SET_RESULT 703 is posted.
        LogUtils.LOGI("alivedebug", " bas base onMotionCountDownEnd ...");
    }

    //********************************************** 生命周期********************************************************************

    /**
     * 检查是否为小米mix, 如果是, 则强制竖屏启动.
     */
    protected void checkIfMiMix() {
        // The special path needs three things: the lowercased model contains "mix", the raw model
        // contains no "3", and mOrientation is 0. It then locks the screen to sensor portrait and
        // starts an orientation listener.
        String mode = Build.MODEL;
        if (mode != null && mode.toLowerCase().contains("mix")
                && !mode.contains("3")
                && (mOrientation == 0)
                ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            setUpOrientationListener();
            mIsMiMix1or2 = true;
            LOG.d("Device: MI Mix or MI Mix 2.");
        } else {
            int defaultRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // mOrientation values 0 to 3 map to portrait, landscape, reverse portrait and reverse
            // landscape; any other value keeps portrait.
            switch (mOrientation) {
                case 0:
                    defaultRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 1:
                    defaultRotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case 2:
                    defaultRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case 3:
                    defaultRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    break;
            }
            setRequestedOrientation(defaultRotation);
            LOG.d("屏幕方向: %d.", defaultRotation * 90);
        }

        // Reads the display rotation after the orientation request, as one of the Surface rotation
        // constants 0 to 3.
        mCurrentRotation = getScreenRotation();
    }

    /**
     * 检查锁屏和退出.
     */
    public void checkLockOrBack() {
        // Acts only once after onStop has marked the app as backgrounded, and it restores the flag
        // first. If a step had already begun, the check fails with a translated error code.
        if (!foreground) {
            foreground = true;
            if (!lockScreen) {
                LogUtils.LOGI(TAG, "checkLockOrBack2... currentStep " + currentStep);
                if (currentStep != 0) {
                    int errorCode = 75003901;
                    errorCode = TransferUtils.transferErrorCode(errorCode);
                    onMotionError(errorCode);
                }
            }
        }
    }

    /**
     * The permission result handling lives in ActivityPermissionCallback, which receives this
     * activity.
     */
    protected void checkPermissions() {
        PermissionCallback callback = new ActivityPermissionCallback(this);
        privateCheckPermissions(callback);
    }

    //---------------------------------------成员方法定义------------------------------------

    /**
     * 删除临时文件.
     */
    protected void deleteResultFiles() {
        // Removes both result files; the recording path is null when recording is off.
        for (String s : new String[]{mAlignImagePath, mRecordingFilePath}) {
            FileUtil.delete(s);
        }
    }

    @Override
    public void detectFaceInfo(FaceInfo[] faceInfos, int faceNum) {
        // A frame with at least one face sets mSuccess to 1, and onResume uses that value to fail
        // a check that is resumed mid-way.
        if (faceNum > 0) {
            LogUtils.LOGI("alivedebug", "faceInfo = " + faceInfos[0].toString());
            mSuccess = 1;
        }
    }

    @Override
    public void detectFinished() {

    }

    /**
     * 对齐信息回调.
     */
    @Override
    public void detectInfo(int ret) {
        // Posts at most one READYINFO per second and needs a gap of more than 1000 ms. With calls
        // at t, t+400 and t+1200, only t and t+1200 are posted, and a call exactly 1000 ms later
        // is dropped.
        long currentTimeMillis = System.currentTimeMillis();
        // 每隔一秒才发送一条对齐信息.
        if (currentTimeMillis - mLastPrepareInfoTime > 1000) {
            mLastPrepareInfoTime = currentTimeMillis;
            mMainHandler.obtainMessage(READYINFO, ret).sendToTarget();
        }
    }

    /**
     * 判定正确信息 到达下一个动作截取最优脸gif接口通知.
     */
    @Override
    public void detectLivess(int resultCode, byte[] gifImgData) {
        // Liveness and the countdown are stopped before the guards, so a callback that arrives
        // after a result or after onStop still halts both.
        cloudwalkSDK.cwStopLivess();
        stopTimerRunnable();

        if (isSetResult) {
            return;
        }
        if (isStop) {
            return;
        }

        // Codes 600 to 605 count as a completed action and move to the next step. Any other code
        // only stops liveness and the countdown.
        switch (resultCode) {
            case 600:
            case 601:
            case 602:
            case 603:
            case 604:
            case 605:
                // Uses the same class-level lock as detectReady and resetLive.
                synchronized (AliveBaseActivity.class) {
                    currentStep++;
                }
                doNextStep();
                break;
        }
    }

    /**
     * 判定停顿动作.
     */
    @Override
    public void detectReady() {

        // This callback moves the count from 0 to 1. If the main prompt has already ended, the
        // first action starts now; otherwise DETECT_READY polls every 400 ms until
        // isStartDetectFace is true.
        synchronized (AliveBaseActivity.class) {
            currentStep++;
        }

        cloudwalkSDK.cwStopLivess();
        if (isStartDetectFace) {
            doNextStep();
        } else {
            mMainHandler.sendEmptyMessageDelayed(DETECT_READY, 400);
        }
    }

    /**
     * Passes a null bundle to the abstract finishCheck.
     */
    protected void finishCheck(boolean needVideo) {
        finishCheck(needVideo, null);
    }

    protected int getScreenRotation() {
        return getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * 从启动Intent中读取检测参数.
     */
    protected void initParameters() {
        // Does nothing without a launch Intent. A missing motionCount gives 3, which setActions
        // then limits to the number of active actions, and a missing motionWeight leaves null,
        // which setActions replaces with equal weights.
        if (mStartupIntent != null) {
            mMotionCount = mStartupIntent.getIntExtra("motionCount", 3);
            LogUtils.LOGI("alivedebug", "mMotionCount = " + mMotionCount);
            mMotionWeight = mStartupIntent.getIntArrayExtra("motionWeight");
            LogUtils.LOGI("alivedebug", "mMotionWeight = " + mMotionWeight);
            setActions();
            mMotionTimeOut = mStartupIntent.getIntExtra("motionTimeout", DEFAULT_MOTION_TIMEOUT);
            LogUtils.LOGI("alivedebug", "timeOut = " + mMotionTimeOut);
            // Gives a path such as "<lib>/result/face_<millis>.jpg"; the align path below is the
            // same with "face_" replaced by "align_".
            mImagePath = String.format("%s/result/face_%s.jpg", mLibFilesDirPath, System.currentTimeMillis());
            createParentFile(mImagePath);
            LogUtils.LOGI("alivedebug", "mImagePath = " + mImagePath);
            mAlignImagePath = mImagePath.replace("face_", "align_");
            createParentFile(mAlignImagePath);
            LogUtils.LOGI("alivedebug", "mAlignImagePath = " + mAlignImagePath);
            mIsRecoding = mStartupIntent.getBooleanExtra("isRecording", DEFAULT_RECORDING_SWITCH);
            LogUtils.LOGI("alivedebug", "mIsRecoding = " + mIsRecoding);
            mLiveLanguage = mStartupIntent.getIntExtra("language", 0);
            LogUtils.LOGI("alivedebug", " lang = " + mLiveLanguage);
            // The language is applied to this activity as soon as it is read.
            I18NUtils.changeLanguage(mLiveLanguage, this);
            if (mIsRecoding) {
                mRecordingDirectorPath = String.format("%s/result/", mLibFilesDirPath);
                mRecordingFilePath = String.format("%salive.mp4", mRecordingDirectorPath);
                LogUtils.LOGI("alivedebug", "mRecordingFilePath = " + mRecordingFilePath);
                // Adds 30 to the requested duration, so the default of 10 becomes 40.
                mRecordingDuration = mStartupIntent.getIntExtra("recordDuration", DEFAULT_RECORDING_DURATION) + 30;
                LogUtils.LOGI("alivedebug", "mRecordingDuration = " + mRecordingDuration);
            }
            mIsSoundEnable = mStartupIntent.getBooleanExtra("soundEnable", true);
            LogUtils.LOGI("alivedebug", "mIsSoundEnable = " + mIsSoundEnable);
            mAlignCountDownEnable = mStartupIntent.getBooleanExtra("alignCountDownEnable", true);
            LogUtils.LOGI("alivedebug", "mAlignCountDownEnable= " + mAlignCountDownEnable);
            mTranCode = mStartupIntent.getStringExtra("tranCode");
            LogUtils.LOGI("alivedebug", "mTranCode= " + mTranCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Releases resources and stores error result 1001, then finishes without calling
        // finishCheck.
        doReleaseWithError(1001);
        finish();
    }

    /**
     * 获取帧数据并送检.
     */
    @Override
    public void onCWPreviewFrame(byte[] srcData, int previewWidth, int previewHeight, int rot, int sensorType, int mImageRotation) {
        // Every frame goes to the SDK; setPushFrame, enabled in startDetectThread and disabled at
        // the final NEXT_STEP, governs whether it is used.
        cloudwalkSDK.cwPushFrame(srcData, previewWidth, previewHeight, rot, sensorType, mImageRotation);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // The handler and sound runnable are created before privateInit so that its error paths
        // and all later steps find them.
        mMainHandler = new MainHandler(this);
        mDetectSoundRunnable = new DetectSoundRunnable(this);
        initStartupIntent();
        // If privateInit fails it has already called onMotionError, so the rest of the setup is
        // skipped.
        if (privateInit()) {
            preSet();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when stopDetect or doRealease has already released resources and set mIsRelease.
        if (!mIsRelease) {
            doRealease();
        }

        // The listener exists only when checkIfMiMix took its special path.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理检测过程中的错误.
     *
     * @param error 错误码
     */
    protected void onMotionError(int error) {
        // Releases resources and stores the error Intent first. Code 1014, or 1000 with no launch
        // Intent, finishes directly; any other code goes to finishCheck(false) so the subclass
        // reports it.
        LogUtils.LOGI(TAG, "onMotionError: %s." + LiveCheckError.getErrorDesc(error));
        doReleaseWithError(error);
        LogUtils.LOGI(TAG, "onMotionError => finishCheck.");
        if ((error == 1014)
                || ((error == 1000) && (mStartupIntent == null))) {
            finish();
        } else {
            finishCheck(false);
        }
    }

    /**
     * 接口函数, 用于处理运动过程中的人脸状态及距离相结合的情况.
     *
     * @param state    人脸状态.
     * @param distance 人脸距离.
     * @param rect     人脸坐标.
     */
    protected void onMotionState(FaceInfo.FaceState state, FaceInfo.FaceDistance distance, Rect rect) {

    }

    /**
     * 打开摄像头错误回调.
     */
    @Override
    public void onOpenCameraError() {
        // Passes 1013 directly, without TransferUtils translation.
        onMotionError(1013);
    }

    @Override
    protected void onPause() {
        LogUtils.LOGI(TAG, "base onPause.");
        super.onPause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 动作流采集完成时的回调函数.
     *
     * @param clipedBestFaceData 返回的动作流最优图(裁剪后的人脸)数据.
     * @param oriBestFace        返回的带环境的人脸图像数据.
     */
    protected void onMotionCompleted(byte[] clipedBestFaceData, String oriBestFace) {
    }

    //********************************************** request permission********************************************************************

    /**
     * 申请权限回调
     *
     * @param requestCode  ..
     * @param permissions  ..
     * @param grantResults ..
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        LogUtils.LOGI(TAG, "onRequestPermissionsResul...");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first two results, camera and write storage, decide isGranted. An interrupted
        // request returns empty arrays and counts as denied. The loop only logs each result.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 申请被中断时结果数组为空, 视为未授权.
            boolean isGranted = grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            isGranted = isGranted && grantResults[1] == PackageManager.PERMISSION_GRANTED;

            // 记录申请结果.
            for (int i = 0; i < permissions.length; i++) {
                LogUtils.LOGI(TAG, "result = " + grantResults[i] + " permission = " + permissions[i]);
                LOG.d("%s获得<%s>权限.", grantResults[i] == PackageManager.PERMISSION_GRANTED ? "已" : "未", permissions[i]);
            }

            // 回调申请结果
            if (mPermissionCallback != null) {
                mPermissionCallback.onCall(isGranted);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 恢复进入该页面 保存页面状态设置为可用.
     */
    @Override
    protected void onResume() {
        LogUtils.LOGI(TAG, "onResume...");
        super.onResume();
        // mSuccess is 1 once a face was seen. Returning here after a step had begun fails the
        // check with 1001, and mSuccess becomes 2.
        if ((currentStep > 0) && (mSuccess != 0) && (mSuccess == 1)) {
            mSuccess = 2;
            LOG.d("onResume => finishCheck.");
            onMotionError(1001);
            return;
        }
        // Clearing these flags lets detectLivess accept results again. setActions then draws a new
        // random sequence, so each resume runs a fresh sequence.
        isStop = false;
        isSetResult = false;
        setActions();
        if (mIsHasPermission) {
            LogUtils.LOGI(TAG, "mIsHasPermission...");
            resetLive();
        }
    }

    /**
     * 关闭该页面 停止摄像头及计时.
     */
    @Override
    protected void onStop() {
        LogUtils.LOGI(TAG, "onStop...");
        super.onStop();
        // Stops the camera and, if a step has begun, the countdown and pending action start.
        // isStop then makes detectLivess ignore late results, and pending messages and the sound
        // are dropped.
        if (mCwDetectPreview != null) {
            mCwDetectPreview.cwStopCamera();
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
            // Stops the stream id returned by SoundPool.play, which differs from the sample id
            // held in mCurrentStreamID.
            mSndPool.stop(mCurrentPlaySoundId);
        }

        // Marks the app as backgrounded so checkLockOrBack can fail a running check later.
        if (!isAppOnForeground()) {
            LogUtils.LOGI(TAG, "onStop foreground...");
            //app 进入后台
            foreground = false;
        }
    }

    /**
     * 检查权限.
     *
     * @param permissionCallback the permission callback
     */
    protected void privateCheckPermissions(PermissionCallback permissionCallback) {
        // Android 6.0 申请权限
        if (Build.VERSION.SDK_INT >= 23 && !privateIsGranted(PERMISSIONS)) {
            privateShouldShowRequestPermissionRationale(PERMISSIONS);

            //1，未弹出权限框前返回false，拒绝后返回true；
            //2，用户勾选了Don't ask again，则一直返回false
            //3，如果设备规范禁止权限前不需要拒绝显示rationale，一直返回false

            LOG.d(getString(R.string.bas_msg_request_permission));
            LogUtils.LOGI(TAG, "permission = " + getString(R.string.bas_msg_request_permission));
            // The callback is kept so onRequestPermissionsResult can deliver the answer after the
            // system dialog closes.
            mPermissionCallback = permissionCallback;
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
            mSuccess = 0;
        } else {
            // 当前版本低于 Android 6.0, 或已获取权限.
            permissionCallback.onCall(true);
        }
    }

    /**
     * 释放资源.
     */
    protected void releaseResource() {
        // The preview callback is detached before cwDestory, so frames stop reaching the SDK
        // before it is destroyed. Pending messages are cleared, and the sound pool is released
        // last.
        LOG.d("Release resources.");
        if (mCwDetectPreview != null) {
            mCwDetectPreview.setCWPreviewCallback(null);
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
     * Pending messages are dropped first. The sound runnable is re-armed, and the static best-face
     * data from an earlier attempt is cleared so it cannot be reused.
     */
    void resetLive() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        isPlayMain = true;
        if (mDetectSoundRunnable != null) {
            mDetectSoundRunnable.setFlag(true);
        }
        Bulider.bestFaceData = null;
        Bulider.clipedBestFaceData = null;
        isLivePass = false;
        playMain();
        isSetResult = false;
        synchronized (AliveBaseActivity.class) {
            currentStep = 0;
        }
        // playMain has already posted PLAYMAIN_END. Because this runs on the main thread, that
        // message is handled after this method returns, so the flag set to false here becomes true
        // again.
        isStartDetectFace = false;
        startDetectThread();
        if (mCwDetectPreview != null) {
            mCwDetectPreview.cwStartCamera();
            // If a preview is already running, it is stopped and shown again.
            if (mCwDetectPreview.getPreviewing()) {
                mCwDetectPreview.stopCameraPreview();
                mCwDetectPreview.showCameraPreview();
            }
        }
    }

    /**
     * 重试检测活体.
     */
    protected void retry() {
        LOG.d("Retry liveness detect.");
        // Initialization touches the window and views, so off the main thread it is posted through
        // runOnUiThread.
        boolean bMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (bMainThread) {
            if (privateInit()) {
                preSet();
            }
        } else {
            runOnUiThread(new UiThreadRetryRunnable(this));
        }
    }

    /**
     * 随机动作流.
     */
    protected void setActions() {
        // A motion count of 0 leaves an empty list. A null weight array means every action has
        // weight 1 and all 4 count. A custom array is copied into four slots: missing entries
        // become 0, entries past the fourth are ignored, and count is the number of positive
        // weights.
        execLiveList = new CopyOnWriteArrayList<>();
        if (mMotionCount == 0) {
            return;
        }
        int count = 4;
        if (mMotionWeight == null) {
            //动作流选择
            mMotionWeight = DEFAULT_MOTION_WEIGHT;
        } else {
            //自定义权重
            int weightCount = mMotionWeight.length;
            int[] temp = new int[]{0, 0, 0, 0};
            count = 0;
            for (int i = 0; i < 4; ++i) {
                if (i < weightCount) {
                    temp[i] = mMotionWeight[i];
                    if (temp[i] > 0) {
                        ++count;
                    }
                }
            }
            // The normalized four-slot array replaces the input, so a later call from onResume
            // sees this form.
            mMotionWeight = temp;
        }

        // Limits the count to between 1 and count, so it becomes count when outside that range. If
        // every weight is 0, count is 0 and the sequence is empty.
        if ((mMotionCount < 1) || (mMotionCount > count)) {
            mMotionCount = count;
        }

        // 根据每个动作的实际权重值, 计算当次有效的动作及其对应实际权重值.
        ArrayList<Integer> actions = new ArrayList<>();
        ArrayList<Integer> weights = new ArrayList<>();
        for (int i = 0; i < mMotionWeight.length; ++i) {
            if (mMotionWeight[i] > 0) {
                actions.add(DEFAULT_MOTION_SEQUENCES[i]);
                weights.add(mMotionWeight[i]);
            }
        }

        // 遍历循环
        mMotionSequences = new int[mMotionCount];
        // Example: weights {2, 0, 1} give actions [0, 2] and weights [2, 1], and a requested count
        // of 3 is cut to 2. On the first pass the total is 3: r of 1 or 2 picks action 0, and r of
        // 3 picks action 2. The picked action is removed, so the second pass chooses from what is
        // left.
        for (int i = 0; i < mMotionCount; ++i) {
            int total = 0;
            for (int weight : weights) {
                total += weight;
            }

            // Draws r uniformly from 1 to total inclusive, and the clamp below caps it at total.
            // With remaining weights {1,1,1,1}, total is 4 and r is 1..4. An r of 1 selects
            // the first remaining action, 2 the second, 3 the third and 4 the fourth.
            int r = (int) (Math.random() * total) + 1;
            if (r > total) {
                r = total;
            }

            // 选择动作
            int thresh = 0;
            // thresh is a running sum, and r falls into the slot j where the previous sum is below
            // r and r is at most the new sum.
            for (int j = 0; j < weights.size(); ++j) {
                int w = weights.get(j);
                int lowthresh = thresh;
                if (r < lowthresh) {
                    break;
                }

                thresh += w;
                if (r > thresh) {
                    continue;
                }

                mMotionSequences[i] = actions.get(j);

                // 移除已选动作
                actions.remove(j);
                weights.remove(j);

                break;
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (int action : mMotionSequences) {
            // mMotionSequences keeps the raw indices 0 to 3 used for MOTION_NAME, while
            // execLiveList receives the translated codes.
            int servre = TransferUtils.transferActionCode(action);
            execLiveList.add(servre);
            stringBuffer.append(String.format("%s, ", MOTION_NAME[action]));
        }
        // Removes the trailing ", " before the closing bracket.
        if (mMotionSequences.length > 0) {
            stringBuffer.delete(stringBuffer.length() - 2, stringBuffer.length());
        }
        LogUtils.LOGI("alivedebug", "动作序列=" + stringBuffer.append("]").toString());
    }

    /**
     * 保持屏幕常亮.
     */
    protected void setFullScreen() {
        // Keeps the screen on while this window is visible.
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void setLiveCheckCallback(ILiveCheckCallback iLiveCheckCallback) {
        mLiveCheckCallback = iLiveCheckCallback;
    }

    /**
     * 设置日志等级.
     */
    protected void setLogLevel(int logLvl) {
        LOG.setLogLevel(logLvl);
    }

    /**
     * 设置最大亮度.
     */
    protected void setMaxBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // 1f is full brightness for this window only.
        attr.screenBrightness = 1f;
        window.setAttributes(attr);
    }

    /**
     * Called in preSet before initializeView, which looks up bas_live_camera_preview, so the
     * layout set here must contain that view.
     */
    protected abstract void setRootLayout();

    public void setVisibility(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    /**
     * Uses the front camera unless the Intent asks otherwise, and the two listed model strings are
     * forced to the back camera.
     */
    protected void setupCameraFacing() {
        int defaultCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (mStartupIntent != null) {
            defaultCameraFacing = mStartupIntent.getIntExtra("cameraFacing",
                    Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        mCameraFacing = defaultCameraFacing;

        String phone = SystemUtil.getSystemModel();
        LogUtils.LOGE(TAG, "phone = " + phone);
        if ("ATH-AL00".equals(phone) || "ATH-TL00H".equals(phone)) {
            mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        LOG.d("本次检测, 使用<%s>摄像头.", mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "前置" : "后置");
    }

    /**
     * 获取屏幕方向.
     */
    protected void setupScreenRotation() {
        if (mStartupIntent != null) {
            // The default, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, has the value 0, which
            // checkIfMiMix maps to portrait.
            mOrientation = mStartupIntent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 停止检测.
     */
    protected void stopDetect() {
        // The order is: mark detection stopped, stop the preview, then release and set mIsRelease
        // so onDestroy does not release again.
        LOG.d("stopDetect.");
        // 标记停止检测.
        mIsStopDetect = true;

        // 先关闭摄像头预览.
        hidePreview();

        // 最后调用, 释放资源.
        doRealease();
    }

    /**
     * 隐藏预览.
     */
    final void hidePreview() {
        if (mCwDetectPreview != null) {
            mCwDetectPreview.stopCameraPreview();
        }
    }

    /**
     * With the flag false, a pending post of the runnable does nothing, so no countdown or SDK
     * liveness starts.
     */
    void stopDetectSoundRunable() {
        if (mDetectSoundRunnable != null) {
            mDetectSoundRunnable.setFlag(false);
        }
    }

    /**
     * 停止计时.
     */
    void stopTimerRunnable() {
        // The countdown ends at its next tick without posting a result.
        if (mFaceTimerRunnable != null) {
            mFaceTimerRunnable.setRunning(false);
        }
    }

    //--------------------------------------初始化类---------------------------------------------

    /**
     * 释放资源并标记为已释放.
     */
    final void doRealease() {
        // mIsRelease tells onDestroy that release has already happened.
        releaseResource();
        mIsRelease = true;
    }

    /**
     * Unlike doRealease, this does not set mIsRelease.
     */
    private void doReleaseWithError(int error) {
        // 只进行资源释放, 并设置返回结果.
        releaseResource();
        createErrorIntent(error);
    }

    private void getBestFace() {
        // Copies the SDK's best and next faces into the static Bulider fields that
        // doFrontFaceLivess reads. The length logging assumes each array is non-null.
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

    private void initCallBack() {
        // If no callback was set, one is looked up by transaction code. This activity then
        // registers for face info, liveness, preview frames and the camera delegate, and
        // registration needs the SDK from initCloudwalkSDK.
        if (mLiveCheckCallback == null) {
            setLiveCheckCallback(BASFaceHelper.getInstance().getCallback(mTranCode));
        }
        if (cloudwalkSDK != null) {
            cloudwalkSDK.cwFaceInfoCallback(this);
            cloudwalkSDK.cwLivessInfoCallback(this);
        }
        if (mCwDetectPreview != null) {
            mCwDetectPreview.setCWPreviewCallback(this);
            mCwDetectPreview.setDelegate(this);
        }
    }

    private void initCloudwalkSDK() {
        cloudwalkSDK = CloudwalkSDK.getInstance();
        // Any non-zero result ends the check with a translated init error; startDetectThread
        // checks initRet again before each run.
        initRet = cloudwalkSDK.cwInit(this);
        LogUtils.LOGI(TAG, "initRet = " + initRet);
        if (initRet != 0) {
            onMotionError(TransferUtils.transferSDKInitErrorCode(initRet));
        }
        LogUtils.LOGI("sdk init", "initRet = " + initRet);
    }

    private void initStartupIntent() {
        mStartupIntent = getIntent();
    }

    final void initialize() {
        // The SDK must exist before initCallBack can register callbacks on it.
        initCloudwalkSDK();
        initCallBack();
    }

    private void playDetectSound(int sound) {
        if (mSndPool != null && mIsSoundEnable) {
            // Plays at full volume, with no loop and at normal rate.
            mCurrentPlaySoundId = mSndPool.play(sound,
                    1.0f, 1.0f, 0, 0, 1.0f);
        }
        if (mMainHandler != null) {
            // Scheduled whether or not a sound played, so with sound disabled the action still
            // starts 100 ms later.
            mMainHandler.postDelayed(mDetectSoundRunnable, 100);
        }
    }

    private void playMain() {
        // startLivessDetect replaces this placeholder with a sample id for each action.
        mCurrentStreamID = 1;
        if (mSndPool != null && mIsSoundEnable && foreground) {
        }
        if (mMainHandler != null) {
            // A delay of 0 still queues the message, so isStartDetectFace becomes true only once
            // the main thread handles it.
            mMainHandler.sendEmptyMessageDelayed(PLAYMAIN_END, 0);
        }
    }

    /**
     * Pre set.
     */
    final void preSet() {
        // Variables are reset first so values from an earlier attempt, such as a retry, do not
        // carry over. That reset also clears mLiveCheckCallback, so it is looked up again.
        privateResetVariables();
        // 初始化日志级别.
        setLogLevel(LOG_LEVEL);
        // 初始化最大亮度
        setMaxBrightness();
        // 保持屏幕常亮
        setFullScreen();
        // 初始化工作区
        initWorkspacePath();
        // 设置根布局
        setRootLayout();
        // 初始化参数
        initParameters();
        // Created after initParameters and before the views; each preSet makes a new pool and a
        // new poolMap.
        initSoundPool(this);
        // 初始化视图
        initializeView();
        // 申请权限 注意：先权限申请再摄像头初始化.
        checkPermissions();
    }

    /**
     * 初始化资源.
     *
     * @return 若初始化失败, 则返回false.
     */
    final boolean privateInit() {
        // Must run first so the error messages used by onMotionError below can be resolved.
        LiveCheckError.init(this);
        // 启动无效时, 关闭页面
        if (mStartupIntent == null) {
            LOG.w("启动Intent为null，可能为系统异常.");
            onMotionError(1000);
            return false;
        }

        // 设定屏幕方向.
        setupScreenRotation();
        // 小米Mix特殊处理
        checkIfMiMix();
        // cpu ABI 适配
        if (!DeviceUtils.isCPULibSupport()) {
            // 1014 makes onMotionError finish the activity directly, without calling finishCheck.
            onMotionError(1014);
            return false;
        }

        setupCameraFacing();

        return true;
    }

    private boolean privateIsGranted(String[] permissions) {
        // An empty or null array counts as granted. checkSelfPermission is only reached from
        // privateCheckPermissions after the SDK 23 check, because the && short-circuits.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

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

    private boolean privateShouldShowRequestPermissionRationale(String[] permissions) {
        // Returns false as soon as any permission should show a rationale, and true otherwise,
        // including for an empty or null array.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            boolean rationale = shouldShowRequestPermissionRationale(permission);
            if (rationale) {
                return false;
            }
        }
        return true;
    }

    private String setPublicFilePath() {
        // Builds "<disk cache>/cloudwalk/<yyMMddHHmmss>_live" and creates it.
        StringBuilder builder = new StringBuilder();
        String path = builder.append(FileUtil.getDiskCachePath(this))
                .append(File.separator)
                .append("cloudwalk")
                .append(File.separator)
                .append(sdf.format(new Date()))
                .append("_live")
                .toString();
        FileUtil.mkDir(path);
        return path;
    }

    private OrientationEventListener mOrientationListener;

    private void setUpOrientationListener() {
        // Any old listener is disabled before being replaced, so only one stays active.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        mOrientationListener = new ScreenOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
        // The listener is enabled only when the device can report orientation.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    private void setupCallback() {
        // Does the same callback lookup as initCallBack but without registering anything with the
        // SDK.
        if (mLiveCheckCallback == null) {
            setLiveCheckCallback(BASFaceHelper.getInstance()
                    .getCallback(mTranCode));
        }
    }

    private void showReadyInfo(int ret) {
        // Runs from READYINFO after detectInfo has stored a nonzero time, so every throttled
        // value, including 0, reaches onMotionAlignError.
        if (ret != 0 || mLastPrepareInfoTime != 0) {
            onMotionAlignError(ret);
        }
    }

    final void startDetectThread() {
        // After a successful init, clears the previous best face, selects live detection, resets
        // the target and turns frame pushing on; otherwise the check ends with the init error.
        if (initRet == 0 && cloudwalkSDK != null) {
            clearBestFace();
            cloudwalkSDK.setWorkType(CloudwalkSDK.DetectType.LIVE_DETECT);
            cloudwalkSDK.cwResetLivenessTarget();
            cloudwalkSDK.setStageflag(1);
            cloudwalkSDK.setPushFrame(true);
        } else {
            onMotionError(TransferUtils.transferSDKInitErrorCode(initRet));
        }
    }

    private void startLivessDetect(int at) {
        // The type is stored for DetectSoundRunnable to pass to cwStartLivess. Values 0 to 3
        // follow the MOTION_NAME order; any other value returns before a sound plays or the
        // runnable is posted, so no countdown starts.
        currentLivessType = at;

        // 动作类型与MOTION_NAME顺序一致: 眨眼, 张嘴, 左转, 右转.
        switch (at) {
            case 0:
                mCurrentStreamID = poolMap.get("eye_blink");
                break;
            case 1:
                mCurrentStreamID = poolMap.get("mouth_open");
                break;
            case 2:
                mCurrentStreamID = poolMap.get("head_left");
                break;
            case 3:
                mCurrentStreamID = poolMap.get("head_right");
                break;
            default:
                return;
        }
        playDetectSound(mCurrentStreamID);
    }

    private void startTimerRunnable(int timeout) {
        // A new countdown is created for each action, and its first tick runs immediately.
        mFaceTimerRunnable = new FaceTimerRunnable(timeout, this, mSndPool, poolMap, mCurrentStreamID);
        mMainHandler.postDelayed(mFaceTimerRunnable, 0);
    }

    private void updateCount(int countDown) {
        onMotionCountDownTick(countDown);
    }

    private void updateStepLayout(int next) {
        LogUtils.LOGI(TAG, "currentStep = " + currentStep);
        onMotionUpdate(currentStep, next);
    }

    /**
     * Holds the activity weakly so a queued post does not keep it alive.
     */
    public static class DetectSoundRunnable implements Runnable {
        private boolean flag = true; // Flag indicating whether the task is running
        private final WeakReference<AliveBaseActivity> mActivity;

        public DetectSoundRunnable(AliveBaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (!flag) {
                return;
            }
            AliveBaseActivity activity = mActivity.get();
            // Runs 100 ms after the prompt sound starts. It begins the per-action countdown, then
            // starts liveness for the action chosen in startLivessDetect. After setFlag(false),
            // every later run does nothing until setFlag(true).
            activity.startTimerRunnable(activity.mMotionTimeOut);
            // cwStartLivess receives the type stored by startLivessDetect just before the sound
            // played.
            activity.cloudwalkSDK.cwStartLivess(activity.currentLivessType);
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * With a timeout of 10, ticks send 10, 9 and so on down to 0 one second apart, 11 messages in
     * all. After 0 is sent, remainingCount reaches -1, so liveness stops, onMotionCountDownEnd
     * runs and SET_RESULT 703 is posted.
     */
    static class FaceTimerRunnable implements Runnable {
        private final SoundPool soundPool;
        private final Map<String, Integer> soundPoolMap;
        private final WeakReference<AliveBaseActivity> activityRef;
        boolean running = true;
        int remainingCount;
        private final int initialCount;
        private final int streamId;

        public FaceTimerRunnable(int count, AliveBaseActivity activity, SoundPool soundPool,
                                 Map<String, Integer> soundPoolMap, int currentStreamId) {
            remainingCount = count;
            initialCount = count;
            activityRef = new WeakReference<>(activity);
            this.soundPool = soundPool;
            this.soundPoolMap = soundPoolMap;
            this.streamId = currentStreamId;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            AliveBaseActivity activity = activityRef.get();
            // When running is false or the activity is gone, the tick ends without reposting or
            // posting a result.
            if (running && activity != null) {
                activity.mMainHandler.obtainMessage(UPDATE_STEP_PROCRESS, remainingCount).sendToTarget();
                remainingCount--;
                if (remainingCount >= 0) {
                    activity.mMainHandler.postDelayed(activity.mFaceTimerRunnable, 1000);
                } else {
                    if (activity.cloudwalkSDK != null) {
                        activity.cloudwalkSDK.cwStopLivess();
                    }
                    activity.onMotionCountDownEnd();
                    activity.mMainHandler.obtainMessage(SET_RESULT, 703).sendToTarget();
                }
            }
        }
    }

    public void initSoundPool(Context context) {
        poolMap = new HashMap<>();
        // A maximum of 1 stream means each new play replaces the one still sounding.
        mSndPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        mSndPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this));
        // load returns sample ids immediately while the decoding finishes later, which
        // SoundLoadCompleteListener is told about.
        poolMap.put("mouth_open", mSndPool.load(context, R.raw.cloudwalk_live_mouth, 1));
        poolMap.put("head_left", mSndPool.load(context, R.raw.cloudwalk_live_left, 1));
        poolMap.put("head_right", mSndPool.load(context, R.raw.cloudwalk_live_right, 1));
        poolMap.put("eye_blink", mSndPool.load(context, R.raw.cloudwalk_live_eye, 1));
    }

    public void releaseSoundPool() {
        // The listener is removed before release, and the null field lets playDetectSound and
        // onStop skip the pool afterwards.
        if (mSndPool != null) {
            mSndPool.setOnLoadCompleteListener(null);
            mSndPool.release();
            mSndPool = null;
        }
    }

    protected boolean initWorkspacePath() {
        // Returns true even when the root path is null and no directory was made.
        mRootPath = setPublicFilePath();
        if (mRootPath != null) {
            mLibFilesDirPath = String.format("%s/%s", mRootPath, "bas-face");
            File libFileDir = new File(mLibFilesDirPath);
            if (!libFileDir.exists()) {
                libFileDir.mkdirs();
            }
        }
        return true;
    }

    protected void initializeView() {
        // The cast and the calls below need setRootLayout to have set a layout with this id.
        mCwDetectPreview = (BASPreviewView) findViewById(R.id.bas_live_camera_preview);
        mCwDetectPreview.setVisibility(View.VISIBLE);
        Configuration cfg = getResources().getConfiguration();
        // This is the Configuration orientation (portrait or landscape), separate from
        // mOrientation read from the Intent.
        orientation = cfg.orientation;
        mCwDetectPreview.setScreenOrientation(orientation);
        mCwDetectPreview.setCaremaId(mCameraFacing);

    }

    /**
     * True only when a process named like this package has IMPORTANCE_FOREGROUND; a null process
     * list gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public boolean isDetectAttack(int error) {
        // True only for these six codes.
        return error == 700
                || error == 701
                || error == 702
                || error == 703
                || error == 704
                || error == 75003901;
    }

    /**
     * Created in onCreate on the main thread, so messages are handled on the main looper. The weak
     * reference stops queued messages from keeping a destroyed activity alive.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<AliveBaseActivity> activityRef;

        public MainHandler(AliveBaseActivity alivebase) {
            activityRef = new WeakReference<AliveBaseActivity>(alivebase);
        }

        @Override
        public void handleMessage(Message msg) {
            AliveBaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case PLAYMAIN_END:
                    activity.isStartDetectFace = true;
                    break;
                case NEXT_STEP:
                    // On the last step, frame pushing stops and the best face is collected, and it
                    // is verified only when antiHackMethod is 1. Otherwise the action at index
                    // currentStep - 1 starts, so after detectReady step 1 runs execLiveList[0].
                    if (activity.totalStep == activity.currentStep) {
                        activity.cloudwalkSDK.setPushFrame(false);
                        activity.getBestFace();
                        if (Bulider.antiHackMethod == 1) {
                            activity.doFrontFaceLivess();
                        }
                    } else {
                        // Start liveness detection
                        activity.startLivessDetect(activity.execLiveList.get(activity.currentStep - 1));
                    }
                    break;
                case UPDATE_STEP_PROCRESS:
                    activity.updateCount((int) msg.obj);
                    break;
                case READYINFO:
                    activity.showReadyInfo((int) msg.obj);
                    break;
                case UPDATESTEPLAYOUT:
                    // The check skips an empty sequence, which happens when the motion count is 0.
                    if (activity.execLiveList != null && activity.execLiveList.size() > 0) {
                        activity.updateStepLayout(activity.execLiveList.get(activity.currentStep - 1));
                    }
                    break;
                case SET_RESULT:
                    // Both local codes (618, 703) and SDK values are translated before
                    // onMotionError receives them.
                    int errorCode = (int) msg.obj;
                    LogUtils.LOGI("alivedebug", "errorCode = " + errorCode);
                    activity.onMotionError(TransferUtils.transferErrorCode(errorCode));
                    break;
                case DETECT_READY:
                    // Earlier DETECT_READY messages are removed before deciding, so only one poll
                    // is ever queued; it also waits for a motion count above 0.
                    this.removeMessages(DETECT_READY);
                    if (activity.isStartDetectFace && activity.mMotionCount > 0) {
                        activity.doNextStep();
                    } else {
                        this.sendEmptyMessageDelayed(DETECT_READY, 400);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 检测结束回调.
     */
    public abstract void finishCheck(boolean needVideo, Bundle bundle);
}
