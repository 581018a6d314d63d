// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib): a
// horizontally scrolling row of titled tabs bound to a ViewPager. Tapping a tab turns the pager to
// its page; turning the pager selects its tab, which is coloured and underlined and scrolled into
// view.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xFF1677FF;
    private static final int UNSELECTED_COLOR = 0xFF666666;

    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final List<String> mTitles = new ArrayList<>();
    private ViewPager mViewPager;
    private int mCurrentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Reads nothing from attrs: colours, padding, text size and the 2dp underline are fixed here,
     * where FlycoTabLayout takes them from its tl_ attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(SELECTED_COLOR);
    }

    /** Binds the tabs to the pager, one title for each of its pages. */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != viewPager.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        mViewPager = viewPager;
        mTitles.clear();
        Collections.addAll(mTitles, titles);
        // A second call adds this listener again; FlycoTabLayout removes it from the pager before
        // adding it.
        viewPager.addOnPageChangeListener(this);
        mCurrentTab = viewPager.getCurrentItem();
        rebuildTabs();
    }

    public void addNewTab(String title) {
        mTitles.add(title);
        rebuildTabs();
    }

    public int getTabCount() {
        return mTitles.size();
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        if (mViewPager != null && mViewPager.getCurrentItem() != currentTab) {
            mViewPager.setCurrentItem(currentTab);
        }
        updateTabs();
    }

    private void rebuildTabs() {
        mTabs.removeAllViews();
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mTitles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(mTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            int position = i;
            // A tap on the current tab just re-selects it; FlycoTabLayout reports that as
            // onTabReselect to its listener.
            tab.setOnClickListener(v -> setCurrentTab(position));
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == mCurrentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        View selected = mTabs.getChildAt(mCurrentTab);
        if (selected != null) {
            post(() -> smoothScrollTo(Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = mTabs.getChildAt(mCurrentTab);
        if (selected != null) {
            canvas.drawRect(selected.getLeft(), getHeight() - mIndicatorHeight, selected.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    // ---- the pager's changes ----

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The underline moves only here, in one step; FlycoTabLayout also slides it in onPageScrolled,
     * which is empty in this stub.
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
