package com.midanor.dtcitylocation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtcitylocation.R;
import com.midanor.standin.StandInServer;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    /**
     * Started before each test and stopped after, so the site list comes from fresh seed data.
     */
    private StandInServer backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void choosingASiteFromTheHomeTabReturnsAndStoresIt() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectCityActivity.class);
        // The "class" extra tells the picker which screen opened it; here it is the home fragment.
        intent.putExtra("class", "HomeFragment");
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_city);

        // The list loads asynchronously, so the test waits for all 11 rows before reading any of
        // them.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        assertEquals("市南区", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_city_name)).getText().toString());
        // The current-location line shows 定位未开通 instead of a located city.
        assertEquals("定位未开通", ((TextView) activity.findViewById(R.id.tv_current_location)).getText().toString());

        // Row 0 is the city-wide entry 青岛市; position and id are both 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        ShadowActivity shadow = shadowOf(activity);
        // Picking a row finishes the screen with RESULT_OK and returns the name and code in the
        // result intent.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("青岛市", shadow.getResultIntent().getStringExtra("locationName"));
        assertEquals("370299", shadow.getResultIntent().getStringExtra("cityCode"));
        // The choice is also saved, code and row position alike, so it can be restored later.
        assertEquals("370299", SharedPreferencesUtil.getString("cityCode", ""));
        assertEquals(0, SharedPreferencesUtil.getInt("cityPosition", -1));
    }
}
