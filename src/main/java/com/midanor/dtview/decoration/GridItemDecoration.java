package com.midanor.dtview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.Tools;

/**
 * Sets the cells of a grid 1dp apart, so that the list's background shows between them as grid
 * lines: a gap right of every cell but the last column's, and below every cell but the last row's.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mGap;

    public GridItemDecoration(Context context) {
        mGap = Tools.dp2px(1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position < 0) {
            return;
        }
        if ((position + 1) % spanCount != 0) {
            outRect.right = mGap;
        }
        int lastRowStart = count - (count % spanCount == 0 ? spanCount : count % spanCount);
        if (position < lastRowStart) {
            outRect.bottom = mGap;
        }
    }
}
