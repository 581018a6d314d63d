package com.midanor.dthybridlib.internal.result;

/**
 * An answer to the page, as the JSON its callback receives.
 */
public interface CallbackResult {

    String toJson();
}
