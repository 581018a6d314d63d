package com.midanor.dtuniversalbanner.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Gallery look: the page in view is full size, its neighbours are drawn smaller, in proportion to
 * how far they are from the middle.
 */
public class GalleryTransformer2 implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
