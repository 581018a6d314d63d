/*
 * Holds a nested RecyclerView that lists one card item's services. The constructor finds the list
 * and adds a decoration that puts a 1 dp gap below each row. initData then attaches a vertical
 * LinearLayoutManager and a fresh CardExhibitionAdapter built from the item's service list.
 */
package com.midanor.dtcard.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.adapter.CardExhibitionAdapter;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtview.R;

public class CardExhibitionViewHolder extends RecyclerView.ViewHolder{

    private CardExhibitionAdapter mCardExhibitionAdapter;
    private RecyclerView mRvAllService;

    public CardExhibitionViewHolder(View itemView) {
        super(itemView);

        mRvAllService = (RecyclerView) itemView.findViewById(R.id.rv_all_services_common);
        // The decoration is added once, in the constructor; adding it on each bind would stack the
        // offsets.
        mRvAllService.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adapter positions run from 0 to count-1, so every row, including the last, gets
                // the dp2px(1) bottom gap.
                if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount()) {
                    outRect.bottom = Tools.dp2px(1);
                }
            }
        });
    }

    public void initData(CardExhibitionInfo.DataBean dataBean, final Context context){
        // A null service list returns early, leaving any adapter from an earlier bind in place.
        if(dataBean.getServiceInfo() == null){
            return;
        }
        // Each bind builds a new adapter and layout manager, replacing the old ones.
        mCardExhibitionAdapter = new CardExhibitionAdapter(context, dataBean.getServiceInfo());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRvAllService.setLayoutManager(linearLayoutManager);
        mRvAllService.setAdapter(mCardExhibitionAdapter);
    }
}
