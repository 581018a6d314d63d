/*
 * Binds a four-column grid of services for an exhibition row; the constructor finds the
 * RecyclerView, adds a divider only in edit mode and sets 8 dp side padding, while initData lets
 * the base class bind first and then attaches a new adapter built from the row's service list.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.adapter.ExhibitionH4PlusAdapter3;
import com.midanor.dtview.utils.DividerGridItemDecoration;

import java.util.List;

public class ExhibitionH4PlusViewHolder3 extends BaseExhibitionViewHolder {

    private RecyclerView mRvH4Services;

    public ExhibitionH4PlusViewHolder3(View itemView, boolean isEdit) {
        super(itemView);

        mRvH4Services = (RecyclerView) itemView.findViewById(R.id.rv_services);
        // The divider is added once here rather than in initData, so rebinding a recycled holder
        // never stacks extra decorations.
        if (isEdit) {
            mRvH4Services.addItemDecoration(new DividerGridItemDecoration(itemView.getContext()));
        }
        // Only left and right padding are changed; top and bottom keep whatever the layout already
        // set.
        mRvH4Services.setPadding(Tools.dp2px(8), mRvH4Services.getPaddingTop(),
                Tools.dp2px(8), mRvH4Services.getPaddingBottom());
    }

    @Override
    public void initData(ServiceInfo.DataBean dataBean, Context context) {
        super.initData(dataBean, context);

        // A null list empties the grid, after the base class has already bound its part.
        if (dataBean.getExhibitionService() == null) {
            mRvH4Services.setAdapter(null);
            return;
        }
        List<ServiceInfo.DataBean.ExhibitionServiceBean> list = dataBean.getExhibitionService();

        // A new adapter and layout manager replace the old ones on every bind, so nothing carries
        // over from the previous row; with four columns, a list of 6 services fills one full row
        // and two cells of a second.
        ExhibitionH4PlusAdapter3 adapter = new ExhibitionH4PlusAdapter3(list, context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        mRvH4Services.setLayoutManager(layoutManager);
        mRvH4Services.setAdapter(adapter);
    }
}
