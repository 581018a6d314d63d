// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout): a layout around
// one content view. Pulling the content down from its top past the header's height refreshes,
// pulling it up from its end (or scrolling to its end, with auto load-more) loads more; the
// layout then holds the header or footer open, showing its state in words, and calls the
// listener. finishRefresh / finishLoadMore, after their delay, close it again.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;
    /** How far the content follows the finger: half the distance dragged. */
    private static final float DRAG_RATE = 0.5f;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTriggerHeight;
    private final int mTouchSlop;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mLoadMoreSetByCode;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData;

    private int mState = IDLE;
    private float mDownY;
    private float mOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are plain TextViews with state words. A header or footer view declared
        // as a child in XML is not picked out as in the library: from index 2 on it is laid out as
        // content, and content() uses child 2.
        mHeader = edgeText(context);
        mFooter = edgeText(context);
        addView(mHeader, 0);
        addView(mFooter, 1);
        showState();
    }

    private TextView edgeText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        text.setVisibility(INVISIBLE);
        return text;
    }

    // ---- what the code sets ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** As in the library, a load-more listener turns load-more on unless the code has set it itself. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mLoadMoreSetByCode) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mLoadMoreSetByCode = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** The stand-in has no fling, so nothing bounces past the edges either way. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    /** The stand-in reads the content's scroll position directly, with or without nested scrolling. */
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        // Here this closes at once, where the library's no-argument form waits, so that a refresh
        // begun only a moment ago still shows for a short while.
        return finishRefresh(0);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> finish(REFRESHING), Math.max(0, delayed));
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> finish(LOADING), Math.max(0, delayed));
        return this;
    }

    /** Ends this load and stops further ones until setNoMoreData(false). */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        return finishLoadMore();
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    private void finish(int state) {
        if (mState == state) {
            mState = IDLE;
            moveTo(0);
        }
    }

    // ---- gestures ----

    private View content() {
        return getChildCount() > 2 ? getChildAt(2) : null;
    }

    private boolean canPullDown(View content) {
        return mEnableRefresh && !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        if (!mEnableLoadMore || mNoMoreData || content.canScrollVertically(1)) {
            return false;
        }
        boolean contentFull = content.canScrollVertically(-1);
        return contentFull || mEnableLoadMoreWhenContentNotFull;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        View content = content();
        int action = ev.getActionMasked();
        // Auto load-more: the user has scrolled the content to its end.
        if (content != null && mState == IDLE && mEnableAutoLoadMore && mEnableLoadMore && !mNoMoreData
                && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || mState == REFRESHING || mState == LOADING) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mState = IDLE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPull(ev, content);
        }
        return false;
    }

    /** Starts a pull once the finger has moved past the touch slop towards an edge the content is at. */
    private boolean startPull(MotionEvent ev, View content) {
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && canPullDown(content)) {
            mState = PULL_DOWN;
        } else if (dy < -mTouchSlop && canPullUp(content)) {
            mState = PULL_UP;
        } else {
            return false;
        }
        mDownY = ev.getY();
        return true;
    }

    /** Takes the gestures that the content does not take itself, and the pulls intercepted from it. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        if (mState == REFRESHING || mState == LOADING) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mState = IDLE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == IDLE && !startPull(ev, content)) {
                    return true;
                }
                float offset = (ev.getY() - mDownY) * DRAG_RATE;
                offset = mState == PULL_DOWN ? Math.max(0, offset) : Math.min(0, offset);
                setOffset(Math.max(-2 * mTriggerHeight, Math.min(2 * mTriggerHeight, offset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == PULL_DOWN && mOffset >= mTriggerHeight) {
                    startRefresh();
                } else if (mState == PULL_UP && -mOffset >= mTriggerHeight) {
                    startLoadMore();
                } else {
                    mState = IDLE;
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        mState = REFRESHING;
        moveTo(mTriggerHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = LOADING;
        moveTo(-mTriggerHeight);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** Slides the content to the offset (the header or footer held open, or closed at 0). */
    private void moveTo(float offset) {
        mOffset = offset;
        showState();
        View content = content();
        if (content != null) {
            content.animate().cancel();
            content.animate().translationY(offset).setDuration(200).start();
        }
    }

    /** Follows the finger. */
    private void setOffset(float offset) {
        mOffset = offset;
        showState();
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private void showState() {
        boolean pulledDown = mOffset > 0 || mState == REFRESHING;
        boolean pulledUp = mOffset < 0 || mState == LOADING;
        mHeader.setVisibility(pulledDown ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(pulledUp ? VISIBLE : INVISIBLE);
        mHeader.setText(mState == REFRESHING ? "正在刷新..." : mOffset >= mTriggerHeight ? "释放立即刷新" : "下拉可以刷新");
        mFooter.setText(mState == LOADING ? "正在加载..." : -mOffset >= mTriggerHeight ? "释放立即加载" : "上拉加载更多");
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int edgeWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        int edgeHeight = MeasureSpec.makeMeasureSpec(mTriggerHeight, MeasureSpec.EXACTLY);
        mHeader.measure(edgeWidth, edgeHeight);
        mFooter.measure(edgeWidth, edgeHeight);
        int contentHeight = 0;
        for (int i = 2; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        mHeader.layout(left, top, left + mHeader.getMeasuredWidth(), top + mTriggerHeight);
        mFooter.layout(left, bottom - mTriggerHeight, left + mFooter.getMeasuredWidth(), bottom);
        for (int i = 2; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
