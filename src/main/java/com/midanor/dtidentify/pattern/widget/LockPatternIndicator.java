/*
 * setIndicator copies the given cells and redraws, and setDefaultIndicator clears them. onDraw
 * paints nine dots and colours each one whose cell is in the copied list.
 */
package com.midanor.dtidentify.pattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A small 3x3 picture of the pattern drawn first, shown above the pad while it is confirmed. */
public class LockPatternIndicator extends View {

    private final List<LockPatternView.Cell> mCells = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context) {
        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<LockPatternView.Cell> cells) {
        mCells.clear();
        // The cells are copied, so later changes to the caller's list do not alter the picture.
        mCells.addAll(cells);
        invalidate();
    }

    public void setDefaultIndicator() {
        mCells.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One third of the shorter side; a 90x120 view gives a step of 30, with dot centres at 15,
        // 45 and 75 and a radius of 7.5.
        float step = Math.min(getWidth(), getHeight()) / 3f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // contains() matches because Cell.of hands out the same shared instance for each
                // dot.
                mPaint.setColor(mCells.contains(LockPatternView.Cell.of(r, c)) ? 0xFF1677FF : 0xFFD0D4DA);
                canvas.drawCircle(step * c + step / 2, step * r + step / 2, step / 4, mPaint);
            }
        }
    }
}
