/*
 * Draws grid divider lines over the visible cells of a RecyclerView using the theme's listDivider
 * drawable. onDrawOver runs after the children are drawn, and getItemOffsets reserves no extra
 * space, so lines are painted over cell edges. drawVertical puts a line on each cell's right edge.
 * drawHorizontal puts one under each cell except in the last row, which isLastRaw works out from
 * the layout manager.
 */
package com.midanor.dtview.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.midanor.dtbase.utils.Tools;

public class HomeItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable mDivider;

    public HomeItemDecoration(Context context) {
        // The divider is read once from the context's theme. The TypedArray is then recycled, as
        // TypedArray requires.
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The vertical line is shortened by 5dp at each end. Its width is the drawable's
            // intrinsic width.
            final int top = child.getTop() - params.topMargin + Tools.dp2px(5);
            final int bottom = child.getBottom() + params.bottomMargin - Tools.dp2px(5);
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The column is taken from the child's index among attached children, modulo 4. The
            // first column's line starts 5dp in and the fourth column's line ends 5dp in: for i=4
            // the left end is inset, and for i=7 the right end is.
            final int left = i % 4 == 0 ? child.getLeft() - params.leftMargin + Tools.dp2px(5) : child.getLeft() - params.leftMargin;
            final int right = i % 4 == 3 ? child.getRight() + params.rightMargin - Tools.dp2px(5) : child.getRight() + params.rightMargin;
            final int top = child.getBottom() + params.bottomMargin;
            // In the last row, bottom equals top, so the bounds have zero height and no line
            // shows.
            final int bottom = isLastRaw(parent, i, getSpanCount(parent), childCount)
                    ? top : top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);

        }

    }

    /**
     * 获取列数
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        // The value -1 is returned for layout managers other than the two grid types. isLastRaw
        // then returns false without using it.
        return spanCount;
    }

    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With span 4, 10 children leave a remainder of 2, so the last row starts at index 8.
            // With 8 children the count divides evenly, so the last row starts at index 4.
            int remainder = childCount % spanCount;
            // 如果不能整除，说明最后一行肯定不满spanCount列；整除时最后一行为满的spanCount列
            childCount = remainder == 0
                    ? childCount - ((GridLayoutManager) layoutManager).getSpanCount()
                    : childCount - remainder;
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // In a vertical staggered grid, the cut is the child count rounded down to a multiple
            // of spanCount. In a horizontal one, every spanCount-th child counts as last, such as
            // index 3 with span 4.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                //最后一列
                if ((pos + 1) % spanCount == 0)
                    return true;
            }
        }
        return false;
    }
}
