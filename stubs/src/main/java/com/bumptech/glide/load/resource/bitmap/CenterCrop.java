// Stand-in for Glide's CenterCrop (com.github.bumptech.glide): scales the image to fill the
// target and cuts off what overflows, keeping the centre.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public class CenterCrop extends BitmapTransformation {

    @Override
    public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        return centerCrop(toTransform, outWidth, outHeight);
    }
}
