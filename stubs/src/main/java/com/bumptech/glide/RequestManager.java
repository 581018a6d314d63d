// Stand-in for Glide's RequestManager (com.github.bumptech.glide): starts loads for one
// context, as a Drawable by default or as a Bitmap after asBitmap().
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;

public class RequestManager {

    private final Context mContext;

    RequestManager(Context context) {
        mContext = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(mContext, Drawable.class).load(model);
    }

    /** Cancels the view's load, if any; the caller empties the view itself. */
    public void clear(View view) {
        Glide.CURRENT.remove(view);
    }

    /** Cancels the target's load, if any: its result is no longer handed to it. */
    public void clear(SimpleTarget<?> target) {
        Glide.CURRENT.remove(target);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(mContext, Bitmap.class);
    }
}
