/*
 * Binds a four-column service grid on top of BaseExhibitionViewHolder2; setData lets the base
 * class bind first, then sets the row title from the exhibition name and attaches a new adapter,
 * taking its context from getMContext instead of a parameter.
 */
package com.midanor.dtview.holder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.adapter.ExhibitionH4PlusAdapter;
import com.midanor.dtview.decoration.GridItemDecoration;

import java.util.List;

public class ExhibitionH4PlusViewHolder4 extends BaseExhibitionViewHolder2 {

    private RecyclerView mRvH4Services;

    public ExhibitionH4PlusViewHolder4(View itemView, boolean isEdit) {
        super(itemView);

        mRvH4Services = (RecyclerView) itemView.findViewById(R.id.rv_services);
        // In edit mode the grid decoration is added once, here, so repeated setData calls do not
        // add it again.
        if (isEdit) {
            mRvH4Services.addItemDecoration(new GridItemDecoration(itemView.getContext()));
        }
    }

    @Override
    public void setData(ServiceInfo.DataBean dataBean) {
        super.setData(dataBean);

        // With a null list, the title is not touched by this method and the grid is emptied.
        if (dataBean.getExhibitionService() == null) {
            mRvH4Services.setAdapter(null);
            return;
        }
        List<ServiceInfo.DataBean.ExhibitionServiceBean> list = dataBean.getExhibitionService();

        // The title is written only after the null check has passed.
        setTitleName(dataBean.getExhibitionName());
        ExhibitionH4PlusAdapter adapter = new ExhibitionH4PlusAdapter(list, getMContext());
        // Four columns: a list of 5 services lays out as one full row plus a single cell on the
        // next.
        GridLayoutManager layoutManager = new GridLayoutManager(getMContext(), 4);
        mRvH4Services.setLayoutManager(layoutManager);
        mRvH4Services.setAdapter(adapter);
    }
}
