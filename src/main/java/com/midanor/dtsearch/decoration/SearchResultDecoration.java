/*
 * Adds a fixed top gap of 10 dp, converted to pixels, above every item in any RecyclerView that
 * uses this decoration.
 */
package com.midanor.dtsearch.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.Tools;

public class SearchResultDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = Tools.dp2px(10.0f);
    }
}
