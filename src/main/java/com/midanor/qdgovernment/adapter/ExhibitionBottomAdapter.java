/*
 * Binds a list of service entries into rows that each hold two alternative layouts. One layout
 * type, set together with the data, picks the same visible layout for every row. Each row loads
 * the service image, applies a color filter based on the status, and fills in the name and intro.
 * A tap, unless it follows the last one too quickly, stores the service name in OpenUrlUtil's
 * static title and name fields and then opens the service through OpenUrlUtil.openUrl. A null list
 * is shown as empty.
 */
package com.midanor.qdgovernment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.qdgovernment.R;

import java.util.List;

public class ExhibitionBottomAdapter  extends RecyclerView.Adapter<ExhibitionBottomAdapter.ViewHolder> {

    /**
     * Current rows. The list may be null, in which case getItemCount reports zero.
     */
    private List<CardExhibitionInfo.DataBean.ServiceInfoBean> mData;
    private Context mContext;
    private RequestManager mRequestManager;
    /**
     * Zero selects the default layout for all rows and any other value selects the alternative
     * one. It stays zero until setData is called, because the constructor doesn't set it.
     */
    private int mLayoutType;

    public ExhibitionBottomAdapter(Context context, List<CardExhibitionInfo.DataBean.ServiceInfoBean> data) {
        mContext = context;
        mData = data;
        mRequestManager = Glide.with(mContext);
    }

    /**
     * Replaces both the list and the layout type, then redraws every row, because the type affects
     * all rows at once.
     */
    public void setData(List<CardExhibitionInfo.DataBean.ServiceInfoBean> data, int layoutType) {
        mData = data;
        mLayoutType = layoutType;
        notifyDataSetChanged();
    }

    @Override
    public ExhibitionBottomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExhibitionBottomAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_exhibition_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(final ExhibitionBottomAdapter.ViewHolder holder, int position) {
        // Both layouts are set on every bind, since a recycled holder keeps the visibility from
        // its previous row.
        if (mLayoutType == 0){
            holder.mRlDefaultLayout.setVisibility(View.VISIBLE);
            holder.mRlOtherLayout.setVisibility(View.GONE);
        }else {
            holder.mRlDefaultLayout.setVisibility(View.GONE);
            holder.mRlOtherLayout.setVisibility(View.VISIBLE);
        }

        final CardExhibitionInfo.DataBean.ServiceInfoBean serviceInfoBean = mData.get(position);
        mRequestManager.load(serviceInfoBean.getServiceImg()).into(holder.mIvService);
        ColorFilterUtil.setImageViewColorFilter(holder.mIvService, serviceInfoBean.getStatus());
        holder.mTvService.setText(serviceInfoBean.getServiceName());
        // Hides the intro line when the intro is empty. The text is still set afterwards, so a
        // hidden view never holds a stale intro.
        if (Tools.isEmpty(serviceInfoBean.getIntro())){
            holder.mTvDescribe.setVisibility(View.GONE);
        }else {
            holder.mTvDescribe.setVisibility(View.VISIBLE);
        }
        holder.mTvDescribe.setText(serviceInfoBean.getIntro());
        holder.mTvServiceName.setText(serviceInfoBean.getServiceName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static fields are written before openUrl runs, so they carry this row's name
                // when the service is opened.
                if (!Tools.isFastDoubleClick()) {
                    OpenUrlUtil.mTitle = serviceInfoBean.getServiceName();
                    OpenUrlUtil.mName = serviceInfoBean.getServiceName();
                    OpenUrlUtil.openUrl(mContext, serviceInfoBean.getUrl(), serviceInfoBean.getLevel(),
                            serviceInfoBean.getType(),serviceInfoBean.getStatus(), serviceInfoBean.getServiceId(),
                            serviceInfoBean.getServiceImg(), serviceInfoBean.getOperateCode());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the views of both layouts once per holder. Both the default layout and the
     * alternative one receive the service name.
     */
    static  class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRlDefaultLayout;
        private ImageView mIvService;
        private TextView mTvService;
        private TextView mTvDescribe;
        private RelativeLayout mRlOtherLayout;
        private TextView mTvServiceName;

        public ViewHolder(View itemView) {
            super(itemView);
            mRlDefaultLayout = itemView.findViewById(R.id.rl_layout_default);
            mIvService = itemView.findViewById(R.id.iv_service);
            mTvService = itemView.findViewById(R.id.tv_service);
            mTvDescribe = itemView.findViewById(R.id.tv_describe);
            mRlOtherLayout = itemView.findViewById(R.id.rl_other_type);
            mTvServiceName = itemView.findViewById(R.id.tv_service_name);
        }
    }

}
