// Stand-in for AndroidX MultiDexApplication (androidx.multidex:multidex), which is not served
// here. Every class is on one class path here, so there are no secondary dex files to install:
// it is a plain Application.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
