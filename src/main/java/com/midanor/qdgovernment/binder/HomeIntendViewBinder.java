/*
 * Binds a HomeIntendInfo row that holds a nested RecyclerView. Each bind builds a new
 * HomeIntendItemAdapter over item.getData().getRclist() and shows it in a three-column grid, so
 * each label becomes one grid cell.
 */
package com.midanor.qdgovernment.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.HomeIntendInfo;
import com.midanor.qdgovernment.R;

import me.drakeet.multitype.ItemViewBinder;

public class HomeIntendViewBinder extends ItemViewBinder<HomeIntendInfo, HomeIntendViewBinder.HomeIntendHolder> {

    @Override
    protected HomeIntendHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.dtview_home_intend, parent, false);
        return new HomeIntendHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull HomeIntendHolder holder, @NonNull HomeIntendInfo item) {
        holder.setData(item);
    }

    static class HomeIntendHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRvIntendExhibition;

        public HomeIntendHolder(@NonNull View itemView) {
            super(itemView);
            mRvIntendExhibition = itemView.findViewById(R.id.rv_content);

        }

        /**
         * A new adapter and layout manager are created on every bind, which discards the inner
         * list's previous state each time the row is rebound.
         */
        public void setData(HomeIntendInfo item) {
            HomeIntendItemAdapter adapter = new HomeIntendItemAdapter(
                    item.getData().getRclist(), itemView.getContext());
            // Three columns: for example, 7 labels fill rows of 3, 3 and 1.
            GridLayoutManager gv = new GridLayoutManager(itemView.getContext(), 3);
            mRvIntendExhibition.setLayoutManager(gv);
            mRvIntendExhibition.setAdapter(adapter);
        }
    }
}
