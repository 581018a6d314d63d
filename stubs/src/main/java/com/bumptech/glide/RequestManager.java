// Stand-in for Glide's RequestManager (com.github.bumptech.glide): starts loads for one
// context, as a Drawable by default or as a Bitmap after asBitmap().
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {

    private final Context mContext;

    RequestManager(Context context) {
        mContext = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(mContext, Drawable.class).load(model);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(mContext, Bitmap.class);
    }
}
