/*
 * Shows a list of service entries, each with its name and an icon loaded by Glide, and opens that
 * entry's service through OpenUrlUtil when its row is tapped. The list given to setData is kept by
 * reference and read on each bind. setData does not notify the adapter, so after replacing the
 * list the caller has to refresh the adapter itself. Until a list is set, getItemCount reports
 * zero, so no bind reads the null list.
 */
package com.midanor.dtuser.adapter;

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
import com.midanor.dtdataengine.bean.AppInfo;
import com.midanor.dtuser.R;

import java.util.List;

public class RecentUseAdapter extends RecyclerView.Adapter<RecentUseAdapter.ViewHolder> {
    private List<AppInfo.DataBean> mData;
    private Context mContext;

    public RecentUseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list without copying it and without notifying observers, so later edits
     * to that list appear only on the next bind or refresh.
     */
    public void setData(List<AppInfo.DataBean> data) {
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dtuser_item_recent_use, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AppInfo.DataBean dataBean = mData.get(position);
        holder.mTvName.setText(dataBean.getServiceName());
        // The status-based color filter goes on the same ImageView that Glide then fills, so the
        // filter applies to whichever image Glide loads.
        ColorFilterUtil.setImageViewColorFilter(holder.mIvIcon, dataBean.getStatus());
        Glide.with(mContext).load(dataBean.getServiceImg()).into(holder.mIvIcon);

        holder.mLlRecentUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These static fields are set before openUrl is called, so they already hold this
                // entry's service name, which serves as both name and title, when openUrl runs.
                OpenUrlUtil.mName = dataBean.getServiceName();
                OpenUrlUtil.mTitle = dataBean.getServiceName();
                OpenUrlUtil.openUrl(mContext, dataBean.getUrl(), dataBean.getLevel(), dataBean.getType(), dataBean.getStatus(), dataBean.getServiceId(), dataBean.getServiceImg(), dataBean.getOperateCode());
            }
        });

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, which keeps binding from running before setData has been
        // called.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row layout, icon and name views once per inflated row, so binds reuse them
     * instead of searching the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private ImageView mIvIcon;
        private LinearLayout mLlRecentUse;

        public ViewHolder(View view) {
            super(view);
            mLlRecentUse = view.findViewById(R.id.ll_recent_use);
            mIvIcon = view.findViewById(R.id.iv_recent_use_icon);
            mTvName = view.findViewById(R.id.tv_recent_use_name);
        }
    }

}
