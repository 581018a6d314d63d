/*
 * Shows service entries as icon-and-name rows in a RecyclerView. Each bound row loads its icon
 * with Glide and tints it according to the entry's status. Tapping a row passes the entry's fields
 * to OpenUrlUtil to open it. The list given to the constructor is kept by reference, so a caller
 * that changes it must notify the adapter.
 */
package com.midanor.dtcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtcard.R;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;

import java.util.List;

public class CardExhibitionAdapter extends RecyclerView.Adapter<CardExhibitionAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference and not copied; may be null, which getItemCount treats as an empty list.
     */
    private List<CardExhibitionInfo.DataBean.ServiceInfoBean> mData;

    public CardExhibitionAdapter(Context context, List<CardExhibitionInfo.DataBean.ServiceInfoBean> serviceInfoBeans) {
        mContext = context;
        mData = serviceInfoBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dtcard_card_exhibition_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // info and status are final so the anonymous click listener can capture them; every rebind
        // installs a fresh listener, so a recycled row never opens the entry it showed before.
        final CardExhibitionInfo.DataBean.ServiceInfoBean info = mData.get(position);
        holder.tvServiceName.setText(info.getServiceName());
        // ColorFilterUtil chooses the icon tint from the entry's status value.
        ColorFilterUtil.setImageViewColorFilter(holder.ivServiceImg, info.getStatus());
        Glide.with(mContext).load(info.getServiceImg()).into(holder.ivServiceImg);
        final int status = info.getStatus();
        ColorFilterUtil.setImageViewColorFilter(holder.ivServiceImg, status);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and title fields are static and shared by every caller of OpenUrlUtil,
                // so they are set right before openUrl is called, and each tap overwrites what the
                // previous tap left.
                OpenUrlUtil.mName = info.getServiceName();
                OpenUrlUtil.mTitle = info.getServiceName();
                OpenUrlUtil.openUrl(mContext, info.getUrl(), info.getLevel(), info.getType(), info.getStatus(), info.getServiceId(), info.getServiceImg(), info.getOperateCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row's three views once, when the row is created, so binding only has to set
     * their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        ImageView ivServiceImg;
        TextView tvServiceName;

        public ViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_all_app_common_item);
            ivServiceImg = (ImageView) itemView.findViewById(R.id.iv_all_app_common_img);
            tvServiceName = (TextView) itemView.findViewById(R.id.tv_all_app_common_name);
        }
    }
}
