/*
 * Draws grid lines from the theme's listDivider drawable. getItemOffsets leaves the divider's
 * intrinsic width to the right of a cell and its intrinsic height below it, and onDraw paints into
 * those gaps. Both use the same last-row and last-column tests, so the space and the drawing
 * match. The span count comes from a GridLayoutManager, or is 1 for any other manager, which gives
 * a plain list with bottom lines only. If the theme has no listDivider, nothing is reserved or
 * drawn.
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

/**
 * Grid lines between the cells of a grid: the theme's list divider below every cell but those of
 * the last row, and right of every cell but those of the last column.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // getChildAdapterPosition returns -1 for a view with no adapter position, and such a view
        // gets no gap.
        if (position < 0 || mDivider == null) {
            return;
        }
        if (!isLastColumn(position, spanCount)) {
            outRect.right = mDivider.getIntrinsicWidth();
        }
        if (!isLastRow(parent, position, spanCount)) {
            outRect.bottom = mDivider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isLastRow(parent, position, spanCount)) {
                // The bottom line runs past the cell's right edge by the divider's width, which
                // fills the corner where the two lines meet.
                mDivider.setBounds(child.getLeft(), child.getBottom(),
                        child.getRight() + mDivider.getIntrinsicWidth(), child.getBottom() + mDivider.getIntrinsicHeight());
                mDivider.draw(c);
            }
            if (!isLastColumn(position, spanCount)) {
                mDivider.setBounds(child.getRight(), child.getTop(),
                        child.getRight() + mDivider.getIntrinsicWidth(), child.getBottom());
                mDivider.draw(c);
            }
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // Positions count from 0, so with 3 columns, positions 2, 5 and 8 end their rows.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(RecyclerView parent, int position, int spanCount) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // The last row starts at count minus the cells in it. For example, 7 cells in 3 columns
        // give 7 - 1 = 6, and 6 cells give 6 - 3 = 3.
        int lastRowStart = count - (count % spanCount == 0 ? spanCount : count % spanCount);
        return position >= lastRowStart;
    }
}
