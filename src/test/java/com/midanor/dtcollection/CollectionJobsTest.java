/*
 * End-to-end Robolectric test of the signed-in user's collections. A news page is collected from
 * the news list through the web page's bottom sheet, then shown in the first tab of
 * CollectionActivity. The second tab stays empty, and removing the item from the same sheet
 * empties the first tab after a reload. The helpers find each tab's fragment view and locate sheet
 * items by their label text.
 */
package com.midanor.dtcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.midanor.dtcollection.activity.CollectionActivity;
import com.midanor.dthybrid.BridgeActivity;
import com.midanor.dtnews.activity.NewsActivity;
import com.midanor.standin.StandInServer;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's collections, one tab per kind, as the stand-in backend keeps them. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    /**
     * Started and signed in as the demo user before each test, so the collection list starts
     * empty.
     */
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

    /**
     * Asks the pager's FragmentPagerAdapter for the fragment at the index. Its view is null until
     * that fragment has been created, so callers must allow for null.
     */
    private static View page(CollectionActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vp_collection);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * Returns null while the page has no view yet, so the await conditions can poll it without
     * failing.
     */
    private static RecyclerView list(CollectionActivity activity, int index) {
        View page = page(activity, index);
        return page == null ? null : page.findViewById(R.id.recycler_view);
    }

    /** The web page the app asked to open. */
    private static Activity opened() {
        Intent intent;
        // Queued intents without an explicit component are skipped until the next one that names a
        // class. That one must be BridgeActivity, and it is then built and set up.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent.getComponent() == null);
        assertEquals(BridgeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
    }

    /** The item of the tree that holds the text. */
    private static View named(View view, String text) {
        // Depth-first search for a TextView whose text equals the string exactly. It returns the
        // TextView's parent, since the tappable sheet item is the container around the label.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        // The instanceof test is in the loop condition, so leaf views end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = named(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the feature on the page's bottom sheet once the sheet shows it so named. */
    private static void tapOnSheet(Activity page, String feature) throws InterruptedException {
        // Opens the page's bottom sheet. The item is polled because the sheet may not yet show the
        // label; for example, it reads 收藏 before collecting and 已收藏 after.
        page.findViewById(com.midanor.dthybridlib.R.id.iv_more).performClick();
        View[] item = new View[1];
        // A one-element array carries the found view out of the lambda.
        StandIn.await(() -> (item[0] = named(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feature)) != null);
        item[0].performClick();
    }

    @Test
    public void aNewsPageCollectedFromTheNewsListIsListedAndRemovedFromThere() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ViewPager columns = news.findViewById(com.midanor.dtnews.R.id.vp_news);
        // The news screen loads three columns; the first column's list then waits for its two
        // rows.
        StandIn.await(() -> columns.getAdapter() != null && columns.getAdapter().getCount() == 3);
        View column = ((FragmentPagerAdapter) columns.getAdapter()).getItem(0).getView();
        RecyclerView rows = column.findViewById(com.midanor.dtnews.R.id.rv_news);
        StandIn.await(() -> rows.getChildCount() == 2);
        // Tapping a row opens its news page in BridgeActivity, which opened() then builds.
        rows.getChildAt(0).findViewById(com.midanor.dtnews.R.id.rl_home_recommend_line).performClick();
        tapOnSheet(opened(), "收藏");
        StandIn.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        ActivityController<CollectionActivity> screen = Robolectric.buildActivity(CollectionActivity.class).setup();
        CollectionActivity activity = screen.get();
        // The collections tab loads asynchronously and must show exactly the one collected page.
        StandIn.await(() -> list(activity, 0) != null && list(activity, 0).getChildCount() == 1);
        View row = list(activity, 0).getChildAt(0);
        assertEquals("便民服务中心新增自助办理区", ((TextView) row.findViewById(R.id.tv_collection_title)).getText().toString());
        // The time label is checked only up to the "20" of the year, so the test does not depend
        // on the current date.
        assertTrue(((TextView) row.findViewById(R.id.tv_collect_time)).getText().toString().startsWith("收藏时间 20"));
        ViewPager pager = activity.findViewById(R.id.vp_collection);
        // The second tab shows the empty view with no rows, since nothing of that kind was
        // collected.
        pager.setCurrentItem(1);
        StandIn.await(() -> page(activity, 1) != null && list(activity, 1).getChildCount() == 0
                && page(activity, 1).findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        pager.setCurrentItem(0);
        // The row opens the same page again, and its sheet now offers 已收藏 to remove it.
        row.performClick();
        tapOnSheet(opened(), "已收藏");
        StandIn.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Pausing and resuming the screen makes the list reload, after which the first tab shows
        // its empty view.
        screen.pause().resume();
        StandIn.await(() -> page(activity, 0).findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }
}
