/*
 * Checks UniversalBanner inside a plain Activity, with a BannerHolderCreator that makes one
 * TextView page per string. The tests advance the main looper's clock by hand and read the page in
 * view from the pager's children and scroll offset. They cover the order of pages, timed turning
 * with and without looping, and the position given to the click listener. They also cover
 * rebuilding the pages after the data list changes in place. setPages is called first in each
 * test, and startTurning, setCanLoop and stopTurning act on the turning that follows.
 */
package com.midanor.dtuniversalbanner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.midanor.dtuniversalbanner.holder.BannerHolder;
import com.midanor.dtuniversalbanner.holder.BannerHolderCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniversalBannerTest {

    /**
     * A new banner is built for each test in setUp, so turning and listeners do not carry over.
     */
    private UniversalBanner<String> mBanner;
    /**
     * Each createHolder call returns a new TextHolder, so every page gets its own holder and
     * TextView.
     */
    private final BannerHolderCreator<TextHolder> mCreator = new BannerHolderCreator<TextHolder>() {
        @Override
        public TextHolder createHolder() {
            return new TextHolder();
        }
    };

    /**
     * createView must run before updateView, since updateView writes into the TextView that
     * createView stored.
     */
    static class TextHolder implements BannerHolder<String> {
        private TextView mText;

        @Override
        public View createView(Context context) {
            mText = new TextView(context);
            return mText;
        }

        @Override
        public void updateView(Context context, int position, String data) {
            mText.setText(data);
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mBanner = new UniversalBanner<>(activity);
        // A fixed 400 by 200 size gives the pager a width, so pages get laid out at distinct left
        // edges.
        activity.setContentView(mBanner, new FrameLayout.LayoutParams(400, 200));
        // Idling runs the layout passes queued by setContentView before any test reads child
        // positions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the page in view. */
    private String shownPage() {
        BannerViewPager pager = mBanner.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page in view is the child whose left edge equals the pager's horizontal scroll;
            // for example, with 400-pixel pages and scrollX 400, the page at left 400 is shown.
            if (page.getLeft() - pager.getScrollX() == 0) {
                return ((TextView) page).getText().toString();
            }
        }
        return null;
    }

    /**
     * Returns the first child whose text matches, or null, whether or not that page is in view.
     */
    private View pageShowing(String text) {
        BannerViewPager pager = mBanner.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text.contentEquals(((TextView) pager.getChildAt(i)).getText())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs every message due by then, so
     * delayed turns happen without real waiting.
     */
    private void waitMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsTheHoldersPagesTurnsThemAndReportsTheClickedPage() {
        mBanner.setPages(mCreator, Arrays.asList("first", "second", "third"));
        // A zero-length idle runs what is already due, which lays out the new pages.
        waitMillis(0);
        assertEquals("first", shownPage());

        // With a 3000 ms interval, the first turn is due at 3000 ms: the page is still first at
        // 2500 ms and is second by 3500 ms.
        mBanner.startTurning(3000);
        waitMillis(2500);
        assertEquals("first", shownPage());
        waitMillis(1000);
        assertEquals("second", shownPage());

        List<Integer> clicks = new ArrayList<>();
        // The listener gets the page position, so clicking the second page reports 1.
        mBanner.getViewPager().setOnItemClickListener(clicks::add);
        pageShowing("second").performClick();
        assertEquals(Arrays.asList(1), clicks);
    }

    @Test
    public void turningGoesBackToTheFirstPageOnlyWhenLooping() {
        mBanner.setPages(mCreator, Arrays.asList("first", "second"));
        mBanner.setCanLoop(false);
        // Turning stays on, but with looping off the turn from the last page has nowhere to go:
        // two 1000 ms turns by 2500 ms leave it on item 1.
        mBanner.startTurning(1000);
        waitMillis(2500);
        assertEquals(1, mBanner.getViewPager().getCurrentItem());

        // Looping is turned on while turning runs, and the next 1000 ms turn then wraps from item
        // 1 back to item 0.
        mBanner.setCanLoop(true);
        waitMillis(1000);
        assertEquals(0, mBanner.getViewPager().getCurrentItem());

        // stopTurning takes effect at once; 3000 ms later, three turns would have been due, yet
        // the item is still 0.
        mBanner.stopTurning();
        assertFalse(mBanner.isTurning());
        waitMillis(3000);
        assertEquals(0, mBanner.getViewPager().getCurrentItem());
    }

    @Test
    public void dataChangedInPlaceMakeThePagesAgain() {
        // A mutable copy is needed because the test clears and refills the same list;
        // Arrays.asList alone would refuse clear().
        List<String> data = new ArrayList<>(Arrays.asList("first"));
        mBanner.setPages(mCreator, data);
        waitMillis(0);
        // The list is changed in place, not replaced, so the assertions only hold if
        // notifyDataSetChanged makes pages from the list as it is now.
        data.clear();
        data.addAll(Arrays.asList("renewed", "added"));
        mBanner.notifyDataSetChanged();
        waitMillis(0);
        assertEquals("renewed", shownPage());
        mBanner.getViewPager().setCurrentItem(1);
        waitMillis(0);
        assertEquals("added", shownPage());
    }
}
