/*
 * Binds CardDetailInfo rows into the card detail item layout. onBindViewHolder runs the holder's
 * initData with the context captured at creation, then attaches the binder's unbind-click listener
 * when one exists.
 */
package com.midanor.dtview.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtview.R;
import com.midanor.dtview.bean.CardDetailInfo;
import com.midanor.dtview.holder.CardDetailViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class CardDetailViewBinder extends ItemViewBinder<CardDetailInfo, CardDetailViewHolder> {

    private Context mContext;
    private CardDetailViewHolder.onUnbindClickListener mOnUnbindClickListener;

    @NonNull
    @Override
    protected CardDetailViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dtview_card_detail_item, parent, false);
        // The captured context is shared by every holder this binder binds.
        mContext = view.getContext();
        return new CardDetailViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CardDetailViewHolder holder, @NonNull CardDetailInfo item) {
        holder.initData(item, mContext);
        // The listener is attached after initData on each bind, and skipped while the field is
        // null.
        if (null != mOnUnbindClickListener) {
            holder.setOnUnbindClickListener(mOnUnbindClickListener);
        }
    }

    public void setOnUnbindClickListener(CardDetailViewHolder.onUnbindClickListener onUnbindClickListener) {
        this.mOnUnbindClickListener = onUnbindClickListener;
    }
}
