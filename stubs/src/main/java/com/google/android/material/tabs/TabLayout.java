// Stand-in for Material Components' TabLayout (com.google.android.material), which is not served
// here: a horizontally scrolling strip of tab views, fixed (equal widths) or scrollable, where a
// tap selects a tab, the selected one is marked by a line under it, and listeners hear of each
// selection. setupWithViewPager makes one tab per page and keeps tabs and pages in step.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A horizontally scrolling strip of tab views. Taps, pager pages and setupWithViewPager all select
 * a tab through selectTab, which marks that view selected, redraws the line under it, scrolls it
 * toward the centre, and then tells listeners which tab was unselected and which was selected.
 * While a pager is set, any change its adapter reports rebuilds the tabs from the page titles. The
 * library's TabLayout reads tab mode, gravity, colours and indicator from XML attributes and the
 * theme. This stub ignores its attributes, so only the setters change mode, gravity and indicator
 * height.
 */
public class TabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    /**
     * The text and indicator colours are fixed here, while the library takes them from
     * tabSelectedTextColor, tabTextColor and tabIndicatorColor.
     */
    private static final int SELECTED_COLOR = 0xFF2C73EE;
    private static final int UNSELECTED_COLOR = 0xFF666666;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final TabStrip mTabStrip;
    private Tab mSelectedTab;
    private int mMode = MODE_FIXED;
    private int mTabGravity = GRAVITY_FILL;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    private OnTabSelectedListener mPagerTabListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        applyMode();
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, tabViewParams());
        if (mSelectedTab == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
        }
        mTabs.clear();
        mTabStrip.removeAllViews();
        mSelectedTab = null;
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setTabMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            applyMode();
        }
    }

    public int getTabMode() {
        return mMode;
    }

    public void setTabGravity(int gravity) {
        if (gravity != mTabGravity) {
            mTabGravity = gravity;
            applyMode();
        }
    }

    public int getTabGravity() {
        return mTabGravity;
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mTabStrip.mIndicatorHeight = height;
        mTabStrip.invalidate();
    }

    /** One tab per page of the pager's adapter; a tab selects its page and a page its tab. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null && mPagerAdapter != null && mPagerAdapterObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }
        mViewPager = viewPager;
        mPagerAdapter = null;
        if (viewPager == null) {
            removeAllTabs();
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This body is empty, so the selection line jumps to a tab only once its page is
            // selected, while the library's TabLayout moves the line along with the swipe offset.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mViewPager == viewPager && position != getSelectedTabPosition()
                        && position < mTabs.size()) {
                    selectTab(mTabs.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (mPagerTabListener == null) {
            mPagerTabListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(Tab tab) {
                }

                @Override
                public void onTabReselected(Tab tab) {
                }
            };
            addOnTabSelectedListener(mPagerTabListener);
        }
        mPagerAdapter = viewPager.getAdapter();
        if (mPagerAdapter != null) {
            mPagerAdapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromPagerAdapter();
                }
            };
            mPagerAdapter.registerDataSetObserver(mPagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = newTab();
            tab.setText(mPagerAdapter.getPageTitle(i));
            tab.mPosition = mTabs.size();
            mTabs.add(tab);
            mTabStrip.addView(tab.mView, tabViewParams());
        }
        int current = mViewPager.getCurrentItem();
        if (current < mTabs.size()) {
            selectTab(mTabs.get(current));
        }
    }

    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null) {
                for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                    listener.onTabReselected(tab);
                }
            }
            return;
        }
        mSelectedTab = tab;
        for (Tab each : mTabs) {
            each.mView.setSelected(each == tab);
        }
        mTabStrip.invalidate();
        if (tab != null) {
            scrollToTab(tab);
        }
        if (current != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabSelected(tab);
            }
        }
    }

    private void scrollToTab(final Tab tab) {
        post(new Runnable() {
            @Override
            public void run() {
                View view = tab.mView;
                if (view.getParent() == mTabStrip) {
                    smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
                }
            }
        });
    }

    private LinearLayout.LayoutParams tabViewParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // In fixed mode with center gravity, each tab keeps its own wrapped width and the row is
        // centred in the strip, while the library widens every tab to the widest one when they all
        // fit.
        if (mMode == MODE_FIXED && mTabGravity == GRAVITY_FILL) {
            lp.width = 0;
            lp.weight = 1;
        }
        return lp;
    }

    private void applyMode() {
        setFillViewport(mMode == MODE_FIXED);
        mTabStrip.setGravity(mMode == MODE_FIXED && mTabGravity == GRAVITY_CENTER
                ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        for (Tab tab : mTabs) {
            tab.mView.setLayoutParams(tabViewParams());
        }
        requestLayout();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** The row of tab views; draws the selection line under the selected one. */
    private final class TabStrip extends LinearLayout {
        int mIndicatorHeight;
        private final Paint mPaint = new Paint();

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            mIndicatorHeight = dp(2);
            mPaint.setColor(SELECTED_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mSelectedTab != null && mIndicatorHeight > 0 && mSelectedTab.mView.getParent() == this) {
                View view = mSelectedTab.mView;
                canvas.drawRect(view.getLeft(), getHeight() - mIndicatorHeight, view.getRight(),
                        getHeight(), mPaint);
            }
        }
    }

    /** One tab's view: its title, or the custom view set on it. */
    static final class TabView extends LinearLayout {
        private final TextView mTextView;
        View mCustomView;

        TabView(Context context, final Tab tab) {
            super(context);
            setGravity(Gravity.CENTER);
            setOrientation(VERTICAL);
            setClickable(true);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            setPadding(padding, 0, padding, 0);
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setSingleLine(true);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTextView.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{SELECTED_COLOR, UNSELECTED_COLOR}));
            addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
        }

        void setCustomView(View view) {
            if (mCustomView != null) {
                removeView(mCustomView);
            }
            mCustomView = view;
            mTextView.setVisibility(view == null ? VISIBLE : GONE);
            if (view != null) {
                if (view.getParent() != null) {
                    ((android.view.ViewGroup) view.getParent()).removeView(view);
                }
                addView(view);
            }
        }
    }

    public static class Tab {
        final TabLayout mParent;
        final TabView mView;
        int mPosition = -1;

        Tab(TabLayout parent) {
            mParent = parent;
            mView = new TabView(parent.getContext(), this);
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            if (!mParent.mTabs.contains(this)) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            mParent.selectTab(this);
        }

        public View getCustomView() {
            return mView.mCustomView;
        }

        /** Inflates the layout as this tab's view, in place of its title. */
        public Tab setCustomView(int layoutResId) {
            mView.setCustomView(LayoutInflater.from(mView.getContext()).inflate(layoutResId, mView, false));
            return this;
        }

        public Tab setText(CharSequence text) {
            mView.mTextView.setText(text);
            return this;
        }
    }
}
