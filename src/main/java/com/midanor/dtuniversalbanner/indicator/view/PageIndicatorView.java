/*
 * Draws one grey dot per page plus a rounded bar over the selected dot, and keeps the count and
 * selection in step with a ViewPager. setViewPager adds a page-change listener that writes
 * mSelection and mOffset, and registers an observer on the pager's adapter that resets the count
 * through setCount. onMeasure sizes the view from mCount, and onDraw reads the selection, offset
 * and animation type each time the view is invalidated.
 */
package com.midanor.dtuniversalbanner.indicator.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.midanor.dtuniversalbanner.indicator.animation.AnimationType;
import com.midanor.dtuniversalbanner.indicator.utils.DensityUtils;

/**
 * A row of dots, one a page, the selected page's dot in another colour. Given a ViewPager it
 * follows the pager's pages and its adapter's count.
 */
public class PageIndicatorView extends View {

    /**
     * Every dot is first drawn in UNSELECTED_COLOR, then the selected bar is drawn over it in
     * SELECTED_COLOR.
     */
    private static final int UNSELECTED_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_COLOR = 0xFF2F7CF6;

    /**
     * One paint serves both passes; onDraw sets its colour before each pass.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for the bar each frame, so onDraw makes no new objects.
     */
    private final RectF mRect = new RectF();
    /**
     * Both are worked out once from the screen density: at density 2, 3 dp and 8 dp give a 6 px
     * radius and a 16 px gap, so dot centres stand 28 px apart.
     */
    private final int mRadius = DensityUtils.dpToPx(3);
    private final int mSpacing = DensityUtils.dpToPx(8);

    /**
     * Zero or less gives no dot width in onMeasure and nothing drawn in onDraw.
     */
    private int mCount;
    /**
     * The page the pager last reported; it can run past the count, so onDraw clamps it before use.
     */
    private int mSelection;
    /** How far the pager has been dragged from the selected page towards the next, 0 to 1. */
    private float mOffset;
    private AnimationType mAnimationType = AnimationType.NONE;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    /**
     * Registered only while mAdapter is non-null, so the dereference inside onChanged has an
     * adapter to read.
     */
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCount(mAdapter.getCount());
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows the pager: its current page, its drags and its adapter's page count.
     */
    public void setViewPager(final ViewPager pager) {
        // The listener is added only for a new pager. The pager == mViewPager checks inside make a
        // listener left on an earlier pager stop changing this view.
        if (pager != mViewPager) {
            mViewPager = pager;
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (pager == mViewPager) {
                        mSelection = position;
                        mOffset = positionOffset;
                        invalidate();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (pager == mViewPager) {
                        mSelection = position;
                        mOffset = 0f;
                        invalidate();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // Calling this again with the same pager still picks up a changed adapter. The old adapter
        // is unregistered so that its changes stop resetting the count.
        if (mAdapter != pager.getAdapter()) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(mAdapterObserver);
            }
            mAdapter = pager.getAdapter();
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(mAdapterObserver);
            }
        }
        // The observer fires only on later changes, so the current page and count are read here.
        mSelection = pager.getCurrentItem();
        mOffset = 0f;
        setCount(mAdapter == null ? 0 : mAdapter.getCount());
    }

    public void setCount(int count) {
        if (count != mCount) {
            mCount = count;
            // The measured width depends on the count, so a new count needs a new layout;
            // invalidate runs either way.
            requestLayout();
        }
        invalidate();
    }

    public AnimationType getAnimationType() {
        return mAnimationType;
    }

    public void setAnimationType(AnimationType animationType) {
        mAnimationType = animationType;
        invalidate();
    }

    /** The dots always stand in a row: HORIZONTAL is the one orientation there is. */
    public void setOrientation(Orientation orientation) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four dots at a 6 px radius with a 16 px gap give 4*12 + 3*16 = 96 px, plus padding.
        int length = mCount <= 0 ? 0 : mCount * 2 * mRadius + (mCount - 1) * mSpacing;
        int width = getPaddingLeft() + length + getPaddingRight();
        int height = getPaddingTop() + 2 * mRadius + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        float step = 2 * mRadius + mSpacing;
        float cy = getPaddingTop() + mRadius;
        mPaint.setColor(UNSELECTED_COLOR);
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(centerX(i), cy, mRadius, mPaint);
        }
        // Keeps the bar on a real dot when mSelection is stale, for example after the data shrank.
        int selection = Math.max(0, Math.min(mSelection, mCount - 1));
        float start = centerX(selection);
        float end = start;
        // On the last dot there is no next dot, so any drag offset is ignored there.
        if (mAnimationType == AnimationType.WORM && mOffset > 0f && selection < mCount - 1) {
            // The head reaches the next dot in the first half of the drag, the tail follows in the second.
            if (mOffset <= 0.5f) {
                // With step 28, an offset of 0.25 moves the head 14 px. At 0.75 the head sits on
                // the next dot and the tail has moved 14 px.
                end += step * mOffset * 2;
            } else {
                end += step;
                start += step * (mOffset - 0.5f) * 2;
            }
        }
        mPaint.setColor(SELECTED_COLOR);
        // With start equal to end and corner radius mRadius, the bar is a circle that exactly
        // covers the grey dot.
        mRect.set(start - mRadius, cy - mRadius, end + mRadius, cy + mRadius);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    private float centerX(int index) {
        // With no padding, a 6 px radius and a 16 px gap, dot 2 is centred at 6 + 2*28 = 62 px.
        return getPaddingLeft() + mRadius + index * (2 * mRadius + mSpacing);
    }
}
