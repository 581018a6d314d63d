/*
 * Binds the bean's whole exhibition service list into a nested RecyclerView laid out as a
 * four-column grid, through ExhibitionH4PlusAdapter. The constructor can add a HomeItemDecoration
 * once. Each initData call builds a fresh adapter and grid layout manager for the new list.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.adapter.ExhibitionH4PlusAdapter;
import com.midanor.dtview.utils.HomeItemDecoration;

public class ExhibitionH4PlusViewHolder extends BaseExhibitionViewHolder {

    private RecyclerView mRvH4Services;

    private ExhibitionH4PlusAdapter mAdapter;

    public ExhibitionH4PlusViewHolder(View itemView, boolean isAddDivider) {
        super(itemView);
        mRvH4Services = itemView.findViewById(R.id.rv_services);
        // The decoration is added only once, here, because RecyclerView keeps every decoration it
        // is given, and adding one on each bind would stack them.
        if (isAddDivider) {
            mRvH4Services.addItemDecoration(new HomeItemDecoration(itemView.getContext()));
        }
    }

    @Override
    public void initData(ServiceInfo.DataBean dataBean, Context context) {
        super.initData(dataBean, context);

        // A null list detaches any previously set adapter and returns early.
        if (dataBean.getExhibitionService() == null) {
            mRvH4Services.setAdapter(null);
            return;
        }

        mAdapter = new ExhibitionH4PlusAdapter(dataBean.getExhibitionService(), context);
        // With four columns, ten services fill two full rows and a third row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        mRvH4Services.setLayoutManager(layoutManager);
        mRvH4Services.setAdapter(mAdapter);
    }
}
