/*
 * Parses the caller's JSON settings string for a liveness check into typed fields with defaults,
 * then copies them into an Intent as extras. The constructor does all the parsing once, and the
 * getters only return the stored values. setupConfig writes the values back out under the same key
 * names, so the started screen can read them. The parsed JSONObject is kept so subclasses can read
 * further keys from it and so the original text can be forwarded whole.
 */
package com.icbc.bas.face.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BASFaceBaseConfig {
    public static final String BAS_LIVE_MOTION_COUNT = "motionCount";

    public static final String BAS_LIVE_MOTION_TIMEOUT = "motionTimeout";

    public static final String BAS_LIVE_IS_RECORDING = "isRecording";

    public static final String BAS_LIVE_RECORD_DURATION = "recordDuration";

    public static final String BAS_LIVE_SOUND_ENABLE = "soundEnable";

    public static final String BAS_LIVE_MOTION_WEIGHT = "motionWeight";

    public static final String BAS_LIVE_ALIGN_COUNT_DOWN_ENABLE = "alignCountDownEnable";

    public static final String BAS_LIVE_CAMERA_FACING = "cameraFacing";

    public static final String BAS_LIVE_ORIENTATION = "orientation";

    public static final String PARAMS_FROM_INVOKER = "paramsFromInvoker";

    /**
     * These defaults apply when a key is absent. The switches are ints because the JSON flags are
     * read as numbers, where any nonzero value means on.
     */
    public static final int DEFAULT_MOTION_COUNT = 3;

    public static final int DEFAULT_MOTION_TIMEOUT = 10;

    public static final int DEFAULT_RECORDING_SWITCH = 0;

    public static final int DEFAULT_SOUND_TIPS_SWITCH = 1;

    /**
     * This is the parsed settings object. It is never null after construction, because malformed
     * input replaces it with an empty object.
     */
    protected JSONObject mConfigObject;

    protected boolean mAlignCountDownEnable;

    protected int mCameraFacing;

    protected int mMotionCount;

    protected int mMotionTimeOut;

    protected int[] mMotionWeight;

    protected boolean mIsRecoding;

    protected boolean mIsSoundEnable;

    protected int mRecordDuration;

    protected String mOtherParams;

    protected int mOrientation;

    public int getMotionCount() {
        return mMotionCount;
    }

    public int getMotionTimeOut() {
        return mMotionTimeOut;
    }

    public boolean isRecoding() {
        return mIsRecoding;
    }

    public int getRecordDuration() {
        return mRecordDuration;
    }

    public boolean isSoundEnable() {
        return mIsSoundEnable;
    }

    public BASFaceBaseConfig() {
        this("{}");
    }

    public BASFaceBaseConfig(String lvConfig) {
        // A null or blank string is treated as an empty object, so every optInt below falls back
        // to its default instead of throwing.
        if (lvConfig == null || "".equals(lvConfig.trim())) {
            lvConfig = "{}";
        }
        try {

            mConfigObject = new JSONObject(lvConfig);

            mMotionCount = mConfigObject.optInt(BAS_LIVE_MOTION_COUNT,
                    DEFAULT_MOTION_COUNT);
            // Counts outside 1 to 4 are replaced rather than clamped, so a count of 7, or of 0,
            // becomes 3.
            if (mMotionCount < 1 || mMotionCount > 4) {
                mMotionCount = DEFAULT_MOTION_COUNT;
            }

            mMotionTimeOut = mConfigObject.optInt(BAS_LIVE_MOTION_TIMEOUT,
                    DEFAULT_MOTION_TIMEOUT);

            mIsRecoding = mConfigObject.optInt(BAS_LIVE_IS_RECORDING,
                    DEFAULT_RECORDING_SWITCH) != 0;

            // The default duration uses the already validated count, so it must come after the
            // count check. With the defaults it is 10 times 3 = 30, and with motionCount 9 and
            // motionTimeout 5 it is 5 times 3 = 15.
            mRecordDuration = mConfigObject.optInt(BAS_LIVE_RECORD_DURATION,
                    mMotionTimeOut * mMotionCount);

            mIsSoundEnable = mConfigObject.optInt(BAS_LIVE_SOUND_ENABLE,
                    DEFAULT_SOUND_TIPS_SWITCH) != 0;

            // Unlike the other switches, the align count-down stays off unless the key is given.
            mAlignCountDownEnable = mConfigObject.optInt(
                    BAS_LIVE_ALIGN_COUNT_DOWN_ENABLE, 0) != 0;

            JSONArray weightArray = mConfigObject
                    .optJSONArray(BAS_LIVE_MOTION_WEIGHT);
            // Weights are optional. Without the key, mMotionWeight stays null and setupConfig
            // leaves it out, and any non-numeric entry reads as 0.
            if (weightArray != null) {
                mMotionWeight = new int[weightArray.length()];
                for (int i = 0; i < weightArray.length(); i++) {
                    mMotionWeight[i] = weightArray.optInt(i);
                }
            }

            mCameraFacing = mConfigObject.optInt(BAS_LIVE_CAMERA_FACING,
                    Camera.CameraInfo.CAMERA_FACING_FRONT);

            mOrientation = mConfigObject.optInt(BAS_LIVE_ORIENTATION,
                    Configuration.ORIENTATION_UNDEFINED);


        } catch (JSONException e) {
            // On a parse error the config is read as an empty object, so every setting takes its
            // default.
            e.printStackTrace();
            mConfigObject = new JSONObject();
            mMotionCount = DEFAULT_MOTION_COUNT;
            mMotionTimeOut = DEFAULT_MOTION_TIMEOUT;
            mIsRecoding = DEFAULT_RECORDING_SWITCH != 0;
            mRecordDuration = mMotionTimeOut * mMotionCount;
            mIsSoundEnable = DEFAULT_SOUND_TIPS_SWITCH != 0;
            mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            mOrientation = Configuration.ORIENTATION_UNDEFINED;
        }
    }

    /**
     * Copies the settings into the given intent and returns that same intent, so the call can be
     * chained. The raw JSON text also travels under PARAMS_FROM_INVOKER, so keys this class does
     * not parse still reach the receiver.
     */
    public Intent setupConfig(Intent intent){
        intent.putExtra(BAS_LIVE_MOTION_COUNT, getMotionCount());
        intent.putExtra(BAS_LIVE_MOTION_TIMEOUT, getMotionTimeOut());
        intent.putExtra(BAS_LIVE_IS_RECORDING, isRecoding());
        intent.putExtra(BAS_LIVE_RECORD_DURATION, getRecordDuration());
        intent.putExtra(BAS_LIVE_SOUND_ENABLE, isSoundEnable());
        intent.putExtra(BAS_LIVE_ALIGN_COUNT_DOWN_ENABLE, isAlignCountDownEnable());
        intent.putExtra(BAS_LIVE_CAMERA_FACING, getCameraFacing());
        intent.putExtra(BAS_LIVE_ORIENTATION, getOrientation());
        intent.putExtra(BAS_LIVE_ALIGN_COUNT_DOWN_ENABLE, isAlignCountDownEnable());
        intent.putExtra(PARAMS_FROM_INVOKER, mConfigObject.toString());
        if (mMotionWeight != null) {
            intent.putExtra(BAS_LIVE_MOTION_WEIGHT, getMotionWeight());
        }
        return intent;
    }
    public int[] getMotionWeight() {
        return mMotionWeight;
    }

    public boolean isAlignCountDownEnable() {
        return mAlignCountDownEnable;
    }

    public int getCameraFacing() {
        return mCameraFacing;
    }

    public int getOrientation() {
        return mOrientation;
    }
}
