/*
 * Binds CommonSettingInfo rows into the common setting item layout. The binder keeps one left
 * margin and one setting-click listener for all rows. On each bind the margin goes to the holder
 * first, then initData fills it using the context captured at inflation, and the listener is
 * attached last if set.
 */
package com.midanor.dtview.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtview.R;
import com.midanor.dtview.bean.CommonSettingInfo;
import com.midanor.dtview.holder.CommonSettingViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class CommonSettingViewBinder extends ItemViewBinder<CommonSettingInfo, CommonSettingViewHolder> {

    private Context mContext;
    /**
     * Defaults to 0 until setMarginLeft is called; it is applied on every bind, so a change
     * reaches rows bound afterwards.
     */
    private int mMarginLeft;
    private CommonSettingViewHolder.onSettingClickListener mOnSettingClickListener;

    @NonNull
    @Override
    protected CommonSettingViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dtview_common_setting_item, parent, false);
        mContext = view.getContext();
        return new CommonSettingViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CommonSettingViewHolder holder, @NonNull CommonSettingInfo item) {
        holder.setMarginLeft(mMarginLeft);
        holder.initData(item, mContext);
        if (null != mOnSettingClickListener) {
            holder.setOnSettingClickListener(mOnSettingClickListener);
        }
    }

    public void setMarginLeft(int marginLeft) {
        this.mMarginLeft = marginLeft;
    }

    public void setOnSettingClickListener(CommonSettingViewHolder.onSettingClickListener onSettingClickListener) {
        this.mOnSettingClickListener = onSettingClickListener;
    }
}
