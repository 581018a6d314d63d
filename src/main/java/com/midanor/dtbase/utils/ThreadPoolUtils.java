package com.midanor.dtbase.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs slow work (image compression, file writes) off the main thread. Callbacks that touch views
 * must hop back to the main thread themselves.
 */
public class ThreadPoolUtils {
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    /**
     * Fixed-size pool whose idle threads time out, so nothing is held while the app is idle.
     */
    private static final ExecutorService EXECUTOR;

    static {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR = executor;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
