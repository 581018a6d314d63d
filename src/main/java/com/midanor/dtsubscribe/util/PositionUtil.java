package com.midanor.dtsubscribe.util;

import android.content.res.Resources;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtsubscribe.R;

/**
 * Finds the slot of the subscribed-apps strip (a grid of four columns) under a point of a drag.
 */
public class PositionUtil {

    private static final int COLUMNS = 4;

    /**
     * The slot index under (x, y), counted in rows of four from the top left; x and y are relative
     * to the strip. For example, with 240 px wide and 240 px high slots, (300, 250) is slot 5.
     */
    public static int getPosition(float x, float y) {
        Resources res = App.sContext.getResources();
        int stripWidth = Tools.getScreenWidth() - 2 * res.getDimensionPixelSize(R.dimen.dtsubscribe_strip_padding);
        int columnWidth = Math.max(1, stripWidth / COLUMNS);
        int rowHeight = res.getDimensionPixelSize(R.dimen.dtsubscribe_slot_height);
        int column = Math.min(COLUMNS - 1, Math.max(0, (int) (x / columnWidth)));
        int row = Math.max(0, (int) (y / rowHeight));
        return row * COLUMNS + column;
    }
}
