/*
 * Binds a list of LegalOperatorInfo rows to operator cards and routes each card's three buttons.
 * Authorize and edit start AuthorizeActivity or OperatorDetailActivity directly, copying the row's
 * fields into intent extras under the keys those screens read. Delete is not handled here: the
 * row's position is passed to the listener registered through setOnDeleteClickListener. The list
 * is kept by reference rather than copied, so changes its owner makes to it appear on the next
 * bind.
 */
package com.midanor.dtlegalauthorization.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.kt.LegalOperatorInfo;
import com.midanor.dtlegalauthorization.R;
import com.midanor.dtlegalauthorization.activity.AuthorizeActivity;
import com.midanor.dtlegalauthorization.activity.OperatorDetailActivity;

import java.util.List;

public class LegalManagerAdapter extends RecyclerView.Adapter<LegalManagerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list, not copied. It may be null, in which case getItemCount reports zero rows.
     */
    private List<LegalOperatorInfo> mList;
    /**
     * Optional; while it is unset, delete taps do nothing.
     */
    private OnDeleteClickListener mOnDeleteClickListener;

    public LegalManagerAdapter(List<LegalOperatorInfo> list, Context context) {
        mList = list;
        mContext = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private ImageView mIvAuthorize;
        private ImageView mIvEdit;
        private ImageView mIvDelete;
        private LinearLayout mLlUnit;
        private TextView mTvUnit;
        private LinearLayout mLlTime;
        private TextView mTvTime;
        private TextView mTvRemark;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvName = itemView.findViewById(R.id.tv_operator_name);
            mIvAuthorize = itemView.findViewById(R.id.iv_authorize);
            mIvEdit = itemView.findViewById(R.id.iv_edit);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
            mLlUnit = itemView.findViewById(R.id.ll_authorization_unit);
            mTvUnit = itemView.findViewById(R.id.tv_unit);
            mLlTime = itemView.findViewById(R.id.ll_authorization_time);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvRemark = itemView.findViewById(R.id.tv_remark);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dtlegal_adapter_authorization, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry binds no text and sets no click listeners for that row.
        final LegalOperatorInfo legalOperatorInfo = mList.get(position);
        if (legalOperatorInfo == null) {
            return;
        }

        holder.mTvName.setText(legalOperatorInfo.getName());

        // Status "0" hides the unit and time rows. Any other value, including null, shows them,
        // because "0".equals(null) is false.
        holder.mLlUnit.setVisibility("0".equals(legalOperatorInfo.getStatus()) ? View.GONE : View.VISIBLE);
        holder.mTvUnit.setText(legalOperatorInfo.getEnterpriseName());
        holder.mLlTime.setVisibility("0".equals(legalOperatorInfo.getStatus()) ? View.GONE : View.VISIBLE);
        // Built by concatenation: a start of a and an end of b give "a 至 b". A null start or end
        // appears as the text null.
        holder.mTvTime.setText(legalOperatorInfo.getAuthStart() + " 至 " + legalOperatorInfo.getAuthEnd());
        holder.mTvRemark.setText(legalOperatorInfo.getContent());
        holder.itemView.setTag(legalOperatorInfo.getAccountId());

        // The row object is captured as final, so the click sends this row's values to the
        // authorize screen, including id, legalId and status.
        holder.mIvAuthorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AuthorizeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", legalOperatorInfo.getName());
                bundle.putString("accountId", legalOperatorInfo.getAccountId());
                bundle.putString("status", legalOperatorInfo.getStatus());
                bundle.putString("legalId", legalOperatorInfo.getLegalId());
                bundle.putString("unitName", legalOperatorInfo.getEnterpriseName());
                bundle.putString("authStart", legalOperatorInfo.getAuthStart());
                bundle.putString("authEnd", legalOperatorInfo.getAuthEnd());
                bundle.putString("id", legalOperatorInfo.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // Opens the detail screen in edit mode with add false and the row id. No SMS transaction
        // id is sent, because only the add path uses one.
        holder.mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OperatorDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", legalOperatorInfo.getName());
                bundle.putString("mobile", legalOperatorInfo.getMobile());
                bundle.putString("remark", legalOperatorInfo.getContent());
                bundle.putBoolean("add", false);
                bundle.putString("id", legalOperatorInfo.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // Passes the bound position rather than the row itself, leaving the listener to work out
        // which operator to delete.
        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteClickListener != null) {
                    mOnDeleteClickListener.onDeleteClick(v, position);
                }
            }
        });
    }

    /**
     * Callback for delete taps: v is the tapped delete icon and position is the index that was
     * given to onBindViewHolder.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(View v, int position);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        mOnDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
