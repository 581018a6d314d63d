/*
 * Binds ExhibitionCategoryInfo items in a MultiType list: onCreateViewHolder inflates the
 * dtview_exhibition_special layout into a new ExhibitionCommonViewHolder, and onBindViewHolder
 * passes each category to the holder's setData, which fills the views.
 */
package com.midanor.qdgovernment.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtdataengine.bean.ExhibitionCategoryInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.holder.ExhibitionCommonViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class ExhibitionCommonViewBinder extends ItemViewBinder<ExhibitionCategoryInfo, ExhibitionCommonViewHolder> {
    @Override
    protected ExhibitionCommonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.dtview_exhibition_special, parent, false);
        return new ExhibitionCommonViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ExhibitionCommonViewHolder holder, @NonNull ExhibitionCategoryInfo category) {
        holder.setData(category);
    }
}
