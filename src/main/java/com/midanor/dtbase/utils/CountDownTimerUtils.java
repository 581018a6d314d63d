package com.midanor.dtbase.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Locks a "get code" button while a sent SMS code is fresh: the button is disabled and shows the
 * seconds left, then is enabled again with "重新获取".
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;
    private String mTickTextColor;
    private String mFinishedTextColor;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    /**
     * A colour Color.parseColor reads ("#1677ff"), used while counting down.
     */
    public void setTickTextColor(String color) {
        mTickTextColor = color;
    }

    /**
     * A colour Color.parseColor reads, used once the button is usable again.
     */
    public void setFinishedTextColor(String color) {
        mFinishedTextColor = color;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setClickable(false);
        // Rounded up, so a 60 s lock starts at 60 and never shows 0.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
        if (mTickTextColor != null) {
            mTextView.setTextColor(Color.parseColor(mTickTextColor));
        }
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setEnabled(true);
        mTextView.setClickable(true);
        if (mFinishedTextColor != null) {
            mTextView.setTextColor(Color.parseColor(mFinishedTextColor));
        }
    }
}
