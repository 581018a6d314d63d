package com.midanor.dtbase.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.midanor.dtbase.common.GlobalConstant;

/**
 * Greys out the icon or tile of a service that is under maintenance or taken down, and restores
 * the colours for any other status (views are recycled, so every bind sets one or the other).
 */
public class ColorFilterUtil {

    public static void setImageViewColorFilter(ImageView imageView, int status) {
        if (isUnavailable(status)) {
            imageView.setColorFilter(greyFilter());
        } else {
            imageView.clearColorFilter();
        }
    }

    /**
     * The whole view, children included, is drawn through the grey filter.
     */
    public static void setViewColorFilter(View view, int status) {
        if (isUnavailable(status)) {
            Paint paint = new Paint();
            paint.setColorFilter(greyFilter());
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    static boolean isUnavailable(int status) {
        return status == GlobalConstant.MAINTAIN || status == GlobalConstant.REMOVED;
    }

    private static ColorMatrixColorFilter greyFilter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }
}
