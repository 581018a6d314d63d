/*
 * Counts down on a TextView, showing "N 秒后自动刷新" each tick with the seconds digits in red and the
 * rest in grey. The view is kept selected while the count runs. onFinish clears the selection and
 * calls the optional OnFinishListener. Start and cancel come from CountDownTimer, so the caller
 * controls timing through the constructor's total and interval.
 */
package com.midanor.dtcard.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class QrCountDownUtils extends CountDownTimer {
    private TextView mAppCompatButton;
    private OnFinishListener listener;
    /**
     * @param millisInFuture    总时长
     * @param countDownInterval 间隔时间
     *                          用于更新UI
     */
    public QrCountDownUtils(final TextView appCompatButton, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mAppCompatButton = appCompatButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mAppCompatButton == null) {
            return;
        }
        mAppCompatButton.setSelected(true);
        // Integer division drops the remainder: 9,800 ms left shows 9.
        long time = millisUntilFinished / 1000;
        // 设置sp部分显示的字体范围
        int end = -1;
        // end is the index of the last digit: 15 seconds gives end 1, so characters 0 to 1 turn
        // red, and 9 seconds gives end 0.
        if (time >= 10) {
            end = 1;
        } else {
            end = 0;
        }
        //需要显示的总文本
        mAppCompatButton.setText(time + " 秒后自动刷新");
        mAppCompatButton.setTextColor(Color.parseColor("#CBCFD9"));

        //需要显示的文本
        SpannableString spannableString = new SpannableString(mAppCompatButton.getText().toString());
        //秒数部分标红
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E02020")), 0, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mAppCompatButton.setText(spannableString);

    }

    @Override
    public void onFinish() {
        // The listener is optional, and the view is still deselected when none is set.
        if (listener != null) {
            listener.finish();
        }
        if (mAppCompatButton != null) {
            mAppCompatButton.setSelected(false);
        }
    }

    public interface OnFinishListener {
        void finish();
    }

    /**
     * May be set at any time before the timer finishes, since onFinish reads it only then.
     */
    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }
}
