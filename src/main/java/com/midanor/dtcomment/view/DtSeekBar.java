package com.midanor.dtcomment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin horizontal bar filled from the left by a share from 0 to 1 (the part of all ratings
 * given at one star level); it only shows, and is 4 dp high when its height wraps.
 */
public class DtSeekBar extends View {

    private static final int TRACK_COLOR = 0xFFEEEEEE;
    private static final int FILL_COLOR = 0xFFFFA800;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mRating;

    public DtSeekBar(Context context) {
        this(context, null);
    }

    public DtSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(TRACK_COLOR);
        mFillPaint.setColor(FILL_COLOR);
    }

    public float getRating() {
        return mRating;
    }

    /** The share filled; NaN (no ratings at all) and values outside 0..1 are held to 0..1. */
    public void setRating(float rating) {
        mRating = Float.isNaN(rating) ? 0f : Math.max(0f, Math.min(1f, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2f;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        if (mRating > 0f) {
            mRect.right = left + (right - left) * mRating;
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        }
    }
}
