/*
 * A RecyclerView adapter that turns a list of integer ids into rows naming either an
 * authentication item or a bound account type. Which array is used depends on the group id fixed
 * at construction. Every row shows the same instruction text; only the title depends on the id.
 */
package com.midanor.dtaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtaccount.R;

import java.util.List;

public class CancellationFailedReasonDetailAdapter extends RecyclerView.Adapter<CancellationFailedReasonDetailAdapter
        .FailReasonDetailViewHolder> {
    private Context mContext;
    private int mGroupId;
    /**
     * Used when the group id is 2 and indexed with reasonId + 1. For example, id 1 selects index
     * 2, "公安实名认证".
     */
    private String[] mAuth = new String[]{"其他第三方认证", "芝麻认证", "公安实名认证", "社会保障卡认证", "工商认证", "CA认证",
            "个人现场认证", "法人现场认证", "公积金认证", "支付宝实名认证", "公安一所人脸识别",
            "驾驶证档案编号认证", "医保认证", "养老认证", "银行认证", "活体扫脸认证"};
    /**
     * Used when the group id is 3 and indexed with reasonId - 1, so id 1 selects "支付宝".
     */
    private String[] mBind = new String[]{"支付宝", "微信", "微博", "脸书", "QQ", "CA", "三方账号"};

    private List<Integer> mData;

    public CancellationFailedReasonDetailAdapter(Context context, int groupId, List<Integer> data) {
        this.mContext = context;
        this.mGroupId = groupId;
        this.mData = data;
    }


    @Override
    public FailReasonDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dtaccount_adapter_fail_reason_detail, parent, false);
        return new FailReasonDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FailReasonDetailViewHolder holder, int position) {
        // Unboxing fails with a NullPointerException if the list contains null.
        Integer reasonId = mData.get(position);
        holder.mTvReasonDetailContent.setText("请先解除该账号绑定的认证项，再申请注销账号。");

        if (2 == mGroupId) {
            // Valid ids run from -1 to 14. Any other id throws ArrayIndexOutOfBoundsException.
            holder.mTvReasonDetailTitle.setText(mAuth[reasonId + 1]);
        } else if (3 == mGroupId) {
            // Valid ids run from 1 to 7. Any other id throws ArrayIndexOutOfBoundsException.
            holder.mTvReasonDetailTitle.setText(mBind[reasonId - 1]);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mData == null ? 0 : mData.size();
    }

    static class FailReasonDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvReasonDetailTitle;
        private TextView mTvReasonDetailContent;

        public FailReasonDetailViewHolder(View itemView) {
            super(itemView);
            mTvReasonDetailTitle = itemView.findViewById(R.id.tv_reason_detail_title);
            mTvReasonDetailContent = itemView.findViewById(R.id.tv_reason_detail_content);

        }
    }
}
