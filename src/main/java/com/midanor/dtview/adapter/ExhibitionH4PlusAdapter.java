/*
 * Shows exhibition services as icon cells with a name. A tap opens the service's URL through
 * OpenUrlUtil, unless Tools.isFastDoubleClick() flags it as a rapid repeat. Binding hides the tag
 * view every time. The class also holds tag helpers: showTag decides visibility from status, login
 * state and a stored flag, and refreshTag hides a flashing tag and records that either in
 * preferences or through a server call.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtview.R;

import java.util.List;

public class ExhibitionH4PlusAdapter extends RecyclerView.Adapter<ExhibitionH4PlusAdapter.ViewHolder> {

    /**
     * Held by reference; a null list gives a count of 0.
     */
    private List<ServiceInfo.DataBean.ExhibitionServiceBean> mData;
    private Context mContext;

    public ExhibitionH4PlusAdapter(List<ServiceInfo.DataBean.ExhibitionServiceBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ExhibitionH4PlusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExhibitionH4PlusAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_v1_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExhibitionH4PlusAdapter.ViewHolder holder, int position) {
        final ServiceInfo.DataBean.ExhibitionServiceBean info = mData.get(position);
        holder.tvService.setText(info.getServiceName());
        ColorFilterUtil.setImageViewColorFilter(holder.ivService, info.getStatus());
        // Hidden on every bind, so no cell here shows a tag, whatever its tag image.
        holder.ivTag.setVisibility(View.GONE);
        Glide.with(mContext).load(info.getServiceImg()).into(holder.ivService);
        holder.rlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Tools.isFastDoubleClick()) {
                    OpenUrlUtil.mName = info.getServiceName();
                    OpenUrlUtil.mTitle = info.getServiceName();
                    OpenUrlUtil.openUrl(mContext, info.getUrl(), info.getLevel(), info.getType(),
                            info.getStatus(), info.getServiceId(), info.getServiceImg(), info.getOperateCode());
                }
            }
        });
    }

    /**
     * Status 4 never gets a tag. When logged out, a tag needs a tag image and a stored flag that
     * is still true; the flag is read under a key built from getId() and getTagVersion() and
     * defaults to true. When logged in, only the tag image is checked.
     */
    private boolean showTag(ServiceInfo.DataBean.ExhibitionServiceBean info) {
        if (info.getStatus() == 4) {
            return false;
        }

        boolean isShow = SharedPreferencesUtil.getBoolean(info.getId() + info.getTagVersion(), true);
        if (!Tools.isLogin()) {
            return isShow && !Tools.isEmpty(info.getTagImg());
        } else {
            return !Tools.isEmpty(info.getTagImg());
        }
    }

    /**
     * Touches only tags that have an image and a getIsFlash() of 1. It hides the view. When logged
     * out, it then sets to false the flag that showTag reads; when logged in, it sends the id
     * through the overload below.
     */
    private void refreshTag(ServiceInfo.DataBean.ExhibitionServiceBean info, ImageView ivTag) {
        if (!Tools.isEmpty(info.getTagImg()) && 1 == info.getIsFlash()) {
            ivTag.setVisibility(View.GONE);
            if (!Tools.isLogin()) {
                SharedPreferencesUtil.putBoolean(info.getId() + info.getTagVersion(), false);
            } else {
                refreshTag(info, info.getId() + "");
            }
        }
    }

    /**
     * Calls tagFlash with the saved token, the id as a string and 1. Success blanks the bean's tag
     * image in memory; failure is ignored and leaves the bean unchanged.
     */
    private void refreshTag(ServiceInfo.DataBean.ExhibitionServiceBean info, String tagId) {
        String token = SharedPreferencesUtil.getToken();
        DataRepository.sRemoteBusinessDataRepository.tagFlash(token, tagId, 1, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo entity) {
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

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivService;
        ImageView ivTag;
        TextView tvService;
        RelativeLayout rlService;

        public ViewHolder(View view) {
            super(view);
            ivTag = view.findViewById(R.id.iv_tag);
            ivService = view.findViewById(R.id.iv_service);
            tvService = view.findViewById(R.id.tv_service);
            rlService = view.findViewById(R.id.rl_service);
        }
    }
}
