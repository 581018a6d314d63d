/*
 * Shows exhibition services as cells with an icon, a name and an optional intro, and opens a
 * service's URL when its cell is tapped. getItemCount rounds the data size up to an even count.
 * onBindViewHolder treats the resulting extra position as a blank cell and resets every view a
 * recycled holder could carry over. Before calling openUrl, a tap sets OpenUrlUtil's static name
 * and title to the service name.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;

import java.util.List;

public class ExhibitionH2PlusAdapter extends RecyclerView.Adapter<ExhibitionH2PlusAdapter.ViewHolder> {


    private List<ServiceInfo.DataBean.ExhibitionServiceBean> mData;
    private Context mContext;

    public ExhibitionH2PlusAdapter(List<ServiceInfo.DataBean.ExhibitionServiceBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ExhibitionH2PlusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExhibitionH2PlusAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_h2_plus_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExhibitionH2PlusAdapter.ViewHolder holder, int position) {
        // the count is padded to an even number, so the last cell may have no data
        if (position >= mData.size()) {
            holder.tvService.setText("");
            holder.tvServiceIntro.setVisibility(View.GONE);
            // Clearing the Glide request cancels any load still pending from the holder's previous
            // item, so that image cannot land in the blank cell later. Nulling the drawable then
            // removes what is already shown.
            Glide.with(mContext).clear(holder.ivService);
            holder.ivService.setImageDrawable(null);
            // Without this, a recycled holder would keep its old listener and open the previous
            // item's URL from a blank cell.
            holder.rlService.setOnClickListener(null);
            return;
        }

        final ServiceInfo.DataBean.ExhibitionServiceBean info = mData.get(position);
        holder.tvService.setText(info.getServiceName());
        // Both branches are needed because a recycled holder may come from a blank cell or from an
        // item with a hidden intro.
        if (Tools.isEmpty(info.getIntro())) {
            holder.tvServiceIntro.setVisibility(View.GONE);
        } else {
            holder.tvServiceIntro.setVisibility(View.VISIBLE);
            holder.tvServiceIntro.setText(info.getIntro());
        }
        ColorFilterUtil.setImageViewColorFilter(holder.ivService, info.getStatus());
        Glide.with(mContext).load(info.getServiceImg()).into(holder.ivService);

        holder.rlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenUrlUtil.mName = info.getServiceName();
                OpenUrlUtil.mTitle = info.getServiceName();
                OpenUrlUtil.openUrl(mContext, info.getUrl(), info.getLevel(),
                        info.getType(), info.getStatus(),  info.getServiceId(), info.getServiceImg(), info.getOperateCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rounds up to an even count: 5 items give 6 cells, 4 give 4 and 0 give 0. The list must
        // be non-null here.
        if (mData.size() % 2 == 0) {
            return mData.size();
        } else {
            return mData.size() + 1;
        }
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvService;
        ImageView ivService;
        TextView tvServiceIntro;
        RelativeLayout rlService;

        public ViewHolder(View view) {
            super(view);
            ivService = view.findViewById(R.id.iv_service);
            tvService = view.findViewById(R.id.tv_item_title);
            rlService = view.findViewById(R.id.rl_service);
            tvServiceIntro = view.findViewById(R.id.tv_service_intro);
        }
    }
}
