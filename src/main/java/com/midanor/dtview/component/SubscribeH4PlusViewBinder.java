/*
 * Binds a subscription exhibition response to an H4-plus row. onCreateViewHolder takes the row
 * view from the base class's getItemView, and getLayoutId reports the row layout. Each bind runs
 * the base binding first. It then passes on the long-click listener if one is set, and tags the
 * row view with "Subscribe".
 */
package com.midanor.dtview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midanor.binder.binder.BaseViewBinder;
import com.midanor.dtdataengine.resp.SubscribeExhibitionInfoWithMoreResp;
import com.midanor.dtview.R;
import com.midanor.dtview.adapter.SubscribeH4PlusAdapter;
import com.midanor.dtview.holder.SubscribeH4PlusViewHolder;

public class SubscribeH4PlusViewBinder extends BaseViewBinder<SubscribeExhibitionInfoWithMoreResp, SubscribeH4PlusViewHolder> {

    /**
     * Shared by every row; stays null until setOnSubscribeLongClickListener is called.
     */
    private SubscribeH4PlusAdapter.OnSubscribeLongClick mOnSubscribeLongClickListener;


    @Override
    protected SubscribeH4PlusViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View dtview_item_card = getItemView(inflater, parent);
        return new SubscribeH4PlusViewHolder(dtview_item_card);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dtview_subscribe_item_h4_plus;
    }

    @Override
    protected void onBindViewHolder(SubscribeH4PlusViewHolder holder, SubscribeExhibitionInfoWithMoreResp item) {
        super.onBindViewHolder(holder, item);
        // Skipped while no listener is set, so a recycled holder keeps any listener it was given
        // earlier.
        if(mOnSubscribeLongClickListener !=null){
            holder.setOnSubscribeLongClick(mOnSubscribeLongClickListener);
        }
        // The tag is reset on every bind, so every row from this binder carries "Subscribe"
        // whatever it held before.
        holder.itemView.setTag("Subscribe");
    }

    /**
     * Takes effect only for rows bound after the call; rows already on screen keep their current
     * listener.
     */
    public void setOnSubscribeLongClickListener(SubscribeH4PlusAdapter.OnSubscribeLongClick onSubscribeLongClickListener) {
        mOnSubscribeLongClickListener = onSubscribeLongClickListener;
    }
}
