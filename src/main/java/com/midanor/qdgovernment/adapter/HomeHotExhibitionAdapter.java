/*
 * Shows hot service entries as icon cells, each with an optional tag badge, and opens the service
 * on tap. On bind, showTag decides whether the badge shows. For logged-out users it combines a
 * per-entry flag in SharedPreferences with the tag image; for logged-in users it checks only the
 * tag image. A tap first runs refreshTag, then opens the service through OpenUrlUtil. For entries
 * whose isFlash is 1, refreshTag hides the badge and either stores the seen state locally or
 * reports it through DataRepository.tagFlash. setHotTextColor supplies an optional text color
 * applied on each bind.
 */
package com.midanor.qdgovernment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.qdgovernment.R;

import java.util.List;

public class HomeHotExhibitionAdapter extends RecyclerView.Adapter<HomeHotExhibitionAdapter.ViewHolder> {


    private Context mContext;
    private List<ExhibitionInfo.Exhibition> mData;
    /**
     * A color string handed to Color.parseColor on every bind; when it is null or empty the text
     * color call is skipped.
     */
    private String mHotTextColor;

    public HomeHotExhibitionAdapter(List<ExhibitionInfo.Exhibition> list, Context context) {
        mData = list;
        mContext = context;
    }

    public void setHotTextColor(String hotTextColor) {
        mHotTextColor = hotTextColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot_exhibition, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ExhibitionInfo.Exhibition info = mData.get(position);
        holder.tvService.setText(info.getServiceName());
        if (!Tools.isEmpty(mHotTextColor)){
            holder.tvService.setTextColor(Color.parseColor(mHotTextColor));
        }
        ColorFilterUtil.setImageViewColorFilter(holder.ivService, info.getStatus());
        // Visibility is set both ways on every bind, so a recycled holder never keeps the badge
        // state of its previous entry.
        holder.ivTag.setVisibility(showTag(info) ? View.VISIBLE : View.GONE);
        Glide.with(mContext).load(info.getTagImg()).into(holder.ivTag);
        Glide.with(mContext).load(info.getServiceImg()).into(holder.ivService);
        holder.llService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastDoubleClick()) {
                    // refreshTag runs before openUrl, so the badge in this cell is already hidden
                    // by the time the service opens.
                    refreshTag(info, holder.ivTag);
                    OpenUrlUtil.mName = info.getServiceName();
                    OpenUrlUtil.mTitle = info.getServiceName();
                    OpenUrlUtil.openUrl(mContext, info.getUrl(), info.getLevel(), info.getType(), info.getStatus(),
                            info.getServiceId(), info.getServiceImg(), info.getOperateCode());
                    Log.e("TAG", "onClick: 点击了热门"+info.getUrl());
                }
            }
        });
    }

    private boolean showTag(ExhibitionInfo.Exhibition bean) {
        // A status of 4 hides the tag whatever the login state or stored flag.
        if (bean.getStatus() == 4) {
            return false;
        }
        // logged-out users track seen tags locally, per tag version
        boolean isNew = SharedPreferencesUtil.getBoolean((bean.getId() + bean.getTagVersion()), true);
        // Logged out, the badge needs both the stored new flag and a non-empty tag image. Logged
        // in, only the tag image matters, and it disappears once a successful tagFlash callback
        // empties the image.
        if (!Tools.isLogin()) {
            return isNew && !Tools.isEmpty(bean.getTagImg());
        } else {
            return !Tools.isEmpty(bean.getTagImg());
        }
    }

    private void refreshTag(ExhibitionInfo.Exhibition bean, ImageView ivTag) {
        // Entries without a tag image are left alone, and entries whose isFlash is not 1 keep
        // their badge after a tap.
        if (Tools.isEmpty(bean.getTagImg())) return;
        if (1 == bean.getIsFlash()) {
            ivTag.setVisibility(View.GONE);
            if (!Tools.isLogin()) {
                // Writes false under the key showTag reads, so later binds of this entry hide the
                // badge while the tag version stays the same.
                SharedPreferencesUtil.putBoolean(bean.getId() + bean.getTagVersion(), false);
            } else {
                // The id sent to the server is the entry id turned into a string.
                refreshTag(bean, bean.getId() + "");
            }
        }
    }

    /**
     * Sends the tag as seen with the stored token and the value 1. On success the in-memory
     * entry's tag image is set to empty, so showTag returns false for it on later binds. A failure
     * is ignored, so the badge hidden in this cell can show again on the next rebind, because the
     * tag image is still set.
     */
    private void refreshTag(final ExhibitionInfo.Exhibition info, String tagId) {
        final String token = SharedPreferencesUtil.getToken();
        DataRepository.sRemoteBusinessDataRepository.tagFlash(token, tagId, 1, new IRequestCallback<CommonInfo>() {

            @Override
            public void onFetchSuccess(CommonInfo data) {
                info.setTagImg("");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTag;
        ImageView ivService;
        TextView tvService;
        LinearLayout llService;

        ViewHolder(View view) {
            super(view);
            ivTag = view.findViewById(R.id.iv_tag);
            ivService = view.findViewById(R.id.iv_service);
            tvService = view.findViewById(R.id.tv_service);
            llService = view.findViewById(R.id.ll_service);
        }
    }
}
