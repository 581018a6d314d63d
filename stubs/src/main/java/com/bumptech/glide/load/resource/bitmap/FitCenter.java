// Stand-in for Glide's FitCenter (com.github.bumptech.glide): scales the image, keeping its
// proportions, to the largest size that fits inside the target.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public class FitCenter extends BitmapTransformation {

    @Override
    public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        if (outWidth <= 0 || outHeight <= 0) {
            return toTransform;
        }
        float scale = Math.min((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        int width = Math.max(1, Math.round(toTransform.getWidth() * scale));
        int height = Math.max(1, Math.round(toTransform.getHeight() * scale));
        if (width == toTransform.getWidth() && height == toTransform.getHeight()) {
            return toTransform;
        }
        return Bitmap.createScaledBitmap(toTransform, width, height, true);
    }
}
