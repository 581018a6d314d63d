package com.midanor.dthybridlib.internal.bean;

/**
 * How the page's title bar lets the page show through: not at all, fully, or more opaque as the
 * page scrolls (progress 0 to 100).
 */
public enum TransparentHeaderMode {
    NONE, TRANSPARENT, GRADIENT
}
