package com.midanor.dtview.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.Tools;

/**
 * A line under each row of a vertical list, made with its Builder: its colour, its height
 * (decorationWidth, dp, the gap it takes below the row), an indent from the left (paddingLeft, dp),
 * and whether the last row gets one too (drawLast). Without settings: a 1dp #EEEEEE line, no
 * indent, none under the last row.
 */
public class GeneralDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mPaddingLeft;
    private final boolean mDrawLast;

    private GeneralDecoration(Builder builder) {
        mPaint.setColor(Color.parseColor(builder.mColor));
        mPaint.setStyle(Paint.Style.FILL);
        mHeight = Tools.dp2px(builder.mDecorationWidth);
        mPaddingLeft = Tools.dp2px(builder.mPaddingLeft);
        mDrawLast = builder.mDrawLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(view, parent) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                c.drawRect(left, child.getBottom(), right, child.getBottom() + mHeight, mPaint);
            }
        }
    }

    private boolean hasLine(View view, RecyclerView parent) {
        if (mDrawLast || parent.getAdapter() == null) {
            return true;
        }
        return parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1;
    }

    public static class Builder {
        private String mColor = "#EEEEEE";
        private float mDecorationWidth = 1;
        private int mPaddingLeft;
        private boolean mDrawLast;

        /**
         * @param color a colour Color.parseColor reads, e.g. "#EEEEEE"
         */
        public Builder color(String color) {
            mColor = color;
            return this;
        }

        /**
         * @param decorationWidth the line's height in dp
         */
        public Builder decorationWidth(float decorationWidth) {
            mDecorationWidth = decorationWidth;
            return this;
        }

        /**
         * @param paddingLeft the indent of the line from the list's left edge, in dp
         */
        public Builder paddingLeft(int paddingLeft) {
            mPaddingLeft = paddingLeft;
            return this;
        }

        public Builder drawLast(boolean drawLast) {
            mDrawLast = drawLast;
            return this;
        }

        public GeneralDecoration build() {
            return new GeneralDecoration(this);
        }
    }
}
