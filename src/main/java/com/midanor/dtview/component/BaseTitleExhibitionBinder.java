/*
 * Package-private raw binder over the multitype ItemViewBinder with no state, whose create step
 * returns no holder and whose bind step does nothing.
 */
package com.midanor.dtview.component;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

class BaseTitleExhibitionBinder extends ItemViewBinder {
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return null;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {

    }
}
