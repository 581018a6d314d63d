/*
 * Shows a list of service entries as icon-and-name cells in a RecyclerView and opens the matching
 * service when a cell is tapped. The constructor or setData supplies the list. onCreateViewHolder
 * inflates one cell layout, onBindViewHolder fills it from the entry at that position and attaches
 * a click handler, and getItemCount reports the size, treating a null list as empty. One Glide
 * RequestManager, made from the constructor's context, serves every image load.
 */
package com.midanor.qdgovernment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.qdgovernment.R;

import java.util.List;

public class ExhibitionTopAdapter extends RecyclerView.Adapter<ExhibitionTopAdapter.ViewHolder> {
    private Context mContext;
    private List<CardExhibitionInfo.DataBean.ServiceInfoBean> mData;
    /**
     * Created once in the constructor so each bind reuses the same Glide request manager instead
     * of calling Glide.with per row.
     */
    private RequestManager mRequestManager;

    public ExhibitionTopAdapter(Context context, List<CardExhibitionInfo.DataBean.ServiceInfoBean> data) {
        mContext = context;
        this.mData = data;
        mRequestManager = Glide.with(mContext);
    }

    public void setData(List<CardExhibitionInfo.DataBean.ServiceInfoBean> data) {
        this.mData = data;
        // Replacing the list and calling notifyDataSetChanged makes RecyclerView rebind every
        // visible row; a null list gives zero rows through getItemCount.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup
            , int i) {
        View view =LayoutInflater.from(mContext).inflate(R.layout.adapter_exhibition_top, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final CardExhibitionInfo.DataBean.ServiceInfoBean data =mData.get(position);
        mRequestManager.load(data.getServiceImg()).into(viewHolder.mIvService);
        viewHolder.mTvService.setText(data.getServiceName());
        // Tints the icon according to the entry's status through ColorFilterUtil, on every bind,
        // so a recycled holder gets the tint for its new entry.
        ColorFilterUtil.setImageViewColorFilter(viewHolder.mIvService, data.getStatus());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tools.isFastDoubleClick filters out rapid repeat taps so that one burst of taps
                // opens the service once.
                if (!Tools.isFastDoubleClick()) {
                    // The name reaches OpenUrlUtil through its static mTitle and mName fields, set
                    // just before openUrl, while every other field of the entry is passed as an
                    // argument.
                    OpenUrlUtil.mTitle = data.getServiceName();
                    OpenUrlUtil.mName = data.getServiceName();
                    OpenUrlUtil.openUrl(mContext,data.getUrl(), data.getLevel(), data.getType(), data.getStatus(),
                            data.getServiceId(), data.getServiceImg(), data.getOperateCode());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvService;
        private TextView mTvService;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvService = itemView.findViewById(R.id.iv_service);
            mTvService = itemView.findViewById(R.id.tv_service);
        }
    }
}
