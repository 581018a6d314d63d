/*
 * Drives the face check screens under Robolectric. startCheck registers a counting callback
 * through BASFaceHelper and returns the intent the helper started. Each test builds a screen from
 * that intent and checks its result extras or its drawn motions. Any run that gets past the
 * permission request ends in the no-licence error, which assertFailedWith checks against the
 * resource message array.
 */
package com.icbc.bas.face.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.icbc.bas.face.R;
import com.icbc.bas.face.base.Result;
import com.icbc.bas.face.defines.LiveCheckError;
import com.icbc.bas.face.main.BASFaceConfig;
import com.icbc.bas.face.utils.BASFaceHelper;
import com.icbc.bas.face.view.CustomViewPager;
import com.pridelia.ui.AliveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * The face check as the page's face module starts it (BASFaceHelper, its config, request code
 * 9558), run in the check screen: the engine is not licensed here, so the check ends with the
 * result extras the page screen reads on a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    /**
     * Three motions with four equal weights, a timeout of 8, tips, countdown and sound on, camera
     * facing 1 and language 0. Every test that does not probe the motion weights uses it.
     */
    private static final String MODULE_CONFIG = "{\"motionCount\":3, \"motionWeight\": [1,1,1,1] , "
            + "\"motionTimeout\":8,\"tipsEnable\":1,\"alignCountDownEnable\": 1, \"soundEnable\": 1, "
            + "\"cameraFacing\":1, \"language\": 0}";
    /**
     * The permissions the screen requests, in the order cameraPermissionRefusedEndsTheCheck
     * expects. Granting all of them lets a screen get past its permission request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.VIBRATE};

    /**
     * Counts calls to the capture callback. JUnit makes a new instance per test, so the count
     * starts at 0 in each test.
     */
    private int captures;

    private Intent startCheck(Class<? extends Activity> screen, String config) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback counts itself, reports success on the result and returns false. Request
        // code 9558 is checked on the started intent below.
        BASFaceHelper.getInstance().startLiveCheckService(caller, screen, new BASFaceConfig(config), 9558,
                (context, result) -> {
                    captures++;
                    result.success();
                    return false;
                });
        // The helper starts the screen for a result from the caller, and the returned intent is
        // what each test hands to Robolectric to build the screen.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(9558, started.requestCode);
        return started.intent;
    }

    private static void assertFailedWith(Activity screen, int errorCode) {
        // A failed check still finishes with RESULT_OK, and the failure lives in the extras. The
        // defaults true and 7890 make a missing extra fail the assertions.
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertFalse(data.getBooleanExtra("bas_result_success", true));
        assertEquals(errorCode, data.getIntExtra("bas_result_error_code", 7890));
        String[] messages = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.bas_error_message);
        // Messages are indexed by code minus 1000, so code 1003 reads index 3.
        assertEquals(messages[errorCode - 1000], data.getStringExtra("bas_result_error_message"));
    }

    @Test
    public void checkEndsWithoutLicence() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        BASFaceActivity screen = Robolectric.buildActivity(BASFaceActivity.class,
                startCheck(BASFaceActivity.class, MODULE_CONFIG)).create().get();

        assertFailedWith(screen, LiveCheckError.BAS_ERROR_NO_LICENSE);
        // captures stays 0 because the capture callback is never reached when start-up fails.
        assertEquals(0, captures);
    }

    @Test
    public void cameraPermissionRefusedEndsTheCheck() {
        BASFaceActivity screen = Robolectric.buildActivity(BASFaceActivity.class,
                startCheck(BASFaceActivity.class, MODULE_CONFIG)).create().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // Without granted permissions the screen asks for them and waits; it does not finish
        // before the answer arrives.
        assertFalse(screen.isFinishing());

        int[] refused = new int[PERMISSIONS.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Answers the very same request with every permission denied.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);

        assertFailedWith(screen, LiveCheckError.BAS_ERROR_NO_PERMISSION);
    }

    @Test
    public void motionsAreDrawnFromThePositiveWeightsOnly() {
        BASFaceActivity screen = Robolectric.buildActivity(BASFaceActivity.class,
                startCheck(BASFaceActivity.class, "{\"motionCount\":3,\"motionWeight\":[0,2,0,1]}")).create().get();

        // two motions weigh more than 0, so three asked for become two, each drawn once
        assertEquals(2, screen.execLiveList.size());
        // The list holds positions in the weight array, 1 and 3 here, not the weights themselves.
        assertTrue(screen.execLiveList.containsAll(Arrays.asList(1, 3)));
    }

    @Test
    public void motionWeightsAllZeroDrawNoMotion() {
        BASFaceActivity screen = Robolectric.buildActivity(BASFaceActivity.class,
                startCheck(BASFaceActivity.class, "{\"motionCount\":3,\"motionWeight\":[0,0,0,0]}")).create().get();

        // With no positive weight the list is empty, and creating the screen does not throw.
        assertTrue(screen.execLiveList.isEmpty());
    }

    @Test
    public void captureResultClosesTheCheckOnceWithSuccess() {
        Intent intent = startCheck(BASFaceActivity.class, MODULE_CONFIG);
        BASFaceActivity screen = Robolectric.buildActivity(BASFaceActivity.class, intent).create().get();
        Bundle data = new Bundle();
        data.putString("k", "v");
        Result result = new Result(new WeakReference<>(screen), "/tmp/align.jpg", null);

        // The helper keeps the callback under the intent's tranCode extra. Calling it runs the
        // lambda, which counts and calls result.success() before the test calls fail.
        BASFaceHelper.getInstance().getCallback(intent.getStringExtra("tranCode")).onCaptureSuccess(screen, result);
        // This later fail has no effect on the answer: it stays a success and the bundle never
        // becomes user_result_data.
        result.fail(data);

        assertEquals(1, captures);
        assertTrue(screen.isFinishing());
        Intent answer = shadowOf(screen).getResultIntent();
        assertTrue(answer.getBooleanExtra("bas_result_success", false));
        assertFalse(answer.hasExtra("user_result_data"));
    }

    @Test
    public void stepScreenBuildsItsPagesAndEndsWithoutLicence() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        AliveActivity screen = Robolectric.buildActivity(AliveActivity.class,
                startCheck(AliveActivity.class, MODULE_CONFIG)).create().get();

        // the start page and one page per motion
        CustomViewPager pager = screen.findViewById(R.id.viewpager);
        // MODULE_CONFIG asks for 3 motions, so 1 start page plus 3 motion pages gives 4.
        assertEquals(4, pager.getAdapter().getCount());
        assertFailedWith(screen, LiveCheckError.BAS_ERROR_NO_LICENSE);
    }
}
