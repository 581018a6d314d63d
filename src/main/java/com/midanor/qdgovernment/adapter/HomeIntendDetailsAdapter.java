/*
 * Shows service entries as cards with a name, an optional description and an icon, and opens the
 * service when the card frame is tapped. The list comes from the constructor or from setData. One
 * Glide RequestManager created in the constructor handles all image loads. Binding swaps a null
 * entry for a freshly built Exhibition, so the same fill-in code runs for every position.
 */
package com.midanor.qdgovernment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.qdgovernment.R;

import java.util.List;

public class HomeIntendDetailsAdapter extends RecyclerView.Adapter<HomeIntendDetailsAdapter.DetailsHolder> {
    private List<ExhibitionInfo.Exhibition> mData;
    private Context mContext;
    private RequestManager mRequestManager;

    public HomeIntendDetailsAdapter(List<ExhibitionInfo.Exhibition> data, Context context) {
        mData = data;
        mContext = context;
        mRequestManager = Glide.with(mContext);
    }

    public void setData(List<ExhibitionInfo.Exhibition> data) {
        // Only the reference is replaced; no notify call is made here, so visible rows change only
        // when the adapter is notified or rebinds.
        mData = data;
    }

    @Override
    public DetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_intend_details_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final DetailsHolder holder, int position) {
        final ExhibitionInfo.Exhibition model;
        // A null entry is bound as a default-constructed Exhibition with its default values
        // instead of being dereferenced.
        if (mData.get(position) == null) {
            model = new ExhibitionInfo.Exhibition();
        } else {
            model = mData.get(position);
        }

        holder.mTitle.setText(model.getServiceName());
        // The description row is hidden only when describe is null; an empty string keeps the row
        // visible with no text.
        if (model.getDescribe() != null) {
            holder.mDescribe.setVisibility(View.VISIBLE);
            holder.mDescribe.setText(model.getDescribe());
        } else {
            holder.mDescribe.setVisibility(View.GONE);
        }
        // Each bind starts a new load into the same ImageView, and the RequestManager ties it to
        // this holder's target so that a recycled card shows the image of its current entry.
        mRequestManager.load(model.getServiceImg()).into(holder.mIvImg);
        // Tints the icon according to status, applied after the load is queued, just as in the
        // other adapters here.
        ColorFilterUtil.setImageViewColorFilter(holder.mIvImg, model.getStatus());
        // Unlike the other service adapters here, there is no Tools.isFastDoubleClick guard, so
        // every tap on the fl_details frame calls openUrl.
        holder.mFlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and name go through OpenUrlUtil's static fields just before openUrl,
                // and the remaining fields are passed as arguments.
                OpenUrlUtil.mTitle = model.getServiceName();
                OpenUrlUtil.mName = model.getServiceName();
                OpenUrlUtil.openUrl(mContext, model.getUrl(), model.getLevel(), model.getType(),
                        model.getStatus(), model.getServiceId(), model.getServiceImg(), model.getOperateCode());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class DetailsHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mDescribe;
        private ImageView mIvImg;
        private FrameLayout mFlView;

        public DetailsHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_service);
            mDescribe = itemView.findViewById(R.id.tv_describe);
            mIvImg = itemView.findViewById(R.id.iv_service);
            mFlView = itemView.findViewById(R.id.fl_details);
        }
    }

}
