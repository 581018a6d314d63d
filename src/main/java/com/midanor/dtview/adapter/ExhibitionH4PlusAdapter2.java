/*
 * Shows exhibitions as square icon cells and opens an exhibition's URL through OpenUrlUtil when
 * its cell is tapped. The holder looks up the icon, the name and the clickable container once.
 * Each bind sets the cell size, the name, the status color filter and the image, then attaches a
 * listener that captures the bean at that position.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtview.R;

import java.util.List;

public class ExhibitionH4PlusAdapter2 extends RecyclerView.Adapter<ExhibitionH4PlusAdapter2.ViewHolder> {

    private List<ExhibitionInfo.Exhibition> mData;
    private Context mContext;

    public ExhibitionH4PlusAdapter2(List<ExhibitionInfo.Exhibition> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ExhibitionH4PlusAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExhibitionH4PlusAdapter2.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_v1_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExhibitionH4PlusAdapter2.ViewHolder holder, int position) {
        final ExhibitionInfo.Exhibition info = mData.get(position);

        // square cell, a quarter of the screen width
        LinearLayout.LayoutParams rlLayoutParams = new LinearLayout.LayoutParams(
                Tools.getScreenWidth() / 4, Tools.getScreenWidth() / 4);
        // Each cell is a quarter of the screen width on each side; a 1080 px screen gives 270 ×
        // 270. Integer division drops the remainder, so 1082 px also gives 270. Setting new
        // LinearLayout.LayoutParams on every bind replaces the params that came from the inflated
        // layout.
        holder.itemView.setLayoutParams(rlLayoutParams);

        holder.tvService.setText(info.getServiceName());
        ColorFilterUtil.setImageViewColorFilter(holder.ivService, info.getStatus());
        Glide.with(mContext).load(info.getServiceImg()).into(holder.ivService);
        holder.rlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenUrlUtil.mName = info.getServiceName();
                OpenUrlUtil.mTitle = info.getServiceName();
                OpenUrlUtil.openUrl(mContext, info.getUrl(), info.getLevel(), info.getType(),
                        info.getStatus(), info.getServiceId(), info.getServiceImg(), info.getOperateCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0.
        return mData == null ? 0 : mData.size();
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivService;
        TextView tvService;
        RelativeLayout rlService;

        public ViewHolder(View view) {
            super(view);
            ivService = view.findViewById(R.id.iv_service);
            tvService = view.findViewById(R.id.tv_service);
            rlService = view.findViewById(R.id.rl_service);
        }
    }
}
