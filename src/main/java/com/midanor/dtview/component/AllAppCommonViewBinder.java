/*
 * Binds ServiceInfo.DataBean items for a multitype RecyclerView list. onCreateViewHolder inflates
 * the common all-app layout and wraps it in a holder, and onBindViewHolder hands each item to that
 * holder's initData.
 */
package com.midanor.dtview.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.AllAppCommonViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class AllAppCommonViewBinder extends ItemViewBinder<ServiceInfo.DataBean, AllAppCommonViewHolder> {

    private Context mContext;

    @NonNull
    @Override
    protected AllAppCommonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dtview_all_app_common, parent, false);
        // The context is taken from the inflated view and reused on every later bind, which only
        // runs once a holder exists.
        mContext = view.getContext();
        return new AllAppCommonViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull AllAppCommonViewHolder holder, @NonNull ServiceInfo.DataBean item) {
        holder.initData(item, mContext);
    }
}
