/*
 * Shows authorization records read-only. Each row holds the applicant and ID code, the responsible
 * user and phone, the creation time, the allowed view count, the period as start and end dates,
 * and a state label. Binding copies the fields straight from the model, and there are no click
 * handlers.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.MineApplyLicenceListData;
import com.midanor.dtview.R;

import java.util.ArrayList;

public class MineLicenceMyAuth2Adapter extends RecyclerView.Adapter<MineLicenceMyAuth2Adapter.MineLicenceMyAuth2Holder> {

    /**
     * Held by reference from setData, with no adapter notification; null gives zero rows.
     */
    ArrayList<MineApplyLicenceListData.ApplyLicenceItemModel> mListData;
    Context mContext;

    public MineLicenceMyAuth2Adapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<MineApplyLicenceListData.ApplyLicenceItemModel> datas) {
        this.mListData = datas;
    }

    @NonNull
    @Override
    public MineLicenceMyAuth2Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dtview_mine_licence_my_auth2, parent, false);
        return new MineLicenceMyAuth2Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MineLicenceMyAuth2Holder holder, int position) {
        MineApplyLicenceListData.ApplyLicenceItemModel itemModel = mListData.get(position);
        // Must be non-null because equals is called on it below.
        String authorizationState = itemModel.getAuthorizationState();
        // Both times must be at least ten characters long, since only their first ten characters
        // are kept as the dates.
        String startTime = itemModel.getAuthorizationStartTime().substring(0, 10);
        String endTime = itemModel.getAuthorizationEndTime().substring(0, 10);
        // The two dates are joined with " 至 ", so dates A and B display as "A 至 B".
        String time = startTime + " 至 " + endTime;
        holder.mTvApplicant.setText(itemModel.getAuthorizationUserName());
        holder.mTvNumber.setText(itemModel.getAuthorizationUserIdCode());
        holder.mTvOperator.setText(itemModel.getResponsibleUserName());
        holder.mTvPhone.setText(itemModel.getResponsibleUserPhone());
        holder.mTvHandleDate.setText(itemModel.getCreateTime());
        holder.mTvCount.setText(itemModel.getAuthorizationCount());
        holder.mTvSeeDate.setText(time);
        // Codes "1" to "5" each set one fixed label, and any other code leaves the label's
        // existing text as it is.
        if (authorizationState.equals("1")) {
            holder.mTvState.setText("未授权");
        }

        if (authorizationState.equals("2")) {
            holder.mTvState.setText("已授权");
        }

        if (authorizationState.equals("3")) {
            holder.mTvState.setText("已拒绝");
        }

        if (authorizationState.equals("4")) {
            holder.mTvState.setText("已过期");
        }

        if (authorizationState.equals("5")) {
            holder.mTvState.setText("已完成");
        }
    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    /**
     * Finds the eight label views once per inflated row.
     */
    static class MineLicenceMyAuth2Holder extends RecyclerView.ViewHolder{
        private TextView mTvApplicant;
        private TextView mTvNumber;
        private TextView mTvOperator;
        private TextView mTvPhone;
        private TextView mTvHandleDate;
        private TextView mTvSeeDate;
        private TextView mTvCount;
        private TextView mTvState;

        public MineLicenceMyAuth2Holder(View itemView) {
            super(itemView);
            mTvApplicant = itemView.findViewById(R.id.tv_applicant);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mTvOperator = itemView.findViewById(R.id.tv_operator);
            mTvPhone = itemView.findViewById(R.id.tv_phone);
            mTvHandleDate = itemView.findViewById(R.id.tv_handle_date);
            mTvSeeDate = itemView.findViewById(R.id.tv_see_date);
            mTvCount = itemView.findViewById(R.id.tv_count);
            mTvState = itemView.findViewById(R.id.tv_state);
        }
    }
}
