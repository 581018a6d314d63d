/*
 * Supplies the multitype adapter with a FooterViewHolder for each FooterInfo: it inflates
 * dtview_footer_item and passes the item and a Context to the holder's initData.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtview.R;
import com.midanor.dtview.bean.FooterInfo;
import com.midanor.dtview.holder.FooterViewHolder;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds a FooterInfo, the closing line of a list, into dtview_footer_item.
 */
public class FooterViewBinder extends ItemViewBinder<FooterInfo, FooterViewHolder> {

    private Context mContext;

    @NonNull
    @Override
    protected FooterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.dtview_footer_item, parent, false);
        // Binding uses the context of the most recently created view, which this binder shares
        // across all its holders.
        mContext = view.getContext();
        return new FooterViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull FooterViewHolder holder, @NonNull FooterInfo item) {
        holder.initData(item, mContext);
    }
}
