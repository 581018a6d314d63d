/*
 * setMax and setProgress keep progress within 0 to max and redraw. onDraw fits the largest square
 * inside the padding and draws a full track ring in it. It then draws the progress arc over the
 * track; the subclass reads the same ring bounds through getRingBounds.
 */
package com.icbc.bas.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条. A ring whose arc, clockwise from the top, shows progress out of max.
 */
public class RoundProgressBar extends View {

    private static final int TRACK_COLOR = 0xFFE0E4EA;
    private static final int PROGRESS_COLOR = 0xFF2E7DFF;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingBounds = new RectF();
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4dp stroke, converted to pixels, for both the track and the progress ring.
        float ringWidth = 4 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(ringWidth);
        mTrackPaint.setColor(TRACK_COLOR);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(ringWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(PROGRESS_COLOR);
    }

    public synchronized void setMax(int max) {
        // A negative max becomes 0, and progress is pulled down to fit: progress 8 with a new max
        // 5 becomes 5.
        mMax = Math.max(max, 0);
        mProgress = Math.min(mProgress, mMax);
        invalidate();
    }

    public synchronized int getMax() {
        return mMax;
    }

    /** Kept within 0..max. */
    public synchronized void setProgress(int progress) {
        // Clamped both ways: with max 10, progress 12 becomes 10 and -3 becomes 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset on every side, since a stroke straddles its path and would
        // otherwise be clipped at the square's edges.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        // The side of the largest square inside the padding; left and top center it in the
        // leftover space.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mRingBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(mRingBounds, mTrackPaint);
        // With max 0 only the track is drawn, avoiding a division by zero.
        if (mMax > 0) {
            // Starts at -90 degrees (the top) and sweeps clockwise: progress 3 of 10 gives
            // 360f*3/10 = 108 degrees.
            canvas.drawArc(mRingBounds, -90, 360f * getProgress() / mMax, false, mProgressPaint);
        }
    }

    /**
     * The ring's box as of the last onDraw, used by subclasses to place their content.
     */
    protected RectF getRingBounds() {
        return mRingBounds;
    }
}
