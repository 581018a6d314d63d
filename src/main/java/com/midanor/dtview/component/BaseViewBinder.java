/*
 * Generic base for multitype item binders that inflate a fixed layout and feed items to
 * BaseViewHolderWrapper holders. The layout id is read once from the subclass's getLayoutId at
 * construction. getItemView inflates that layout into the parent without attaching it.
 * onBindViewHolder wires an optional click listener and then calls setData on the holder.
 */
package com.midanor.dtview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtview.holder.BaseViewHolderWrapper;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BaseViewBinder<T, R extends BaseViewHolderWrapper<T>> extends ItemViewBinder<T, R> {
    private int mLayoutId;
    private BaseViewHolderWrapper.OnViewHolderClickListener<T> mViewHolderClickListener;

    public BaseViewBinder() {
        // getLayoutId runs from this constructor, before subclass fields are assigned, so its
        // result must not depend on them.
        this.mLayoutId = getLayoutId();
    }

    public BaseViewBinder(BaseViewHolderWrapper.OnViewHolderClickListener<T> viewHolderClickListener) {
        this.mViewHolderClickListener = viewHolderClickListener;
        this.mLayoutId = getLayoutId();
    }

    public View getItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // An id of 0 is rejected here, at inflate time, not at construction.
        if (mLayoutId == 0) {
            throw new IllegalArgumentException("You must return a layout id.");
        }
        return inflater.inflate(mLayoutId, parent, false);
    }

    @Override
    protected void onBindViewHolder(@NonNull R holder, @NonNull T item) {
        if (null != mViewHolderClickListener) {
            // Holders that report themselves not clickable never receive the listener.
            if (holder.isClickable()) {
                holder.setOnViewHolderClickListener(mViewHolderClickListener);
            }
        }
        holder.setData(item);
    }

    public BaseViewHolderWrapper.OnViewHolderClickListener getViewHolderClickListener() {
        return mViewHolderClickListener;
    }

    public void setViewHolderClickListener(BaseViewHolderWrapper.OnViewHolderClickListener<T> viewHolderClickListener) {
        this.mViewHolderClickListener = viewHolderClickListener;
    }

    /**
     * get layout id
     * @return layout id
     */
    public abstract int getLayoutId();
}
