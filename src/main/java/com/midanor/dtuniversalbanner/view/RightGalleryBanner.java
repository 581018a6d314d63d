package com.midanor.dtuniversalbanner.view;

import android.content.Context;
import android.util.AttributeSet;

import com.midanor.dtuniversalbanner.indicator.utils.DensityUtils;

/**
 * A gallery banner whose next page shows at the right; the page in view starts at the left edge.
 */
public class RightGalleryBanner extends GalleryBanner<Object> {

    public RightGalleryBanner(Context context) {
        this(context, null);
    }

    public RightGalleryBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPeek(0, DensityUtils.dpToPx(48));
    }
}
