/*
 * Shows one row per entry in the model's data list, and each row holds a nested vertical
 * RecyclerView driven by a MineAuthDataDetailsSubAdapter. The model arrives through setData after
 * construction, and until then the count is 0.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.MineAuthDataDetailsInfo;
import com.midanor.dtview.R;

/**
 * 授权提示
 */
public class MineAuthDataDetailsAdapter extends RecyclerView.Adapter<MineAuthDataDetailsAdapter.MineAuthDataDetailsHolder> {
    Context mContext;
    MineAuthDataDetailsInfo.Model mData;

    public MineAuthDataDetailsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only stores the model; nothing here notifies the RecyclerView, so new data appears after the
     * owner refreshes the adapter.
     */
    public void setData(MineAuthDataDetailsInfo.Model data) {
        this.mData = data;
    }


    @Override
    public MineAuthDataDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_auth_data_details, parent, false);
        return new MineAuthDataDetailsHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MineAuthDataDetailsHolder holder, int position) {

        // A new sub-adapter and layout manager are created on every bind, replacing any left on a
        // recycled holder.
        MineAuthDataDetailsSubAdapter adapter = new MineAuthDataDetailsSubAdapter();
        holder.mRvView.setAdapter(adapter);
        holder.mRvView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public int getItemCount() {
        // A null model or a null data list both give 0 rows.
        return mData == null || mData.getData()==null ? 0 : mData.getData().size();
    }

    static class MineAuthDataDetailsHolder extends RecyclerView.ViewHolder {

        private RecyclerView mRvView;

        public MineAuthDataDetailsHolder(@NonNull View itemView) {
            super(itemView);
            mRvView = itemView.findViewById(R.id.rv_content);
        }
    }
}
