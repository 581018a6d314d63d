// Stand-in for AndroidX ViewPager (androidx.viewpager:viewpager), which is not served here. It
// keeps the adapter's current page and up to offscreenPageLimit pages either side of it, lays them
// side by side a page wide, shows the current one, and changes page on setCurrentItem or on a
// horizontal swipe, telling its OnPageChangeListeners. Pages stand pageMargin apart, and a
// PageTransformer is given each page's place relative to the current one whenever they move. As
// the real one, it makes no page before it is attached to a window: the first pages come with its
// first measure.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;

public class ViewPager extends ViewGroup {

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        /** position: 0 for the page in view, -1 one page to the left, 1 one to the right. */
        void transformPage(View page, float position);
    }

    private static final class ItemInfo {
        final Object object;
        int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private int mPageMargin;
    private PageTransformer mPageTransformer;
    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    private boolean mInLayout;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mDragging;
    private boolean mUnableToDrag;
    private float mInitialX, mInitialY, mLastX;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        limit = Math.max(1, limit);
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    public void setPageMargin(int marginPixels) {
        mPageMargin = marginPixels;
        requestLayout();
    }

    public int getPageMargin() {
        return mPageMargin;
    }

    /** reverseDrawingOrder is not kept: the pages are drawn in the order they were added. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mPageTransformer = transformer;
        transformPages();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Goes to the page; this stand-in shows it at once whether or not smoothScroll is asked. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, false);
    }

    private void setCurrentItemInternal(int item, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        if (!changed && !always) {
            scrollToCurrent(false);
            return;
        }
        mCurItem = item;
        populate();
        scrollToCurrent(changed);
    }

    private void scrollToCurrent(boolean selected) {
        scrollTo(mCurItem * pageStride(), 0);
        if (selected) {
            for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onPageSelected(mCurItem);
            }
        }
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageScrolled(mCurItem, 0f, 0);
        }
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** From one page's left edge to the next one's. */
    private int pageStride() {
        return pageWidth() + mPageMargin;
    }

    private void transformPages() {
        int stride = pageStride();
        if (mPageTransformer == null || stride <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = (child.getLeft() - getPaddingLeft() - getScrollX()) / (float) stride;
            mPageTransformer.transformPage(child, position);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        transformPages();
    }

    /** Makes the pages from mCurItem - limit to mCurItem + limit and drops the others. */
    void populate() {
        if (mAdapter == null || getWindowToken() == null) {
            return;
        }
        int count = mAdapter.getCount();
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                it.remove();
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int position = start; position <= end; position++) {
            if (infoForPosition(position) == null) {
                mItems.add(new ItemInfo(mAdapter.instantiateItem(this, position), position));
            }
        }
        mAdapter.finishUpdate(this);
        if (!mInLayout) {
            requestLayout();
            invalidate();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        boolean needPopulate = false;
        mAdapter.startUpdate(this);
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            needPopulate = true;
            if (newPos == PagerAdapter.POSITION_NONE) {
                it.remove();
                mAdapter.destroyItem(this, ii.position, ii.object);
            } else {
                ii.position = newPos;
            }
        }
        mAdapter.finishUpdate(this);
        int newCurrent = Math.max(0, Math.min(mCurItem, count - 1));
        if (count == 0) {
            newCurrent = 0;
        }
        boolean changed = newCurrent != mCurItem;
        mCurItem = newCurrent;
        if (needPopulate || changed || mItems.size() < Math.min(count, 2 * mOffscreenPageLimit + 1)) {
            populate();
        }
        if (changed) {
            scrollToCurrent(true);
        }
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        mInLayout = true;
        populate();
        mInLayout = false;
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageStride();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = mAdapter == null ? null : infoForChild(child);
            if (child.getVisibility() == GONE || ii == null) {
                continue;
            }
            int left = getPaddingLeft() + ii.position * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        if (!mDragging) {
            scrollTo(mCurItem * width, 0);
        }
        transformPages();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(mCurItem * pageStride(), 0);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any non-null params pass here, where the library's ViewPager accepts only its own
        // ViewPager.LayoutParams; pages added without params still get MATCH_PARENT both ways, as
        // in the library.
        return p != null;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // ---- swiping ----

    private boolean canSwipe() {
        // A single page takes no touch here, so a drag on it falls through to the parent; the
        // library's ViewPager still handles touches when its adapter has just one page.
        return mAdapter != null && mAdapter.getCount() > 1 && pageWidth() > 0;
    }

    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private boolean startDragIfMoved(MotionEvent ev) {
        float dx = ev.getX() - mInitialX;
        float dy = ev.getY() - mInitialY;
        // Child views that could scroll sideways themselves are not asked here, so any horizontal
        // move past the slop starts a page drag; the library's ViewPager first checks whether a
        // child under the finger can scroll that way and leaves the drag to that child if it can.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) * 0.5f > Math.abs(dy)) {
            mDragging = true;
            mLastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
            return true;
        }
        if (Math.abs(dy) > mTouchSlop) {
            mUnableToDrag = true;
        }
        return false;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = mLastX = ev.getX();
                mInitialY = ev.getY();
                mDragging = false;
                mUnableToDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !mUnableToDrag) {
                    startDragIfMoved(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = mLastX = ev.getX();
                mInitialY = ev.getY();
                mUnableToDrag = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDragIfMoved(ev)) {
                    return true;
                }
                performDrag(ev.getX());
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    settle(mVelocityTracker.getXVelocity());
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settle(0f);
                }
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void performDrag(float x) {
        int width = pageStride();
        float scrollX = getScrollX() + mLastX - x;
        mLastX = x;
        scrollX = Math.max(0, Math.min(scrollX, (mAdapter.getCount() - 1) * width));
        scrollTo((int) scrollX, 0);
        int position = (int) scrollX / width;
        int offsetPixels = (int) scrollX - position * width;
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
        }
    }

    /** Goes to the nearer page, or the next one in the direction of a fling. */
    private void settle(float velocityX) {
        int width = pageStride();
        float pages = getScrollX() / (float) width;
        int target;
        // A fling here needs only enough speed and a page left partly in view; the library's
        // ViewPager also needs the finger to have travelled a minimum fling distance before it
        // treats the release as a fling.
        if (Math.abs(velocityX) > mMinFlingVelocity && pages != mCurItem) {
            target = velocityX < 0 ? (int) Math.ceil(pages) : (int) Math.floor(pages);
        } else {
            target = Math.round(pages);
        }
        // SETTLING and IDLE are reported back to back around an instant jump, so listeners never
        // see a settle that takes time; the library's ViewPager stays in SETTLING while it
        // animates to the target page.
        setScrollState(SCROLL_STATE_SETTLING);
        setCurrentItemInternal(target, true);
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void endDrag() {
        mDragging = false;
        mUnableToDrag = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
