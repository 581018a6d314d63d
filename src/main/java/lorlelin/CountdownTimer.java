package lorlelin;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 自定义倒计时器。
 *
 */
public abstract class CountdownTimer {
    /**
     * 毫秒数
     */
    private final long millisInFuture;
    /**
     * 时间间隔
     */
    private final long countdownInterval;

    private long stopTimeMs;

    private boolean cancelled = false;

    private boolean started = false;

    private static final int MSG_TICK = 1;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    /**
     * 不会自动结束的计时器：每隔countDownInterval回调一次onTick，直到cancel
     */
    public CountdownTimer(long countDownInterval) {
        // Repeating mode: millisInFuture is fixed one above the interval and started is set. Each
        // tick reports interval+1 (1000 gives onTick(1001)), and onFinish is never reached.
        this.millisInFuture = countDownInterval + 1;
        this.countdownInterval = countDownInterval;
        this.started = true;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        mHandler.removeMessages(MSG_TICK);
    }

    /**
     * Start the countdown.
     * @param delayMillis
     */
    public final synchronized CountdownTimer startDelayed(long delayMillis) {
        cancelled = false;
        if(millisInFuture <= 0 && !started) {
            onFinish();
            return this;
        }
        // The deadline counts from this call, not from the end of the delay: 10000 with a 3000
        // delay leaves about 7000 at the first tick.
        stopTimeMs = SystemClock.elapsedRealtime() + millisInFuture;
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TICK), delayMillis);
        return this;
    }

    /**
     * Start the countdown.
     */
    public final synchronized CountdownTimer start() {
        cancelled = false;
        // A finite timer with no time left finishes synchronously without posting a message.
        if(millisInFuture <= 0 && !started) {
            onFinish();
            return this;
        }
        stopTimeMs = SystemClock.elapsedRealtime() + millisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    /**
     * Uses the looper of the thread that constructs the timer, and callbacks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                // A tick already dequeued before cancel() ran is dropped here.
                if(cancelled) {
                    return;
                }
                long interval = 0;
                long millisLeft = 0;
                if(started) {
                    millisLeft = millisInFuture;
                }else {
                    millisLeft = stopTimeMs - SystemClock.elapsedRealtime();
                }
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    final long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;

                    // The last stretch is shortened to the remaining time so onFinish fires on
                    // schedule.
                    if (millisLeft < countdownInterval) {
                        interval = millisLeft - tickDuration;
                        if(interval < 0) interval = 0;
                    }else {
                        interval = countdownInterval - tickDuration;
                        // A slow onTick skips whole intervals. With an interval of 1000, a 2500 ms
                        // tick gives -1500, then -500, then a 500 ms wait.
                        while (interval < 0) {
                            interval += countdownInterval; // add frame(s) to catch up
                        }
                    }

                    sendMessageDelayed(obtainMessage(MSG_TICK), interval);
                }
            }
        }
    };
}
