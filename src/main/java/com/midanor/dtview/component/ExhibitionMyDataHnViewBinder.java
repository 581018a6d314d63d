/*
 * Shows one data row in a multitype list: the binder inflates the item layout and fills an inner
 * three-column grid with the row's exhibition services. It also makes the "more" text open a fixed
 * router page. The Context is taken when a holder is created and reused by later binds and clicks.
 */
package com.midanor.dtview.component;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanor.dtdataengine.bean.ServiceInfo;
import com.github.mzule.activityrouter.router.Routers;
import com.midanor.dtview.R;
import com.midanor.dtview.adapter.ExhibitionMyDataHnAdapter;

import me.drakeet.multitype.ItemViewBinder;

public class ExhibitionMyDataHnViewBinder extends ItemViewBinder<ServiceInfo.DataBean, ExhibitionMyDataHnViewBinder.ExhibitionMyDataViewHolder> {
    /**
     * Set in onCreateViewHolder and shared by every bind and click handler, so all rows use the
     * context of the most recently inflated row.
     */
    private Context mContext;

    @NonNull
    @Override
    protected ExhibitionMyDataViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.dtview_exhibition_mydata_item, parent, false);
        mContext = root.getContext();
        return new ExhibitionMyDataViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ExhibitionMyDataViewHolder holder,
                                    @NonNull ServiceInfo.DataBean item) {
        // When the service list is null the grid and click handler are cleared, so a recycled row
        // does not keep anything from whatever item it showed before.
        if (item.getExhibitionService() == null) {
            holder.rvMyData.setAdapter(null);
            holder.tvMore.setOnClickListener(null);
            return;
        }
        // A fresh adapter and layout manager are built on every bind; with 3 columns, 7 services
        // lay out as rows of 3, 3 and 1.
        ExhibitionMyDataHnAdapter mAdapter = new ExhibitionMyDataHnAdapter(item.getExhibitionService(), mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        holder.rvMyData.setLayoutManager(gridLayoutManager);
        holder.rvMyData.setAdapter(mAdapter);

        // Replaced on each bind; the destination is the same whatever item is shown.
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open(mContext, "router://MineOftenDataActivity");
            }
        });
    }

    /**
     * Looks up the grid and "more" views once per inflated row so binds reuse them.
     */
    static class ExhibitionMyDataViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rvMyData;
        private TextView tvMore;

        public ExhibitionMyDataViewHolder(View itemView) {
            super(itemView);
            rvMyData = itemView.findViewById(R.id.rv_my);
            tvMore = itemView.findViewById(R.id.tv_more);
        }
    }
}
