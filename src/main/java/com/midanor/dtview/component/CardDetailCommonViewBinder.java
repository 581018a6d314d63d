/*
 * Binds CardDetailCommonInfo rows. onCreateViewHolder inflates the card detail common item layout
 * and records its context. onBindViewHolder fills each holder through initData and then hands it
 * the binder's setting-click listener if one was set. Every row shares that one listener.
 */
package com.midanor.dtview.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtview.R;
import com.midanor.dtview.bean.CardDetailCommonInfo;
import com.midanor.dtview.holder.CardDetailCommonViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class CardDetailCommonViewBinder extends ItemViewBinder<CardDetailCommonInfo, CardDetailCommonViewHolder> {

    private Context mContext;
    private CardDetailCommonViewHolder.onSettingClickListener mOnSettingClickListener;

    @NonNull
    @Override
    protected CardDetailCommonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dtview_card_detail_common_item, parent, false);
        // The context comes from the inflated view and is reused for all later binds.
        mContext = view.getContext();
        return new CardDetailCommonViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CardDetailCommonViewHolder holder, @NonNull CardDetailCommonInfo item) {
        holder.initData(item, mContext);
        // With no listener set, holders are left with whatever listener they had.
        if (null != mOnSettingClickListener) {
            holder.setOnSettingClickListener(mOnSettingClickListener);
        }
    }

    public void setOnSettingClickListener(CardDetailCommonViewHolder.onSettingClickListener onSettingClickListener) {
        this.mOnSettingClickListener = onSettingClickListener;
    }
}
