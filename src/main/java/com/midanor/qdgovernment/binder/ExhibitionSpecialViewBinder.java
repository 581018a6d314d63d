/*
 * Binds ExhibitionCategoryInfo items through ExhibitionSpecialViewHolder. It uses the same
 * dtview_exhibition_special layout as ExhibitionCommonViewBinder, so the two binders differ only
 * in the holder class that fills the views.
 */
package com.midanor.qdgovernment.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtdataengine.bean.ExhibitionCategoryInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.holder.ExhibitionSpecialViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class ExhibitionSpecialViewBinder extends ItemViewBinder<ExhibitionCategoryInfo, ExhibitionSpecialViewHolder> {

    @Override
    protected ExhibitionSpecialViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is shared with the common binder, so any view id that either holder looks up
        // must exist in this one file.
        View view = inflater.inflate(R.layout.dtview_exhibition_special, parent, false);
        return new ExhibitionSpecialViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ExhibitionSpecialViewHolder holder, @NonNull final ExhibitionCategoryInfo category) {
        holder.setData(category);
    }

}
