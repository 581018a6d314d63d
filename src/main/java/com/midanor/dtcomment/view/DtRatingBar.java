package com.midanor.dtcomment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars in a row showing a rating from 0 to 5; a fraction fills part of a star (4.3 fills
 * four stars and a third of the fifth). The stars are as tall as the view (16 dp when its height
 * wraps). While enabled, a touch or drag sets the rating to the half star under the finger and
 * tells the listener; lists that only show a rating disable it in their layouts, so taps there
 * reach the row.
 */
public class DtRatingBar extends View {

    public interface OnRatingChangeListener {
        /**
         * rating: 0.5 to 5 in half steps; stars: the stars lit, the rating rounded up.
         */
        void onChange(float rating, int stars);
    }

    private static final int STAR_COUNT = 5;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;
    private static final int FULL_COLOR = 0xFFFFA800;

    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRating;
    private OnRatingChangeListener mListener;

    public DtRatingBar(Context context) {
        this(context, null);
    }

    public DtRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmptyPaint.setColor(EMPTY_COLOR);
        mFullPaint.setColor(FULL_COLOR);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        mRating = Math.max(0f, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public void setRating(int rating) {
        setRating((float) rating);
    }

    /**
     * A rating as the backend sends it, e.g. "4.5"; empty or not a number shows no star.
     */
    public void setRating(String rating) {
        float value = 0f;
        if (rating != null) {
            try {
                value = Float.parseFloat(rating.trim());
            } catch (NumberFormatException e) {
                value = 0f;
            }
        }
        setRating(Float.isNaN(value) ? 0f : value);
    }

    private int starSize() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int gap() {
        return starSize() / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = getPaddingTop() + getPaddingBottom();
        int defaultSize = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        int height = resolveSize(defaultSize + padding, heightMeasureSpec);
        int size = height - padding;
        int width = STAR_COUNT * size + (STAR_COUNT - 1) * (size / 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = starSize();
        if (size <= 0) {
            return;
        }
        starPath(size);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap());
            canvas.save();
            canvas.translate(left, getPaddingTop());
            canvas.drawPath(mStar, mEmptyPaint);
            float fill = Math.max(0f, Math.min(1f, mRating - i));
            if (fill > 0f) {
                canvas.clipRect(0f, 0f, size * fill, size);
                canvas.drawPath(mStar, mFullPaint);
            }
            canvas.restore();
        }
    }

    /** A five-pointed star filling a square of the given side. */
    private void starPath(int size) {
        mStar.reset();
        float c = size / 2f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? c : c * 0.45f;
            float x = c + (float) (r * Math.cos(angle));
            float y = c + (float) (r * Math.sin(angle)) + c * 0.1f;
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int step = starSize() + gap();
            if (step > 0) {
                float x = Math.max(0f, event.getX() - getPaddingLeft());
                float rating = Math.max(0.5f, Math.min(STAR_COUNT, (float) Math.ceil(x * 2 / step) / 2f));
                if (rating != mRating) {
                    setRating(rating);
                    if (mListener != null) {
                        mListener.onChange(rating, (int) Math.ceil(rating));
                    }
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }
}
