/*
 * Binds an ExhibitionInfo's data list into a nested four-column grid RecyclerView through
 * ExhibitionH4PlusAdapter2. Unlike the other holders, it extends RecyclerView.ViewHolder directly,
 * so initData is not an override and there is no base bind step to call first. The constructor can
 * add one DividerGridItemDecoration, and each bind replaces the adapter and layout manager.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.adapter.ExhibitionH4PlusAdapter2;
import com.midanor.dtview.utils.DividerGridItemDecoration;

public class ExhibitionH4PlusViewHolder2 extends RecyclerView.ViewHolder {

    private RecyclerView mRvH4Services;

    private ExhibitionH4PlusAdapter2 mAdapter;

    public ExhibitionH4PlusViewHolder2(View itemView, boolean isAddDivider) {
        super(itemView);
        mRvH4Services = itemView.findViewById(R.id.rv_services);
        if (isAddDivider) {
            mRvH4Services.addItemDecoration(new DividerGridItemDecoration(itemView.getContext()));
        }
    }

    public void initData(ExhibitionInfo data, Context context) {
        // Null data detaches the previous adapter and returns early.
        if (data.getData() == null) {
            mAdapter = null;
            mRvH4Services.setAdapter(null);
            return;
        }

        // A new adapter and layout manager are created on every bind, so nothing from the previous
        // list is reused.
        mAdapter = new ExhibitionH4PlusAdapter2(data.getData(), context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        mRvH4Services.setLayoutManager(layoutManager);
        mRvH4Services.setAdapter(mAdapter);
    }
}
