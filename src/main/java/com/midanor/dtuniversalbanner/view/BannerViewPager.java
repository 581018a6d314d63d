/*
 * A ViewPager that passes page clicks to an OnBannerItemClickListener and can have swiping turned
 * off. UniversalBanner's page views call performItemClick with their position, and mCanScroll
 * gates both touch handlers.
 */
package com.midanor.dtuniversalbanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.midanor.dtuniversalbanner.listener.OnBannerItemClickListener;

/**
 * The banner's pager: tells its listener which page was clicked, and can be kept from swiping.
 */
public class BannerViewPager extends ViewPager {

    private OnBannerItemClickListener mOnItemClickListener;
    private boolean mCanScroll = true;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnBannerItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Without a listener a click does nothing.
     */
    void performItemClick(int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onBannerItemClickListener(position);
        }
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, the short-circuit skips the pager's own handling, so no drag
        // starts. Touches still reach the page views, so their clicks keep working.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
