package com.midanor.testing;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Retrofit answers on the main thread, as it does on a device: Retrofit picks its Android
 * platform by the VM's name, which on the test JVM is not Dalvik, and would answer on OkHttp's
 * threads. Use with @Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class).
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
