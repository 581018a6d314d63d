package com.github.mzule.activityrouter.router;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoutersTest {

    @Test
    public void anUnknownNameOrAnotherSchemeOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(Routers.open(app, "router://NoSuchActivity?id=1"));
        assertFalse(Routers.open(app, "https://MainActivity"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
