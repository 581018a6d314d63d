/*
 * Callback contract that receives the resulting bitmap once a crop completes.
 */
package com.midanor.dtcamera.cropper;

import android.graphics.Bitmap;

/**
 * 图片裁剪监听
 *
 */
public interface CropListener {

    void onFinish(Bitmap bitmap);

}
