// Stand-in for ImageSelector's ImageLoader (com.yancy.imageselector): the app's way of showing
// an image file in the picking screen's grid.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
