/*
 * Shows a list of exhibition service entries as rows of titles and opens the service when a row is
 * tapped. The RecyclerView creates rows through onCreateViewHolder with the
 * dtview_exhibition_mydata_adapter layout. onBindViewHolder puts the item's service name into
 * tv_title and attaches a click handler, and getItemCount sizes the list from the held list.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;

import java.util.List;

public class ExhibitionMyDataHnAdapter extends RecyclerView.Adapter<ExhibitionMyDataHnAdapter.MyDataViewHolder> {

    private Context mContext;
    /**
     * The list reference is stored as passed, so rows read whatever the caller's list holds at
     * bind time; a null list gives zero rows.
     */
    private List<ServiceInfo.DataBean.ExhibitionServiceBean> mData;

    public ExhibitionMyDataHnAdapter(List<ServiceInfo.DataBean.ExhibitionServiceBean> data, Context context) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_exhibition_mydata_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyDataViewHolder holder, int position) {
        ServiceInfo.DataBean.ExhibitionServiceBean info = mData.get(position);
        holder.mTvTitle.setText(info.getServiceName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both shared static fields on OpenUrlUtil receive the service name before openUrl
                // runs, and each click overwrites the values left by the previous one.
                OpenUrlUtil.mName = info.getServiceName();
                OpenUrlUtil.mTitle = info.getServiceName();
                OpenUrlUtil.openUrl(mContext, info.getUrl(), info.getLevel(), info.getType(), info.getStatus(), info.getServiceId(), info.getServiceImg(), info.getOperateCode());
                Log.e("TAG", "onClick: 点击了我的数据" );
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class MyDataViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;

        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
