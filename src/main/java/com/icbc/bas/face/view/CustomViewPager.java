package com.icbc.bas.face.view;

import android.content.Context;
import android.util.AttributeSet;

import com.midanor.dtview.view.NoScrollViewPager;

/**
 * 动作引导页. The check's step pages: the user cannot swipe them, only the check moves from step
 * to step (setCurrentItem).
 */
public class CustomViewPager extends NoScrollViewPager {

    public CustomViewPager(Context context) {
        super(context);
        setNoScroll(true);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNoScroll(true);
    }
}
