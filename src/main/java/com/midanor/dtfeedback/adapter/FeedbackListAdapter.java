/*
 * Binds feedback entries to rows and opens the detail screen when a row is tapped. setData
 * replaces the whole list and redraws. The initial empty list lets the adapter be attached before
 * any data arrives.
 */
package com.midanor.dtfeedback.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.midanor.dtbase.utils.DateUtil;
import com.midanor.dtdataengine.bean.FeedbackInfo;
import com.midanor.dtfeedback.R;
import com.midanor.dtfeedback.activity.FeedbackDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's feedback entries: text, time and whether it was answered (status 0: not yet). A tap
 * opens FeedbackDetailActivity with the entry as JSON in the "FeedbackDetail" extra.
 */
public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.ViewHolder> {

    private final Context mContext;
    private List<FeedbackInfo.DataBean.FeedbackDoListBean> mData = new ArrayList<>();

    public FeedbackListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself, not a copy. Null is accepted and shows no rows, because
     * getItemCount treats it as empty.
     */
    public void setData(List<FeedbackInfo.DataBean.FeedbackDoListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dtfeedback_adapter_feedback_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's entry; a recycled holder
        // gets a new listener with its own entry on its next bind.
        final FeedbackInfo.DataBean.FeedbackDoListBean item = mData.get(position);
        holder.mTvContent.setText(item.getContent());
        holder.mTvTime.setText(DateUtil.dateToSecondString(item.getCreateTime()));
        // Every nonzero status counts as answered; for example, both 1 and 2 show the answered
        // text.
        holder.mTvStatus.setText(item.getStatus() == 0 ? "待回复" : "已回复");
        // The selected state follows the status, so state-based drawables or colors in the layout
        // can set answered rows apart.
        holder.mTvStatus.setSelected(item.getStatus() != 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeedbackDetailActivity.class);
                // The entry travels as JSON text, so the detail screen must parse it back into
                // this same bean type.
                intent.putExtra("FeedbackDetail", new Gson().toJson(item));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvContent;
        private final TextView mTvTime;
        private final TextView mTvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
