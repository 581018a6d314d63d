/*
 * Renders service entries as tappable icon cells with a name and launches the tapped service. The
 * list and context come only from the constructor, and onBindViewHolder and getItemCount read that
 * list. Binding handles a null entry by blanking the recycled cell. Otherwise it loads the icon
 * with Glide, tints it by status and puts the click handler on the icon view rather than on the
 * whole row.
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
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.qdgovernment.R;

import java.util.List;

public class FindGovernmentAdapter extends RecyclerView.Adapter<FindGovernmentAdapter.ViewHolder> {
    private List<ExhibitionInfo.Exhibition> mList;
    private Context mContext;


    /**
     * The argument order is list then context, the reverse of ExhibitionTopAdapter's constructor.
     */
    public FindGovernmentAdapter(List<ExhibitionInfo.Exhibition> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_find_government, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ExhibitionInfo.Exhibition dataBean = mList.get(position);
        // A null entry keeps its slot but is shown empty, clearing the name, icon and listener a
        // recycled holder had before.
        if (dataBean == null) {
            holder.mTvServiceName.setText(null);
            // Clearing the Glide target cancels any load still pending from the holder's previous
            // entry, so that image cannot land later on the blanked cell.
            Glide.with(mContext).clear(holder.mIvServiceIcon);
            holder.mIvServiceIcon.setImageDrawable(null);
            // Removes the status tint that an earlier bind of this holder may have applied.
            holder.mIvServiceIcon.clearColorFilter();
            // Dropping the listener keeps a tap on a blank cell from opening the service of
            // whatever entry the holder showed before.
            holder.mIvServiceIcon.setOnClickListener(null);
            return;
        }
        holder.mTvServiceName.setText(dataBean.getServiceName());
        Glide.with(mContext).load(dataBean.getServiceImg()).into(holder.mIvServiceIcon);
        ColorFilterUtil.setImageViewColorFilter(holder.mIvServiceIcon, dataBean.getStatus());
        // The listener is attached to the icon view, not to itemView, so only the icon carries the
        // click handler.
        holder.mIvServiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastDoubleClick()) {
                    // Each field is read when the tap happens, from the entry object captured at
                    // bind time, not from whatever the list holds at that position by then.
                    String name = dataBean.getServiceName();
                    String url = dataBean.getUrl();
                    int level = dataBean.getLevel();
                    int type = dataBean.getType();
                    int status = dataBean.getStatus();
                    int serviceId = dataBean.getServiceId();
                    String serviceImg = dataBean.getServiceImg();
                    String operateCode = dataBean.getOperateCode();
                    OpenUrlUtil.mTitle = name;
                    OpenUrlUtil.mName = name;
                    OpenUrlUtil.openUrl(mContext, url, level, type, status, serviceId, serviceImg, operateCode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to read from it.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvServiceIcon;
        private TextView mTvServiceName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvServiceIcon = itemView.findViewById(R.id.iv_service_icon);
            mTvServiceName = itemView.findViewById(R.id.tv_service_name);
        }
    }

}
