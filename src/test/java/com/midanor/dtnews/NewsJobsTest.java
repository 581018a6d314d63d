/*
 * Drives the news screen against the backend that StandIn.start() runs before each test and stops
 * after it. The tests wait on the main thread until the pager has its tabs and the first tab's
 * list has its rows, then read titles, sources and which images show. The second test signs the
 * user in first and reads the saved access token. It then checks which opened news URLs carry that
 * token: one from a clicked list row and one from a banner item bound by hand.
 */
package com.midanor.dtnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.NewsBannerInfo;
import com.midanor.dtnews.activity.NewsActivity;
import com.midanor.dtview.holder.NewsBannerItemViewHolder1;
import com.midanor.testing.MainThread;
import com.midanor.standin.StandInServer;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news columns of the user's city and their news, from the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * A fresh backend is started for each test and stopped in tearDown, so no test sees data
     * another test changed.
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

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachColumnIsATabAndItsNewsOfTheCityComeNewestFirst() throws Exception {
        // setup() takes the activity through create, start and resume, but the columns arrive
        // later from the backend, so the pager's adapter is polled for rather than read at once.
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_news);
        assertTrue(MainThread.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        assertEquals("要闻", pager.getAdapter().getPageTitle(0));
        assertEquals("便民提示", pager.getAdapter().getPageTitle(2));
        // getItem(0) gives the fragment behind the first tab, and getView() is only non-null once
        // the pager has attached it, which the wait above allows for.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView news = page.findViewById(R.id.rv_news);
        // the column's news of another district (市南区) are not listed
        assertTrue(MainThread.await(() -> news.getChildCount() == 2));
        // With the newest row first, child 0 is the latest dated news.
        View newest = news.getChildAt(0);
        assertEquals("便民服务中心新增自助办理区", text(newest, R.id.tv_home_recommend_title));
        assertEquals("2024-05-08 | 市行政审批局", text(newest, R.id.tv_home_recommend_from));
        // The first row has no picture, so its image view is gone, while the second row's image
        // shows.
        assertEquals(View.GONE, newest.findViewById(R.id.iv_home_recommend_pic).getVisibility());
        assertEquals(View.VISIBLE, news.getChildAt(1).findViewById(R.id.iv_home_recommend_pic).getVisibility());
        // The last row hides its divider, so the list ends without a trailing line.
        assertEquals(View.GONE, news.getChildAt(1).findViewById(R.id.v_divider).getVisibility());
    }

    @Test
    public void theUsersTokenGoesOnlyToPagesOnTheBackendsOwnHost() throws Exception {
        // Signing in before the activity starts puts a token in shared preferences; the
        // empty-string default would only come back if sign-in stored nothing.
        StandIn.signIn(StandIn.DEMO);
        String token = SharedPreferencesUtil.getString("access_token", "");
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_news);
        assertTrue(MainThread.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        RecyclerView news = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_news);
        assertTrue(MainThread.await(() -> news.getChildCount() == 2));
        // the listed news are on an outside site
        news.getChildAt(0).findViewById(R.id.rl_home_recommend_line).performClick();
        // getNextStartedActivity takes the intent that the row's click queued, and the URL it
        // opens travels in the "url" extra.
        String opened = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(opened, opened.startsWith("https://example.org/h5/news/2"));
        // The token is sent nowhere for a link on an outside host; the message argument prints the
        // URL if either assertion fails.
        assertFalse(opened, opened.contains(token));

        // The banner holder is made and bound directly, with no banner around it, so its click
        // handling can be checked alone.
        NewsBannerItemViewHolder1 banner = new NewsBannerItemViewHolder1();
        View item = banner.createView(activity);
        // The JSON uses single quotes, which Gson's default lenient parsing accepts, and gives
        // only a title and a URL on the backend's own host.
        banner.updateView(activity, 0, new Gson().fromJson("{'title':'t','url':'http://127.0.0.1:7113/news/5'}", NewsBannerInfo.DataBean.class));
        item.findViewById(com.midanor.dtview.R.id.item).performClick();
        // For a URL on the backend's own host, the click appends the token as the token query
        // parameter, which the test compares as a whole string.
        assertEquals("http://127.0.0.1:7113/news/5?token=" + token, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
