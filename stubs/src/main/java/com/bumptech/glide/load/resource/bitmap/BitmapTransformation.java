// Stand-in for Glide's BitmapTransformation (com.github.bumptech.glide): turns a loaded bitmap
// into the one shown, given the size of the target (0 where the target has no size yet).
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapTransformation {

    public abstract Bitmap transform(Bitmap toTransform, int outWidth, int outHeight);

    /** The part of the source that fills a width x height frame, as a bitmap of that size. */
    static Bitmap centerCrop(Bitmap source, int width, int height) {
        if (width <= 0 || height <= 0 || (source.getWidth() == width && source.getHeight() == height)) {
            return source;
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int cropWidth = Math.min(source.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(source.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
