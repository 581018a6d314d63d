/*
 * Shows the user's subscribed apps as a four-column grid under a fixed title. The constructor sets
 * 8dp side padding and the title once. Each setData call builds a fresh SubscribeH4PlusAdapter and
 * a new GridLayoutManager. The adapter gets the response's item list plus its "more" icon and
 * name.
 */
package com.midanor.dtview.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.binder.holder.BaseViewHolderWrapper;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.resp.SubscribeExhibitionInfoWithMoreResp;
import com.midanor.dtview.R;
import com.midanor.dtview.adapter.SubscribeH4PlusAdapter;

public class SubscribeH4PlusViewHolder extends BaseViewHolderWrapper<SubscribeExhibitionInfoWithMoreResp> {
    private RecyclerView mRvH2Subscribe;
    /**
     * This listener reaches the adapter only if it is set before setData, because it is copied
     * into the adapter built there. Setting it later takes effect only on the next setData.
     */
    private SubscribeH4PlusAdapter.OnSubscribeLongClick mOnSubscribeLongClick;

    public SubscribeH4PlusViewHolder(View itemView) {
        super(itemView);
        mRvH2Subscribe = itemView.findViewById(R.id.rv_subscribe);
        // Only the left and right padding are replaced; the existing top and bottom padding are
        // kept.
        mRvH2Subscribe.setPadding(Tools.dp2px(8), mRvH2Subscribe.getPaddingTop(), Tools.dp2px(8), mRvH2Subscribe.getPaddingBottom());
        TextView itemTitle = itemView.findViewById(R.id.tv_item_title);
        itemTitle.setText("我的应用");
    }

    public void setOnSubscribeLongClick(SubscribeH4PlusAdapter.OnSubscribeLongClick onSubscribeLongClick) {
        mOnSubscribeLongClick = onSubscribeLongClick;
    }

    @Override
    public void setData(SubscribeExhibitionInfoWithMoreResp data) {
        super.setData(data);
        SubscribeH4PlusAdapter adapter = new SubscribeH4PlusAdapter(data.getData().getData(), getMContext());
        adapter.setMoreIconUrl(data.getData().getExhibitionInfoDo().getMoreImg());
        adapter.setMoreName(data.getData().getExhibitionInfoDo().getMoreName());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getMContext(), 4);
        mRvH2Subscribe.setLayoutManager(gridLayoutManager);
        if(mOnSubscribeLongClick != null) {
            adapter.setOnSubscribeLongClick(mOnSubscribeLongClick);
        }
        mRvH2Subscribe.setAdapter(adapter);

    }


}
