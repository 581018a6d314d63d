/*
 * Writes a Bitmap to a file at compress quality 100. Every overload resolves to the
 * File/format/recycle variant. String paths go through FileUtils.getFileByPath, and recycle
 * defaults to false. The result is true only when the bitmap is non-empty, the target file exists
 * or can be created, and compress reports success.
 */
package com.midanor.dtcamera.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        return save(src, FileUtils.getFileByPath(filePath), format, false);
    }

    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format) {
        return save(src, file, format, false);
    }

    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format, boolean recycle) {
        return save(src, FileUtils.getFileByPath(filePath), format, recycle);
    }

    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        // Short-circuit order means the file is only created when the bitmap has pixels, so an
        // empty bitmap leaves the filesystem untouched.
        if (!isEmptyBitmap(src) && FileUtils.createOrExistsFile(file)) {
            System.out.println(src.getWidth() + ", " + src.getHeight());
            BufferedOutputStream os = null;
            boolean ret = false;

            try {
                os = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 100 is the highest JPEG/WEBP setting; PNG is lossless and ignores the
                // quality value.
                ret = src.compress(format, 100, os);
                // Recycling happens after compress has consumed the pixels, and it runs even when
                // compress returned false.
                if (recycle && !src.isRecycled()) {
                    src.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
            } finally {
                // Runs on success and on IOException alike; os is still null if the
                // FileOutputStream constructor threw.
                FileUtils.closeIO(os);
            }

            return ret;
        }
        return false;
    }

    /**
     * A null bitmap, or one with a zero width or zero height, counts as empty.
     */
    private static boolean isEmptyBitmap(Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }


}
