package com.midanor.qdgovernment.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.midanor.qdgovernment.MainApp;
import com.midanor.qdgovernment.activity.MainActivity;
import com.midanor.qdgovernment.activity.QDBackupsAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With no backend to answer, the home tab cannot load and the app falls back to the backups
 * (disaster recovery) app.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void aHomeTabThatCannotLoadOpensTheBackupsApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the backups switch has not answered in this process (a backend of an earlier test may have)
        MainApp.mBackupsShow = "false";
        Robolectric.buildActivity(MainActivity.class).setup();

        long end = System.currentTimeMillis() + 15_000;
        while (!opened(app, QDBackupsAppActivity.class)) {
            assertTrue("the backups app did not open", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static boolean opened(Application app, Class<?> screen) {
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
                intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
