/*
 * Binds a service-data bean to a nested vertical list. The constructor finds the inner
 * RecyclerView and adds one divider decoration. Each initData call builds a new
 * AllAppCommonAdapter over the bean's exhibition services and sets it with a fresh
 * LinearLayoutManager.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.adapter.AllAppCommonAdapter;
import com.midanor.dtview.decoration.GeneralDecoration;

public class AllAppCommonViewHolder extends RecyclerView.ViewHolder{
    private AllAppCommonAdapter mAllAppCommonAdapter;
    private RecyclerView mRvAllService;
    public AllAppCommonViewHolder(@NonNull View itemView) {
        super(itemView);
        mRvAllService = itemView.findViewById(R.id.rv_all_services_common);
        // The decoration is added in the constructor rather than in initData, so rebinding a
        // recycled holder does not stack a second divider on the same list.
        mRvAllService.addItemDecoration(new GeneralDecoration.Builder().color("#eeeeee").paddingLeft(20).drawLast(true).build());
    }

    public void initData(ServiceInfo.DataBean data, Context mContext) {
        // With no exhibition services nothing is replaced, so the list keeps whatever adapter and
        // layout manager an earlier call set, if any.
        if(data.getExhibitionService()==null){
            return;
        }
        mAllAppCommonAdapter = new AllAppCommonAdapter(mContext,data.getExhibitionService());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvAllService.setLayoutManager(layoutManager);
        mRvAllService.setAdapter(mAllAppCommonAdapter);
    }
}
