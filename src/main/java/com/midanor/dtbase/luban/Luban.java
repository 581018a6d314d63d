package com.midanor.dtbase.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import com.midanor.dtbase.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shrinks photos before upload: a picture is scaled so that its longer side is at most MAX_SIDE
 * pixels, turned upright from its EXIF orientation and re-encoded (JPEG at QUALITY, PNG stays
 * PNG) into the target directory. A picture no larger than ignoreBy KB, one the filter refuses,
 * and one that would not get smaller come back unchanged.
 *
 * <pre>Luban.with(context).load(path).ignoreBy(1000).setTargetDir(dir)
 *         .filter(predicate).setCompressListener(listener).launch();</pre>
 */
public class Luban {
    static final int MAX_SIDE = 1280;
    static final int QUALITY = 60;
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final Context mContext;
    private final List<String> mPaths;
    private final int mIgnoreKb;
    private final String mTargetDir;
    private final CompressionPredicate mPredicate;
    private final OnCompressListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        mContext = builder.context;
        mPaths = builder.paths;
        mIgnoreKb = builder.ignoreKb;
        mTargetDir = builder.targetDir;
        mPredicate = builder.predicate;
        mListener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /**
         * Pictures of at most this many KB are not compressed (100 unless set).
         */
        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        /**
         * Where compressed files go; the app's cache directory unless set.
         */
        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Compresses each loaded picture on a worker thread and reports it to the listener on the
         * main thread.
         */
        public void launch() {
            new Luban(this).launch();
        }
    }

    private void launch() {
        for (final String path : mPaths) {
            post(() -> {
                if (mListener != null) {
                    mListener.onStart();
                }
            });
            ThreadPoolUtils.execute(() -> {
                try {
                    final File result = compress(path);
                    post(() -> {
                        if (mListener != null) {
                            mListener.onSuccess(result);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    post(() -> {
                        if (mListener != null) {
                            mListener.onError(e);
                        }
                    });
                }
            });
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    File compress(String path) throws IOException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("no such picture: " + path);
        }
        if ((mPredicate != null && !mPredicate.apply(path)) || source.length() <= mIgnoreKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        boolean png = "image/png".equals(options.outMimeType);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        Bitmap upright = scaleAndRotate(bitmap, rotation(path));

        File dir = mTargetDir != null ? new File(mTargetDir) : new File(mContext.getCacheDir(), "luban");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, "luban_" + System.currentTimeMillis() + "_" + SEQUENCE.incrementAndGet()
                + (png ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(target)) {
            upright.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            upright.recycle();
        }
        if (target.length() == 0 || target.length() >= source.length()) {
            target.delete();
            return source;
        }
        return target;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static Bitmap scaleAndRotate(Bitmap bitmap, int degrees) {
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale == 1f && degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static int rotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
