/*
 * setProgress clamps the value and redraws. onDraw takes the padded width, minus room for the
 * label and a gap on each side of it, and splits it by progress. A thicker reached line runs from
 * the left, the label follows its end, and a thinner unreached line runs on to the right edge. The
 * wanted height comes from the text size.
 */
package com.midanor.dtmaterials.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin horizontal bar with the percentage written at the end of its filled part: the storage
 * used of the user's material space.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mReached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mReached.setColor(0xFF1677FF);
        mReached.setStrokeWidth(3 * density);
        mUnreached.setColor(0xFFE2E2E2);
        mUnreached.setStrokeWidth(2 * density);
        mText.setColor(0xFF1677FF);
        mText.setTextSize(11 * density);
    }

    /** The percentage used, held to 0..100. */
    public void setProgress(int progress) {
        // For example, 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1.6 times the text size plus padding; resolveSize lets the parent's height spec cap or
        // replace it.
        int height = (int) (mText.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = mProgress + "%";
        float textWidth = mText.measureText(label);
        float gap = mText.getTextSize() / 3;
        float left = getPaddingLeft();
        // The track excludes the label and both gaps; a width of 300 with no padding, a label of
        // 30 and a gap of 5 gives 260.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float y = getHeight() / 2f;
        // At 50 percent in that example the reached line ends at 130, the label sits from 135 to
        // 165, and the unreached line runs from 170 to 300.
        float reachedEnd = left + width * mProgress / MAX;
        // At zero no reached line is drawn, and the label starts one gap in from the left.
        if (mProgress > 0) {
            canvas.drawLine(left, y, reachedEnd, y, mReached);
        }
        // The ascent and descent offset centres the label's text vertically on the line.
        canvas.drawText(label, reachedEnd + gap, y - (mText.descent() + mText.ascent()) / 2, mText);
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        // At 100 the unreached start equals the right edge, so no unreached line is drawn.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawLine(unreachedStart, y, getWidth() - getPaddingRight(), y, mUnreached);
        }
    }
}
