package com.midanor.dtuniversalbanner.indicator.utils;

import android.content.res.Resources;

public class DensityUtils {

    /**
     * Pixels for dp on this screen's density.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
