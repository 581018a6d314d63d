// Stand-in for Glide's RequestOptions (com.github.bumptech.glide): what a load shows while it
// runs, how the bitmap is transformed, and which caches it may use.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

public class RequestOptions {

    private int mPlaceholderId;
    private Drawable mPlaceholder;
    private BitmapTransformation mTransformation;
    private boolean mSkipMemoryCache;
    private DiskCacheStrategy mDiskCacheStrategy = DiskCacheStrategy.AUTOMATIC;

    public RequestOptions() {
    }

    public static RequestOptions bitmapTransform(BitmapTransformation transformation) {
        return new RequestOptions().transform(transformation);
    }

    public RequestOptions placeholder(int resourceId) {
        mPlaceholderId = resourceId;
        mPlaceholder = null;
        return this;
    }

    public RequestOptions placeholder(Drawable drawable) {
        mPlaceholder = drawable;
        mPlaceholderId = 0;
        return this;
    }

    public RequestOptions transform(BitmapTransformation transformation) {
        mTransformation = transformation;
        return this;
    }

    public RequestOptions centerCrop() {
        return transform(new CenterCrop());
    }

    public RequestOptions fitCenter() {
        return transform(new FitCenter());
    }

    public RequestOptions circleCrop() {
        return transform(new CircleCrop());
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        mSkipMemoryCache = skip;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Null is stored as given; Glide's diskCacheStrategy rejects null with a
        // NullPointerException.
        mDiskCacheStrategy = strategy;
        return this;
    }

    /** Takes over what other sets; a later apply wins over an earlier one, as in Glide. */
    public RequestOptions apply(RequestOptions other) {
        if (other.mPlaceholderId != 0 || other.mPlaceholder != null) {
            mPlaceholderId = other.mPlaceholderId;
            mPlaceholder = other.mPlaceholder;
        }
        if (other.mTransformation != null) {
            mTransformation = other.mTransformation;
        }
        // A later false cannot clear an earlier true here; in Glide an explicit
        // skipMemoryCache(false) in other overrides it.
        mSkipMemoryCache |= other.mSkipMemoryCache;
        // An explicit AUTOMATIC in other leaves an earlier NONE in place; Glide copies whatever
        // strategy other set.
        if (other.mDiskCacheStrategy != DiskCacheStrategy.AUTOMATIC) {
            mDiskCacheStrategy = other.mDiskCacheStrategy;
        }
        return this;
    }

    public int getPlaceholderId() {
        return mPlaceholderId;
    }

    public Drawable getPlaceholderDrawable() {
        return mPlaceholder;
    }

    public BitmapTransformation getTransformation() {
        return mTransformation;
    }

    public boolean isSkipMemoryCacheSet() {
        return mSkipMemoryCache;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return mDiskCacheStrategy;
    }
}
