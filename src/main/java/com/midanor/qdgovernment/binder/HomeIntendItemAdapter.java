/*
 * RecyclerView adapter for the label list of one intend item. Each row is a TextView that shows
 * the label name on a rounded background tinted with the label's own colour. Tapping a row starts
 * HomeIntendDetailsActivity, passing the label id and name as the extras "labelID" and "title".
 * HomeIntendViewBinder creates it with the rclist of a HomeIntendInfo and a view context.
 */
package com.midanor.qdgovernment.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.HomeIntendInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.HomeIntendDetailsActivity;

import java.util.ArrayList;
import java.util.List;

class HomeIntendItemAdapter extends RecyclerView.Adapter<HomeIntendItemAdapter.HomeIntendItemHolder> {

    private List<HomeIntendInfo.IntendModel.ItemModel> itemModels;
    private Context mContext;
    /**
     * The list reference is stored as given, not copied, and may be null.
     */
    public HomeIntendItemAdapter(ArrayList<HomeIntendInfo.IntendModel.ItemModel> itemModels, Context mContext) {
        this.itemModels = itemModels;
        this.mContext = mContext;
    }
    @Override
    public @NonNull
    HomeIntendItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dtview_home_intend_item, parent, false);
        return new HomeIntendItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeIntendItemHolder holder, int position) {
        HomeIntendInfo.IntendModel.ItemModel model = itemModels.get(position);
        holder.mTitle.setText(model.getLabelName());
        // mutate gives this row its own drawable state, so tinting one label does not recolour
        // other rows that share the same background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.mTitle.getBackground().mutate();
        // parseColor takes values such as "#FF5722" and throws on text it cannot parse, so each
        // label colour must be in a form it accepts.
        gradientDrawable.setColor(Color.parseColor(model.getLabelColor()));
        // The radius is 10 pixels.
        gradientDrawable.setCornerRadius(10f);
        holder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity is started from the context passed to the constructor, not from the
                // clicked view's context.
                Intent intent = new Intent(mContext, HomeIntendDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("labelID", model.getId());
                bundle.putString("title", model.getLabelName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return itemModels == null ? 0 : itemModels.size();
    }

    static class HomeIntendItemHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;

        public HomeIntendItemHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
