package com.midanor.dtbase.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The swipe-to-delete row under this module's name: the library's SwipeMenuLayout (first child
 * the content, the others menu buttons uncovered by swiping left).
 */
public class SwipeMenuLayout extends com.mcxtzhang.swipemenulib.SwipeMenuLayout {

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
