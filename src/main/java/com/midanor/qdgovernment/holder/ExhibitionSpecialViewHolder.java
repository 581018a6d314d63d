/*
 * Binds a special-topic exhibition row: the category name as the title, the category's items in a
 * two-column grid through ExhibitionSpecialAdapter, and a "more" label that opens
 * ExhibitionListActivity for the whole category.
 */
package com.midanor.qdgovernment.holder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ExhibitionCategoryInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.ExhibitionListActivity;
import com.midanor.qdgovernment.adapter.ExhibitionSpecialAdapter;

/**
 * 专题服务
 */
public class ExhibitionSpecialViewHolder extends RecyclerView.ViewHolder {
    private TextView mTvExhibitionGroupName;
    private TextView mTvMore;
    private RecyclerView mRvExhibitionSpecial;

    public ExhibitionSpecialViewHolder(View itemView) {
        super(itemView);
        mTvExhibitionGroupName = (TextView) itemView.findViewById(R.id.tv_exhibition_group_name);
        mTvMore = (TextView) itemView.findViewById(R.id.tv_more);
        mRvExhibitionSpecial = (RecyclerView) itemView.findViewById(R.id.rv_exhibition_special);
    }

    public void setData(ExhibitionCategoryInfo serviceInfo) {
        mTvExhibitionGroupName.setText(serviceInfo.getData().getExhibitionCategoryInfoDo().getName());
        ExhibitionSpecialAdapter specialAdapter = new ExhibitionSpecialAdapter(itemView.getContext(), serviceInfo.getData().getExhibitionInfoByCategoryBos());
        // With two columns, four items fill two rows.
        mRvExhibitionSpecial.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        mRvExhibitionSpecial.setAdapter(specialAdapter);
        // The label appears only at four or more items: with 3 items it is GONE, and with 4 it is
        // VISIBLE.
        if (serviceInfo != null && serviceInfo.getData() != null && serviceInfo.getData().getExhibitionInfoByCategoryBos() != null && serviceInfo.getData().getExhibitionInfoByCategoryBos().size() >= 4) {
            mTvMore.setVisibility(View.VISIBLE);
        } else {
            mTvMore.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and replaces the one left by the row this view held
        // before.
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), ExhibitionListActivity.class);
                Bundle bundle = new Bundle();
                // The category's name and code go under the keys "title" and "code", so the opened
                // list is for the same category this row shows.
                bundle.putString("title", serviceInfo.getData().getExhibitionCategoryInfoDo().getName());
                bundle.putString("code", serviceInfo.getData().getExhibitionCategoryInfoDo().getCode());
                intent.putExtras(bundle);
                itemView.getContext().startActivity(intent);
            }
        });
    }
}
