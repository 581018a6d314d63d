/*
 * Binds one plain exhibition category row: the category name goes to the title, the "more" label
 * is hidden, and the category's exhibition items are listed vertically by an
 * ExhibitionCommonAdapter. Each bind builds a new adapter and layout manager, so nothing from a
 * category bound earlier stays in the nested list.
 */
package com.midanor.qdgovernment.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ExhibitionCategoryInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.ExhibitionCommonAdapter;

/**
 * 普通运营位
 */
public class ExhibitionCommonViewHolder extends RecyclerView.ViewHolder {
    private TextView mTvExhibitionGroupName;
    private TextView mTvMore;
    private RecyclerView mRvExhibitionSpecial;

    public ExhibitionCommonViewHolder(View itemView) {
        super(itemView);
        mTvExhibitionGroupName = (TextView) itemView.findViewById(R.id.tv_exhibition_group_name);
        mTvMore = (TextView) itemView.findViewById(R.id.tv_more);
        mRvExhibitionSpecial = (RecyclerView) itemView.findViewById(R.id.rv_exhibition_special);
    }

    public void setData(ExhibitionCategoryInfo serviceInfo) {
        // Hidden on every bind, unlike the special-topic row, so this row never offers a link to a
        // full list.
        mTvMore.setVisibility(View.GONE);
        mTvExhibitionGroupName.setText(serviceInfo.getData().getExhibitionCategoryInfoDo().getName());
        ExhibitionCommonAdapter specialAdapter = new ExhibitionCommonAdapter(itemView.getContext(), serviceInfo.getData().getExhibitionInfoByCategoryBos());
        mRvExhibitionSpecial.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        mRvExhibitionSpecial.setAdapter(specialAdapter);
    }
}
