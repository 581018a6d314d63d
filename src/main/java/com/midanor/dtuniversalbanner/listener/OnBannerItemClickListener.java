package com.midanor.dtuniversalbanner.listener;

/**
 * Told which page of the banner was clicked.
 */
public interface OnBannerItemClickListener {

    void onBannerItemClickListener(int position);
}
