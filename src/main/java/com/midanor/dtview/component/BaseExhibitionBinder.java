/*
 * Base exhibition binder over the binder library's BaseViewBinder that stores three display
 * settings for subclasses to read: show more (default true), show title (default true) and a
 * more-text string. Here getLayoutId reports 0 and onCreateViewHolder returns null.
 */
package com.midanor.dtview.component;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.binder.holder.BaseViewHolderWrapper;

public class BaseExhibitionBinder<T, R extends BaseViewHolderWrapper<T>> extends com.midanor.binder.binder.BaseViewBinder<T, R> {
    private boolean mIsShowMore = true;
    private boolean mIsShowTitle = true;
    /**
     * Stays null until setMoreText is called, so getMoreText can return null.
     */
    private String mMoreText;

    public String getMoreText() {
        return mMoreText;
    }

    public void setShowMore(boolean showMore) {
        this.mIsShowMore = showMore;
    }

    public void setShowTitle(boolean showTitle) {
        this.mIsShowTitle = showTitle;
    }

    public void setMoreText(String moreText) {
        this.mMoreText = moreText;
    }

    public boolean isShowMore() {
        return mIsShowMore;
    }

    public boolean isShowTitle() {
        return mIsShowTitle;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected R onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return null;
    }
}
