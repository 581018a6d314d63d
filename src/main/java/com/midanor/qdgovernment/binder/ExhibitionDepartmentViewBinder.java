/*
 * Binds CardExhibitionInfo items to the binder_exhibition_department layout through
 * ExhibitionDepartmentViewHolder. A refresh flag set from outside with setIsRefersh is copied into
 * the holder on each bind, so the holder's setData can tell a refresh from a normal bind.
 */
package com.midanor.qdgovernment.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.holder.ExhibitionDepartmentViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class ExhibitionDepartmentViewBinder extends ItemViewBinder<CardExhibitionInfo, ExhibitionDepartmentViewHolder> {

    private boolean mIsRefersh;

    public void setIsRefersh(boolean isRefersh) {
        mIsRefersh = isRefersh;
    }

    @Override
    protected ExhibitionDepartmentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_exhibition_department, parent, false);
        return new ExhibitionDepartmentViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ExhibitionDepartmentViewHolder holder, @NonNull CardExhibitionInfo departmentInfo) {
        // The flag must reach the holder before setData reads it. The holder's copy is cleared
        // afterwards, but mIsRefersh stays true until setIsRefersh(false) is called, so every
        // later bind also starts in refresh mode.
        holder.setIsRefresh(mIsRefersh);
        holder.setData(departmentInfo, holder.itemView.getContext());
        if (mIsRefersh) {
            holder.setIsRefresh(false);
        }
    }
}
