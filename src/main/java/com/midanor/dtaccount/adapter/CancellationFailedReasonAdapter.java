/*
 * A RecyclerView adapter that lists why an account cancellation failed. Rows are numbered from 1,
 * and each row's title and explanation are fixed texts chosen by the reason's group id. Only group
 * 3 rows get a tap handler. That handler serializes the row's reason bean to JSON with Gson and
 * starts CancellationFailReasonActivity with it. The adapter keeps a reference to the caller's
 * list rather than its own copy.
 */
package com.midanor.dtaccount.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtaccount.R;
import com.midanor.dtaccount.activity.CancellationFailReasonActivity;
import com.midanor.dtdataengine.bean.AccountCancellationInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CancellationFailedReasonAdapter extends RecyclerView.Adapter<CancellationFailedReasonAdapter.CancellationFailedReasonViewHolder> {

    private Context mContext;

    /**
     * The empty default list is replaced by the constructor argument, which may be null.
     * getItemCount treats a null list as zero rows.
     */
    private List<AccountCancellationInfo.DataBean.ReasonsBean> mData = new ArrayList<>();

    public CancellationFailedReasonAdapter(Context context, List<AccountCancellationInfo.DataBean.ReasonsBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public CancellationFailedReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dtaccount_adapter_fail_reason, parent, false);
        return new CancellationFailedReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CancellationFailedReasonViewHolder holder, int position) {
        final AccountCancellationInfo.DataBean.ReasonsBean reasonsBean = mData.get(position);
        // Converts the zero-based position for display, so position 0 shows "1".
        holder.mTvReasonNumber.setText((position + 1) + "");

        int groupId = reasonsBean.getGroupId();
        // Group 1 means the account is not in a safe state. These rows are marked not clickable
        // because there is nothing further to open.
        if (1 == groupId) {
            holder.mTvReasonTitle.setText("账号未处于安全状态");
            holder.mTvReasonDetail.setText("最近两周内存在改密，改绑等敏感操作，或出现过被盗、被封的风险。");
            holder.itemView.setClickable(false);
        } else if (3 == groupId) {
            holder.mTvReasonTitle.setText("存在其他APP、网站的授权或绑定关系");
            holder.mTvReasonDetail.setText("请先解除该账号与其他APP、网站的授权登录和绑定关系，再申请注销账号。");
            holder.itemView.setClickable(true);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CancellationFailReasonActivity.class);
                    Bundle bundle = new Bundle();
                    // The bean travels as a JSON string under the key "data", rebuilt from the
                    // current bean on every tap.
                    bundle.putString("data", new Gson().toJson(reasonsBean));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets text.
     */
    static class CancellationFailedReasonViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvReasonNumber;
        private TextView mTvReasonTitle;
        private TextView mTvReasonDetail;

        public CancellationFailedReasonViewHolder(View itemView) {
            super(itemView);
            mTvReasonNumber = itemView.findViewById(R.id.tv_number);
            mTvReasonTitle = itemView.findViewById(R.id.tv_reason_title);
            mTvReasonDetail = itemView.findViewById(R.id.tv_reason_detail);
        }
    }
}
