package com.midanor.dtcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtcollection.activity.CollectionActivity;
import com.midanor.testing.MainThread;
import com.midanor.standin.StandInServer;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The signed-in user's collections, one tab per kind, as the stand-in backend keeps them. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    private StandInServer backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(StandIn.DEMO);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What a web page's collect button sends for the user. */
    private static void collect(String json) throws Exception {
        Request request = new Request.Builder()
                .url("http://127.0.0.1:8006/app_api/favorites/insert?token=" + SharedPreferencesUtil.getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"success\":true"));
        }
    }

    private static View page(CollectionActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vp_collection);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static RecyclerView list(CollectionActivity activity, int index) {
        View page = page(activity, index);
        return page == null ? null : page.findViewById(R.id.recycler_view);
    }

    @Test
    public void collectedNewsIsListedUnderItsTabAndTheOtherTabIsEmpty() throws Exception {
        collect("{\"type\":\"1\",\"id\":\"n1\",\"title\":\"我市政务服务事项全部实现网上可办\",\"url\":\"https://example.org/h5/news/1\"}");
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_collection);
        assertTrue(MainThread.await(() -> list(activity, 0) != null && list(activity, 0).getChildCount() == 1));

        View row = list(activity, 0).getChildAt(0);
        assertEquals("我市政务服务事项全部实现网上可办", ((TextView) row.findViewById(R.id.tv_collection_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_collect_time)).getText().toString().startsWith("收藏时间 20"));

        pager.setCurrentItem(1);
        assertTrue(MainThread.await(() -> page(activity, 1) != null
                && page(activity, 1).findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        assertEquals(0, list(activity, 1).getChildCount());
    }
}
