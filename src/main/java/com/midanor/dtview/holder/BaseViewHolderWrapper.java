/*
 * Adds item-click handling to BaseViewHolder. setData stores the item and registers the holder as
 * the item view's click listener. onClick then reports the view, the stored item and the current
 * adapter position to an OnViewHolderClickListener, but only while the clickable flag is true.
 */
package com.midanor.dtview.holder;

import android.view.View;

import androidx.annotation.CallSuper;

public class BaseViewHolderWrapper<T> extends BaseViewHolder<T> implements View.OnClickListener {

    private OnViewHolderClickListener<T> mOnViewHolderClickListener;
    private boolean clickable = true;

    public BaseViewHolderWrapper(View view) {
        super(view);
    }

    @Override
    @CallSuper //super()放第一行
    public void setData(T data) {
        mT = data;
        itemView.setClickable(clickable);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickable && mOnViewHolderClickListener != null) {
            // The position is read at click time, so it reflects moves since the bind. It is -1
            // (NO_POSITION) while the adapter has pending updates.
            mOnViewHolderClickListener.onViewHolderClick(v, mT, getAdapterPosition());
        }
    }

    public void setClickable(boolean clickable) {
        // Calling this before setData is fine, since setData applies the stored flag to itemView
        // again.
        this.clickable = clickable;
        if (itemView != null) {
            itemView.setClickable(clickable);
        }
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * 设置子项点击监听
     *
     * @param onViewHolderClickListener
     */
    public void setOnViewHolderClickListener(OnViewHolderClickListener<T> onViewHolderClickListener) {
        mOnViewHolderClickListener = onViewHolderClickListener;
    }

    public interface OnViewHolderClickListener<T> {
        void onViewHolderClick(View v, T data, int position);
    }
}
