package com.midanor.dtcitylocation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.dtbase.TestApp;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtcitylocation.R;
import com.midanor.testing.FakeBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, instrumentedPackages = FakeBackend.ON_MAIN_LOOPER)
public class SelectCityActivityTest {

    private FakeBackend update;

    @Before
    public void setUp() throws Exception {
        FakeBackend.signedInApp();
        update = new FakeBackend(8088).answer("/city/listChildren", "{\"success\":true,\"data\":{\"children\":["
                + "{\"text\":\"青岛市本级\",\"code\":\"370299\"},{\"text\":\"市南区\",\"code\":\"370202\"}]}}");
    }

    @After
    public void tearDown() throws Exception {
        update.shutdown();
    }

    @Test
    public void choosingASiteFromTheHomeTabReturnsAndStoresIt() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectCityActivity.class);
        intent.putExtra("class", "HomeFragment");
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_city);

        FakeBackend.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("parentCode=370200", update.requests("/city/listChildren").get(0).path.split("\\?")[1]);
        assertEquals("定位未开通", ((TextView) activity.findViewById(R.id.tv_current_location)).getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("青岛市", shadow.getResultIntent().getStringExtra("locationName"));
        assertEquals("370299", shadow.getResultIntent().getStringExtra("cityCode"));
        assertEquals("370299", SharedPreferencesUtil.getString("cityCode", ""));
        assertEquals(0, SharedPreferencesUtil.getInt("cityPosition", -1));
    }
}
