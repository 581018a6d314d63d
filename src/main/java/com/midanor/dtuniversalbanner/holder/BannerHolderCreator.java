package com.midanor.dtuniversalbanner.holder;

/**
 * Makes a new holder for each page the banner shows.
 */
public interface BannerHolderCreator<Holder extends BannerHolder> {

    Holder createHolder();
}
