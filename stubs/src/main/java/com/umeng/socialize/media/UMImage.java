// Stand-in for the Umeng share SDK's image share content: a drawable resource or an image URL, and
// the format it would be compressed to. Nothing can be shared here (see ShareAction), so the image
// is not kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String imageUrl) {
    }
}
