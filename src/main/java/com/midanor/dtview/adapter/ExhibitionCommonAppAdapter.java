/*
 * Lists common apps by name from an AppInfo list. getItemCount caps the row count, so binding only
 * ever reads the leading entries.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.AppInfo;
import com.midanor.dtview.R;

import java.util.List;

/**
 * 常用应用模块的适配器，最多显示 4 项
 */
public class ExhibitionCommonAppAdapter extends RecyclerView.Adapter<ExhibitionCommonAppAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference; a null list gives a count of 0.
     */
    private List<AppInfo.DataBean> mData;

    public ExhibitionCommonAppAdapter(Context context, List<AppInfo.DataBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.dtview_item_common_exhibition_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppInfo.DataBean dataBean = mData.get(position);
        holder.mTvAppName.setText(dataBean.getServiceName());
        // Even positions show the divider and odd positions hide it; with four items, positions 0
        // and 2 have one and 1 and 3 do not. Both branches are needed because recycled holders
        // keep their last visibility.
        if (position % 2 != 0) {
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        // For example, 6 items give 4, 3 items give 3, and an empty list gives 0.
        return mData.size() <= 4 ? mData.size() : 4;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvAppName;
        private View mDivider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvAppName = itemView.findViewById(R.id.tv_app_name);
            mDivider = itemView.findViewById(R.id.v_divider);
        }
    }
}
