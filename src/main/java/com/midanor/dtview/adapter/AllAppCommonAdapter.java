/*
 * Shows a list of exhibition services as rows with the service name, and opens a service's link
 * when its row is tapped. onCreateViewHolder inflates a row, the ViewHolder looks up its views
 * once, and onBindViewHolder fills in the name and attaches a click listener that captures the
 * bean at that position. A tap first sets OpenUrlUtil's static name and title, then calls openUrl
 * with the bean's URL and attributes.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;

import java.util.List;

public class AllAppCommonAdapter extends RecyclerView.Adapter<AllAppCommonAdapter.ViewHolder> {

    /**
     * Held by reference as passed in, not copied; a null list makes getItemCount report 0 rows.
     */
    private List<ServiceInfo.DataBean.ExhibitionServiceBean> mData;
    private Context mContext;

    public AllAppCommonAdapter(Context context, List<ServiceInfo.DataBean.ExhibitionServiceBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public AllAppCommonAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AllAppCommonAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_all_app_common_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AllAppCommonAdapter.ViewHolder holder, int position) {
        final ServiceInfo.DataBean.ExhibitionServiceBean info = mData.get(position);
        holder.tvServiceName.setText(info.getServiceName());

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that Tools.isFastDoubleClick() flags as rapid repeats are dropped, so a
                // quick second tap does not call openUrl again.
                if (!Tools.isFastDoubleClick()) {
                    // Both static fields are set to the service name before openUrl is called.
                    // Every adapter in this package writes the same two fields, so each tap
                    // overwrites whatever the previous tap left there.
                    OpenUrlUtil.mName = info.getServiceName();
                    OpenUrlUtil.mTitle = info.getServiceName();
                    OpenUrlUtil.openUrl(mContext, info.getUrl(), info.getLevel(),
                            info.getType(), info.getStatus(),  info.getServiceId(), info.getServiceImg(), info.getOperateCode());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        TextView tvServiceName;
        ImageView ivServiceRight;

        public ViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_all_app_common_item);
            tvServiceName = view.findViewById(R.id.tv_all_app_common_name);
            ivServiceRight = view.findViewById(R.id.iv_all_app_common_right);
        }
    }
}
