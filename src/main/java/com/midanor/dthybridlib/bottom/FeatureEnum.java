package com.midanor.dthybridlib.bottom;

/**
 * The bottom bar's features.
 */
public enum FeatureEnum {
    COPY, REFRESH, COLLECTION, SUBSCRIBE, EVALUATE
}
