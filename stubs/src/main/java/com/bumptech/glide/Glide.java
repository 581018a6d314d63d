// Stand-in for Glide (com.github.bumptech.glide), the image loader. Glide.with gives the
// RequestManager that starts loads; this class holds what the loads share: the worker threads
// that fetch and decode off the main thread, the OkHttp client for http(s) images, the memory
// cache of decoded images, the disk cache of downloads and the load each target is waiting for.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class Glide {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-worker");
        thread.setDaemon(true);
        return thread;
    });
    static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** The request each target (an ImageView or a SimpleTarget) waits for; read and written on the main thread. */
    static final Map<Object, Object> CURRENT = new WeakHashMap<>();
    private static OkHttpClient sClient;

    private Glide() {
    }

    public static RequestManager with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        return new RequestManager(context);
    }

    public static RequestManager with(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        return new RequestManager(context);
    }

    static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    static File diskCacheDir(Context context) {
        return new File(context.getCacheDir(), "image_manager_disk_cache");
    }
}
