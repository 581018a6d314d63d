/*
 * Checks Routers.open against the application under Robolectric, reading the started intent back
 * from the application's shadow.
 */
package com.github.mzule.activityrouter.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.midanor.dtcard.activity.CredentialsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoutersTest {

    @Test
    public void aMappedNameOpensItsActivityWithTheQueryAsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "Router://CredentialsActivity?type=1&title=ID";
        // For a mapped name, open returns true, each query pair arrives as a string extra, and the
        // whole URL is kept under KEY_RAW_URL.
        assertTrue(Routers.open(app, url));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CredentialsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("type"));
        assertEquals("ID", started.getStringExtra("title"));
        assertEquals(url, started.getStringExtra(Routers.KEY_RAW_URL));
    }

    @Test
    public void anUnknownNameOrAnotherSchemeOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // An unmapped name and a different scheme both make open return false, and neither call
        // starts an activity, which the null check below confirms.
        assertFalse(Routers.open(app, "router://NoSuchActivity?id=1"));
        assertFalse(Routers.open(app, "https://MainActivity"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
