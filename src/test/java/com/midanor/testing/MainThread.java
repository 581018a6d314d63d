package com.midanor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The app's answers arrive on the main thread, which is the test's own thread under Robolectric:
 * waiting for them means running the main looper's work until they are in.
 */
public final class MainThread {

    private MainThread() {
    }

    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                Thread.sleep(10);
            }
        }
        return condition.getAsBoolean();
    }

    public static boolean await(CountDownLatch done) throws InterruptedException {
        return await(() -> done.getCount() == 0);
    }
}
