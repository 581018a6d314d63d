/*
 * Shows up to four exhibition services as tiles, each with the service name, an image loaded by
 * Glide and a color filter chosen from the service status. Binding reads the list passed to the
 * constructor. A tap on a tile is ignored if Tools reports a fast double click; otherwise it
 * stores the service name in OpenUrlUtil's static fields and then opens the service through
 * OpenUrlUtil.openUrl, passing the item's url, level, type, status, id, image and operate code.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;

import java.util.List;

public class ExhibitionH4PlusAdapter3 extends RecyclerView.Adapter<ExhibitionH4PlusAdapter3.ViewHolder> {
    private List<ServiceInfo.DataBean.ExhibitionServiceBean> mData;
    private Context mContext;

    public ExhibitionH4PlusAdapter3(List<ServiceInfo.DataBean.ExhibitionServiceBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_v1_mine_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceInfo.DataBean.ExhibitionServiceBean info = mData.get(position);
        holder.tvService.setText(info.getServiceName());
        ColorFilterUtil.setImageViewColorFilter(holder.ivService, info.getStatus());
        // The tag icon is hidden on every bind, so a recycled holder never keeps it visible.
        holder.ivTag.setVisibility(View.GONE);
        Glide.with(mContext).load(info.getServiceImg()).into(holder.ivService);


        holder.rlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastDoubleClick()) {
                    Log.e("TAG", "onClick: " + info);
                    // Both static fields are set before openUrl is called; being static, they hold
                    // the last tapped service and are overwritten by each later tap.
                    OpenUrlUtil.mName = info.getServiceName();
                    //设置显示标题的头部
                    OpenUrlUtil.mTitle = info.getServiceName();
                    OpenUrlUtil.openUrl(mContext, info.getUrl(), info.getLevel(), info.getType(), info.getStatus(), info.getServiceId(), info.getServiceImg(), info.getOperateCode());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the count at four: a null list gives 0, three items give 3, seven items give 4, so
        // only positions 0 to 3 are ever bound.
        return mData == null ? 0 : mData.size() > 4 ? 4 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTag;
        ImageView ivService;
        TextView tvService;
        RelativeLayout rlService;

        public ViewHolder(View view) {
            super(view);
            ivTag = (ImageView) view.findViewById(R.id.iv_tag);
            ivService = (ImageView) view.findViewById(R.id.iv_service);
            tvService = (TextView) view.findViewById(R.id.tv_service);
            rlService = view.findViewById(R.id.rl_service);
        }
    }

}
