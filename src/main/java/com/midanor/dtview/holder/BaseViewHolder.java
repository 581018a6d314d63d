/*
 * Generic base holder. It caches the item view's context in mContext and keeps the bound item in
 * mT, and subclasses define how setData binds it.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected T mT;

    BaseViewHolder(View view) {
        super(view);
        mContext = view.getContext();
    }

    /**
     * see {@link BaseViewHolderWrapper#setData(T)}
     *
     * @param data data
     */
    public abstract void setData(T data);
}
