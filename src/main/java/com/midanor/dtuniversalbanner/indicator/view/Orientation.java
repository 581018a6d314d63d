package com.midanor.dtuniversalbanner.indicator.view;

/**
 * The direction in which a PageIndicatorView lays out its dots.
 */
public enum Orientation {
    HORIZONTAL
}
