/*
 * Count-down timer that writes the remaining whole seconds into the TextView it was given on every
 * tick. When time runs out it calls an optional finish listener, which may be set after
 * construction as long as it is in place before the timer ends.
 */
package com.midanor.dthealthcode.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownUtils extends CountDownTimer {
    /**
     * 引用布局
     */
    private TextView mTvCountDown;

    /**
     * 实例化
     * @param millisInFuture 总时长
     * @param countDownInterval 间隔时长
     */
    public CountDownUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTvCountDown = textView;
    }


    /**
     * 执行
     * @param millisUntilFinished 剩余时间
     */
    @Override
    public void onTick(long millisUntilFinished) {
        mTvCountDown.setTextColor(Color.parseColor("#3e3e3e"));
        // Integer division truncates, so 4999 ms left shows as 4s.
        mTvCountDown.setText("系统将在" + millisUntilFinished / 1000 + "s后跳转到首页");
    }

    /**
     * 结束
     */
    @Override
    public void onFinish() {
        if (listener != null) {
            listener.finish();
        }
    }


    /**
     * 设置定时完成后回调
     *
     * @param listener Listener对象
     */
    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    private OnFinishListener listener;

    /**
     * 定时完成后回调接口
     */
    public interface OnFinishListener {
        void finish();
    }
}
