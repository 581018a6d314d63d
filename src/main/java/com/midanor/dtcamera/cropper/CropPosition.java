/*
 * Enumerates the four corners a crop can be anchored to.
 */
package com.midanor.dtcamera.cropper;

/**
 * 裁剪的位置
 *
 */

public enum CropPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
