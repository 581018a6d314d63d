package com.midanor.dtuniversalbanner.view;

/**
 * How a UniversalBanner turns its pages: DEFAULT slides them sideways, VERTICAL slides them up
 * (a ticker).
 */
public enum TransformerType {
    DEFAULT,
    VERTICAL
}
