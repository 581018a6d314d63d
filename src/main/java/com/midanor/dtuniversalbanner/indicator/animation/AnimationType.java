package com.midanor.dtuniversalbanner.indicator.animation;

/**
 * How the selected dot of a PageIndicatorView moves to the next page: NONE jumps when the page is
 * selected, WORM stretches towards the next dot while the page is dragged.
 */
public enum AnimationType {
    NONE,
    WORM
}
