package com.icbc.bas.face.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.icbc.bas.face.R;
import com.icbc.bas.face.base.BASFaceBaseActivity;
import com.icbc.bas.face.base.Result;
import com.icbc.bas.face.main.BASFaceConfig;
import com.icbc.bas.face.view.RoundProgressBarWidthNumber;

/**
 * 活体检测界面, started by BASFaceHelper.startLiveCheckService. Shows the camera preview under the
 * face frame, the motion to make with its seconds left, and a back button (which cancels with
 * BAS_ERROR_USER_CANCEL). The outcome goes back to the caller once, always as RESULT_OK: the
 * bas_result_success extra tells it apart, and a failure carries bas_result_error_code and
 * bas_result_error_message.
 */
public class BASFaceActivity extends BASFaceBaseActivity {

    private TextView mTipText;
    private RoundProgressBarWidthNumber mCountDown;
    private boolean mResultSent;

    @Override
    protected void setRootLayout() {
        setContentView(R.layout.bas_activity_face);
    }

    @Override
    protected void initParameters() {
        super.initParameters();
        // The prompt sounds' language (BASFaceConfig's "language": 0 Mandarin, 1 Cantonese,
        // 2 English); initSoundPool reads it next.
        Intent intent = getIntent();
        if (intent != null) {
            mLiveLanguage = intent.getIntExtra(BASFaceConfig.BAS_LIVE_LANGUAGE, BASFaceConfig.DEFAULT_LIVE_LANGUAGE);
        }
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        mTipText = (TextView) findViewById(R.id.bas_tv_tip);
        mCountDown = (RoundProgressBarWidthNumber) findViewById(R.id.bas_pb_count_down);
        findViewById(R.id.actionbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onMotionUpdate(int currentStep, int motion) {
        super.onMotionUpdate(currentStep, motion);
        int tip = motionTip(motion);
        if (tip != 0) {
            mTipText.setText(tip);
        }
        mCountDown.setMax(mMotionTimeOut);
        mCountDown.setProgress(mMotionTimeOut);
        mCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMotionCountDownTick(float countDown) {
        super.onMotionCountDownTick(countDown);
        mCountDown.setProgress((int) countDown);
    }

    /** The prompt for a motion: 0 blink, 1 open mouth, 2 turn left, 3 turn right; else 0. */
    private static int motionTip(int motion) {
        switch (motion) {
            case 0:
                return R.string.cloudwalk_live_eye;
            case 1:
                return R.string.cloudwalk_live_mouth;
            case 2:
                return R.string.cloudwalk_live_headleft;
            case 3:
                return R.string.cloudwalk_live_headright;
            default:
                return 0;
        }
    }

    @Override
    public void finishCheck(boolean isSuccess, Bundle bundle) {
        if (!isSuccess) {
            deleteResultFiles();
        }
        if (mResultSent) {
            return;
        }
        mResultSent = true;
        // The error or success intent set before keeps its extras.
        if (mResultIntent == null) {
            mResultIntent = new Intent();
        }
        mResultIntent.putExtra(Result.BAS_RESULT_SUCCESS, isSuccess);
        if (bundle != null) {
            mResultIntent.putExtra(Result.USER_RESULT_DATA, bundle);
        }
        setResult(RESULT_OK, mResultIntent);
        finish();
    }
}
