package com.midanor.dtuniversalbanner.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.midanor.dtuniversalbanner.holder.BannerHolder;
import com.midanor.dtuniversalbanner.holder.BannerHolderCreator;
import com.midanor.dtuniversalbanner.indicator.utils.DensityUtils;
import com.midanor.dtuniversalbanner.indicator.view.PageIndicatorView;

import java.util.List;

/**
 * A banner: one page per data item, each made by a holder from the creator, shown in a pager with
 * a row of dots at the bottom. It can turn its pages by itself, and tells the pager's
 * OnBannerItemClickListener which page was clicked.
 */
public class UniversalBanner<T> extends RelativeLayout {

    private final BannerViewPager mViewPager;
    private final PageIndicatorView mIndicator;
    private final BannerAdapter mAdapter = new BannerAdapter();
    private BannerHolderCreator mHolderCreator;
    private List<? extends T> mDatas;
    private boolean mCanLoop = true;
    private boolean mTurning;
    private long mAutoTurningTime;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning) {
                turnToNextPage();
                postDelayed(this, mAutoTurningTime);
            }
        }
    };

    public UniversalBanner(Context context) {
        this(context, null);
    }

    public UniversalBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new BannerViewPager(context);
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new PageIndicatorView(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = DensityUtils.dpToPx(8);
        addView(mIndicator, indicatorParams);
    }

    /**
     * Shows one page for each item of datas (none for null), made by holders from holderCreator.
     */
    public void setPages(BannerHolderCreator holderCreator, List<? extends T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mAdapter.notifyDataSetChanged();
    }

    public void setPages(BannerHolderCreator holderCreator, List<? extends T> datas,
                         TransformerType transformerType) {
        setPages(holderCreator, datas);
        setPageTransformer(transformerType == TransformerType.VERTICAL ? new VerticalTransformer() : null);
    }

    /**
     * Lets the dots follow the pages.
     */
    public void setPageIndicator() {
        mIndicator.setViewPager(mViewPager);
    }

    public void setPointViewVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Turns to the next page every autoTurningTime milliseconds until stopTurning.
     */
    public void startTurning(long autoTurningTime) {
        removeCallbacks(mTurnTask);
        mTurning = true;
        mAutoTurningTime = autoTurningTime;
        postDelayed(mTurnTask, autoTurningTime);
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    public boolean isTurning() {
        return mTurning;
    }

    /**
     * Whether turning goes on from the last page to the first; without it, turning stays on the
     * last page.
     */
    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public void setCanScroll(boolean canScroll) {
        mViewPager.setCanScroll(canScroll);
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(true, transformer);
    }

    /**
     * Makes the pages again from the data list, after it has been changed in place.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Alpha (0 to 255) of the banner's own background.
     */
    public void setBgAlpha(int alpha) {
        Drawable background = getBackground();
        if (background != null) {
            background.mutate().setAlpha(alpha);
        }
    }

    public BannerViewPager getViewPager() {
        return mViewPager;
    }

    public PageIndicatorView getIndicator() {
        return mIndicator;
    }

    private int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private void turnToNextPage() {
        int count = getCount();
        if (count < 2) {
            return;
        }
        int next = mViewPager.getCurrentItem() + 1;
        if (next >= count) {
            if (!mCanLoop) {
                return;
            }
            next = 0;
        }
        mViewPager.setCurrentItem(next);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return UniversalBanner.this.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            BannerHolder holder = mHolderCreator.createHolder();
            View view = holder.createView(container.getContext());
            // Set first, so that a holder's own listener on its root view takes the click instead.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.performItemClick(position);
                }
            });
            holder.updateView(container.getContext(), position, mDatas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Every page is made again when the data change. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Moves each page up or down by its distance from the page in view, so the pages turn upwards.
     */
    private static class VerticalTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(-position * page.getWidth());
            page.setTranslationY(position * page.getHeight());
        }
    }
}
