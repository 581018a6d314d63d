/*
 * Exercises three shared views inside a plain Activity by sending them synthetic touch events and
 * reading back their state. The views are a pager whose swiping can be locked, the custom tab
 * layout, and a text field with a clear button. show() makes the view the content at 1080 by 400
 * and idles the main looper, so the view is laid out before any event arrives. swipeLeft() sends
 * one drag and then idles, so the pager's settling scroll finishes before its page is read.
 */
package com.midanor.dtview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.midanor.dtview.R;
import com.midanor.dtview.widget.CustomTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view) {
        mActivity.setContentView(view, new FrameLayout.LayoutParams(1080, 400));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // The drag runs from x 900 to 200 at mid-height, with events 10 ms apart. That is 700
        // pixels in 40 ms of moves, enough for an unlocked pager to turn one page forward.
        float[] xs = {900, 800, 600, 400, 200};
        for (int i = 0; i < xs.length; i++) {
            // The first event opens the gesture, and every later event shares its down time t.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's pager (MainActivity) changes pages only through the tab bar. */
    @Test
    public void noScrollPagerIgnoresSwipesButTurnsOnRequest() {
        NoScrollViewPager pager = new NoScrollViewPager(mActivity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        show(pager);

        // While locked, the swipe leaves the pager on page 0, but setCurrentItem still turns
        // pages.
        pager.setNoScroll(true);
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());

        // The pager goes back to page 0 before unlocking, so the same swipe moves exactly one
        // page.
        pager.setCurrentItem(0, false);
        pager.setNoScroll(false);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    /** The tab bars of the work and collection screens: the selected tab is marked, others not. */
    @Test
    public void tabBarMarksTheSelectedTabAndReportsItsPosition() {
        CustomTabLayout tabs = new CustomTabLayout(mActivity, null);
        List<Integer> selected = new ArrayList<>();
        // Records every position the listener reports; only the last entry is checked.
        tabs.setListener(selected::add);
        tabs.addSubTab("个人办事");
        tabs.addSubTab("法人办事");
        show(tabs);

        // Selecting tab 1 must restyle both tabs. The chosen tab gets app_main_color3 and a
        // visible indicator; the other gets black_333 with its indicator GONE.
        tabs.getTabAt(1).select();

        View first = tabs.getTabAt(0).getCustomView();
        View second = tabs.getTabAt(1).getCustomView();
        assertEquals("法人办事", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(mActivity.getColor(R.color.app_main_color3), ((TextView) second.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, second.findViewById(R.id.v_tab_indicator).getVisibility());
        assertEquals(mActivity.getColor(R.color.black_333), ((TextView) first.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(View.GONE, first.findViewById(R.id.v_tab_indicator).getVisibility());
        assertEquals(Integer.valueOf(1), selected.get(selected.size() - 1));
    }

    /** The operator form (AddOperatorActivity): the clear button shows with text and empties the field. */
    @Test
    public void clearButtonShowsWhileFocusedWithTextAndEmptiesTheField() {
        ClearEditText field = new ClearEditText(mActivity);
        show(field);
        field.requestFocus();
        // Focused but empty, the end slot of the relative compound drawables (index 2: start, top,
        // end, bottom) is null.
        assertNull(field.getCompoundDrawablesRelative()[2]);

        field.setText("13800000000");
        assertNotNull(field.getCompoundDrawablesRelative()[2]);

        long t = SystemClock.uptimeMillis();
        // A point 5 pixels left of where the end padding begins, inside the band where the end
        // drawable is drawn.
        float x = field.getWidth() - field.getPaddingEnd() - 5;
        // A down and an up at that point act as a tap on the clear icon. It empties the field, and
        // the icon is removed again.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("", field.getText().toString());
        assertNull(field.getCompoundDrawablesRelative()[2]);
    }
}
