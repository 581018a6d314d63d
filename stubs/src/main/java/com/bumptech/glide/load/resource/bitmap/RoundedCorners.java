// Stand-in for Glide's RoundedCorners (com.github.bumptech.glide): the image with its corners
// rounded to the given radius in pixels, transparent outside.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCorners extends BitmapTransformation {

    private final int mRadius;

    public RoundedCorners(int roundingRadius) {
        if (roundingRadius <= 0) {
            throw new IllegalArgumentException("roundingRadius must be greater than 0.");
        }
        mRadius = roundingRadius;
    }

    @Override
    public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        // A fresh ARGB_8888 bitmap each time; Glide instead takes one from its BitmapPool.
        Bitmap out = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight());
        new Canvas(out).drawRoundRect(rect, mRadius, mRadius, paint);
        return out;
    }
}
