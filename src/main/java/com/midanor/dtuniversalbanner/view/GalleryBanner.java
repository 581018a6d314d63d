package com.midanor.dtuniversalbanner.view;

import android.content.Context;
import android.util.AttributeSet;

import com.midanor.dtuniversalbanner.indicator.utils.DensityUtils;

/**
 * A banner that shows the edges of the pages either side of the one in view.
 */
public class GalleryBanner<T> extends UniversalBanner<T> {

    public GalleryBanner(Context context) {
        this(context, null);
    }

    public GalleryBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPeek(DensityUtils.dpToPx(24), DensityUtils.dpToPx(24));
    }

    /**
     * Widths, at the left and right, in which the neighbouring pages show.
     */
    void setPeek(int left, int right) {
        BannerViewPager viewPager = getViewPager();
        viewPager.setPadding(left, 0, right, 0);
        viewPager.setClipToPadding(false);
        viewPager.setOffscreenPageLimit(2);
        setClipChildren(false);
    }
}
