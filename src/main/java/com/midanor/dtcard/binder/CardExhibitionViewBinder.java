/*
 * Multitype binder that inflates the exhibition card layout and hands all filling of a DataBean to
 * CardExhibitionViewHolder.initData, together with the Context captured when the holder was
 * created.
 */
package com.midanor.dtcard.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midanor.dtcard.R;
import com.midanor.dtcard.holder.CardExhibitionViewHolder;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;

import me.drakeet.multitype.ItemViewBinder;

public class CardExhibitionViewBinder extends ItemViewBinder<CardExhibitionInfo.DataBean, CardExhibitionViewHolder> {

    private Context mContext;

    @Override
    protected CardExhibitionViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.dtcard_card_exhibition, parent, false);
        // Overwritten on each create; bind reads the latest value, so a holder must be created
        // before any bind, which RecyclerView does.
        mContext = root.getContext();
        return new CardExhibitionViewHolder(root);
    }


    @Override
    protected void onBindViewHolder(CardExhibitionViewHolder holder, CardExhibitionInfo.DataBean dataBean) {
        holder.initData(dataBean, mContext);
    }
}
