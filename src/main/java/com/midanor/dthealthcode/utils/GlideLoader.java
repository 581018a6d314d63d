/*
 * Adapter that plugs Glide into the image selector's ImageLoader interface. Each path is loaded
 * into the given ImageView, center-cropped, with the selector's placeholder photo shown until the
 * image arrives.
 */
package com.midanor.dthealthcode.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yancy.imageselector.ImageLoader;
import com.yancy.imageselector.R;

public class GlideLoader implements ImageLoader {

    /**
     * 显示图像
     *
     * @param context Context
     * @param path    图像路径
     */
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.imageselector_photo)
                        .centerCrop())
                .into(imageView);
    }

}
