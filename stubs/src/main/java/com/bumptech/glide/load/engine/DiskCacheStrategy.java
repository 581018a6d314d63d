// Stand-in for Glide's DiskCacheStrategy (com.github.bumptech.glide): whether images fetched
// over the network are kept in the app's cache directory and read back from there.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {

    /** Keeps downloaded images on disk (the default). */
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy(true);
    /** Neither reads nor writes the disk cache. */
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy(false);

    private final boolean mCaches;

    private DiskCacheStrategy(boolean caches) {
        mCaches = caches;
    }

    public boolean caches() {
        return mCaches;
    }
}
