package com.icbc.bas.face.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片适配.
 */
public class ImageViewUtil {

    /**
     * Stretches the image over the whole view, whatever the screen's aspect ratio, so that an
     * overlay (the face mask) covers exactly the box the layout gives it.
     */
    public static void matchAll(Context context, ImageView imageView) {
        imageView.setAdjustViewBounds(false);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
