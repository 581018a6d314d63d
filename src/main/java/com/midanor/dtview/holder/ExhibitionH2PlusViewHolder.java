/*
 * Shows a bean's whole exhibition service list as a two-column grid inside the item, handing the
 * list to ExhibitionH2PlusAdapter on each bind. The constructor can add a grid divider once, and
 * initData swaps in a new adapter and layout manager.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.adapter.ExhibitionH2PlusAdapter;
import com.midanor.dtview.utils.DividerGridItemDecoration;

public class ExhibitionH2PlusViewHolder extends BaseExhibitionViewHolder {

    private RecyclerView mRvH2Services;
    private ExhibitionH2PlusAdapter mAdapter;

    public ExhibitionH2PlusViewHolder(View itemView, boolean hasDivider) {
        super(itemView);
        mRvH2Services = itemView.findViewById(R.id.rv_services);

        // The divider is added only in the constructor, so rebinding the holder never stacks a
        // second decoration.
        if (hasDivider) {
            mRvH2Services.addItemDecoration(new DividerGridItemDecoration(itemView.getContext()));
        }
    }

    @Override
    public void initData(ServiceInfo.DataBean dataBean, Context context) {
        super.initData(dataBean, context);

        if (dataBean.getExhibitionService() == null) {
            // Detaching the adapter keeps a reused holder from still showing the rows of an
            // earlier bean.
            mRvH2Services.setAdapter(null);
            return;
        }


        // Each bind builds a fresh adapter and a two-column grid. A null list returns above, after
        // clearing the previous adapter.
        mAdapter = new ExhibitionH2PlusAdapter(dataBean.getExhibitionService(), context);

        // A new layout manager is set on every bind too, replacing the one from the previous bind.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        mRvH2Services.setLayoutManager(gridLayoutManager);
        mRvH2Services.setAdapter(mAdapter);
    }
}
