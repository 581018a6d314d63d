/*
 * Lists every exhibition of a group with no cap. It reuses the department row layout, always shows
 * the exhibition block and hides the link block. Each row loads its image through one shared Glide
 * request manager and shows the name and an intro that is hidden when empty. A tap starts
 * ExhibitionActivity with the row's exhibition id, and setData swaps the list and redraws all
 * rows.
 */
package com.midanor.qdgovernment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.ExhibitionActivity;

import java.util.List;

public class ExhibitionGroupDepartmentAdapter extends RecyclerView.Adapter<ExhibitionGroupDepartmentAdapter.ViewHolder> {
    private List<ServiceInfo.DataBean> mData;
    private Context mContext;
    /**
     * Created once from the context in the constructor and reused for each row's image.
     */
    private RequestManager mRequestManager;

    public ExhibitionGroupDepartmentAdapter(Context context, List<ServiceInfo.DataBean> data) {
        this.mContext = context;
        this.mData = data;
        this.mRequestManager = Glide.with(mContext);
    }

    public void setData(List<ServiceInfo.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as the capped department list; its link block is hidden on every bind here.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_department_exhibition, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the final row hides its divider; e.g. with 3 entries rows 0 and 1 show it and row 2
        // does not.
        holder.mDivider.setVisibility(position == (mData.size() - 1) ? View.GONE : View.VISIBLE);
        holder.mLlExhibition.setVisibility(View.VISIBLE);
        // Set on every bind because holders are recycled and the layout's link block must stay
        // hidden.
        holder.mRlAll.setVisibility(View.GONE);
        final ServiceInfo.DataBean dataBean = mData.get(position);
        mRequestManager.load(dataBean.getExhibitionImg()).into(holder.mIvExhibition);
        holder.mTvExhibition.setText(dataBean.getExhibitionName());
        if (Tools.isEmpty(dataBean.getExhibitionIntro())) {
            holder.mTvDescribe.setVisibility(View.GONE);
        } else {
            holder.mTvDescribe.setVisibility(View.VISIBLE);
        }
        // Assigned even when the intro is empty, so a recycled row drops the previous row's
        // description.
        holder.mTvDescribe.setText(dataBean.getExhibitionIntro());

        holder.mLlExhibition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExhibitionActivity.class);
                Bundle bundle = new Bundle();
                // The id comes from the bean captured at bind time and is passed as the
                // "exhibitionId" extra.
                bundle.putString("exhibitionId",dataBean.getExhibitionId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; otherwise every entry gets its own row.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlExhibition;
        private ImageView mIvExhibition;
        private TextView mTvExhibition;
        private TextView mTvDescribe;
        private RelativeLayout mRlAll;
        private TextView mTvAll;
        private View mDivider;
        public ViewHolder(View view) {
            super(view);
            mLlExhibition = (LinearLayout) view.findViewById(R.id.ll_exhibition);
            mIvExhibition = (ImageView) view.findViewById(R.id.iv_exhibition_img);
            mTvExhibition = (TextView) view.findViewById(R.id.tv_exhibition_name);
            mTvDescribe = (TextView) view.findViewById(R.id.tv_exhibition_describe);
            mRlAll = (RelativeLayout) view.findViewById(R.id.rl_all);
            mTvAll = (TextView) view.findViewById(R.id.tv_all);
            mDivider = view.findViewById(R.id.v_divider);
        }
    }

}
