/*
 * Callback contract that reports progress as a maximum and current value.
 */
package com.midanor.dtmaterials.listener;

public interface OnProgressBarListener {

    void onProgressChange(int max, int current);
}
