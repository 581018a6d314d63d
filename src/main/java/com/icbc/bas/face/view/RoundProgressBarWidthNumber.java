/*
 * onDraw lets RoundProgressBar draw the ring first. It then writes the current progress as a whole
 * number at the ring's center, in 16sp dark gray text.
 */
package com.icbc.bas.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 带数字的圆形进度条. The ring with its progress written in the middle (the seconds left of a
 * motion).
 */
public class RoundProgressBarWidthNumber extends RoundProgressBar {

    private static final int TEXT_COLOR = 0xFF333333;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 16sp, scaled by the user's font size setting.
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent from the center y puts
        // the glyphs' vertical middle on the ring's center.
        float baseline = getRingBounds().centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(String.valueOf(getProgress()), getRingBounds().centerX(), baseline, mTextPaint);
    }
}
