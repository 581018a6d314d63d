/*
 * Shows service apps as icon cells in one of two modes, chosen by setShowSubscribe. Normal mode
 * opens the service and may show a tag image. Subscribe mode marks each cell as added or addable.
 * onBindViewHolder checks whether the item's service id is in the list given to
 * setSubscribeInfoList, stores a SubscribeInfo copy of the item as the cell's view tag, and wires
 * a click listener that acts according to the mode. Neither setter notifies the adapter, so the
 * caller must refresh the rows for a change to appear.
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
import com.midanor.dtdataengine.bean.ServiceAppInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtview.R;
import com.midanor.dtview.bean.SubscribeInfo;

import java.util.List;

public class AllAppH2PlusAdapter extends RecyclerView.Adapter<AllAppH2PlusAdapter.ViewHolder> {

    private List<ServiceAppInfo.ServiceAppInfoBean.ServiceAppBean> mData;
    private Context mContext;
    /**
     * Read both while binding and when a click fires, so toggling it also changes how listeners
     * that are already attached behave.
     */
    private boolean mIsShowSubscribe;
    /**
     * Items count as added only when their service id matches an entry here; null means nothing is
     * added.
     */
    private List<SubscribeInfo> mSubscribeInfoList;
    private OnSubscribeClickListener mOnSubscribeClickListener;

    public AllAppH2PlusAdapter(List<ServiceAppInfo.ServiceAppInfoBean.ServiceAppBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    public void setShowSubscribe(boolean isShowSubscribe) {
        this.mIsShowSubscribe = isShowSubscribe;
    }

    public void setSubscribeInfoList(List<SubscribeInfo> list) {
        this.mSubscribeInfoList = list;
    }

    @NonNull
    @Override
    public AllAppH2PlusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AllAppH2PlusAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_h1_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AllAppH2PlusAdapter.ViewHolder holder, int position) {
        // Fixed at bind time and captured by the listener, so a tap sees the added state from the
        // last bind.
        final boolean isAdded = isAdded(mData.get(position));
        final ServiceAppInfo.ServiceAppInfoBean.ServiceAppBean info = mData.get(position);
        holder.tvService.setText(info.getServiceName());
        ColorFilterUtil.setImageViewColorFilter(holder.ivService, info.getStatus());
        Glide.with(mContext).load(info.getImg()).into(holder.ivService);

        // Snapshot of the item (image, name, service id, socked) that is attached as the cell's
        // view tag, so the subscribe listener can read it from the clicked view.
        final SubscribeInfo info1 = new SubscribeInfo();
        info1.setImgUrl(mData.get(position).getImg());
        info1.setName(mData.get(position).getServiceName());
        info1.setServiceId(mData.get(position).getServiceId());
        info1.setSocked(mData.get(position).getSocked());

        // Subscribe mode uses a grey background, hides the tag and shows an added or add icon.
        // Normal mode uses a white background and makes the operate icon INVISIBLE, so it still
        // keeps its space; the tag visibility then comes from showTag.
        holder.rlService.setBackgroundResource(mIsShowSubscribe ? R.color.grey_f2 : R.color.white);
        if (mIsShowSubscribe) {
            holder.ivTag.setVisibility(View.GONE);
            holder.ivOperate.setVisibility(View.VISIBLE);
            holder.ivOperate.setImageResource(isAdded ? R.drawable.dtview_ic_subscribe_added : R.drawable.dtview_ic_subscribe_add);
        } else {
            holder.ivOperate.setVisibility(View.INVISIBLE);
            holder.ivTag.setVisibility(showTag(info) ? View.VISIBLE : View.GONE);
        }

        Glide.with(mContext).load(info.getTagImg()).into(holder.ivTag);

        holder.rlService.setTag(info1);
        holder.rlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsShowSubscribe) {
                    // Only items that are not yet added forward the tap, and only when a listener
                    // is registered. The listener receives the clicked view, whose tag is the
                    // SubscribeInfo set above.
                    if (!isAdded && mOnSubscribeClickListener != null) {
                        mOnSubscribeClickListener.onSubscribeClick(view);
                    }
                } else {
                    if (!Tools.isFastDoubleClick()) {
                        // Runs before openUrl, so a flashing tag is hidden, and its cleared state
                        // is stored or sent, before the target opens.
                        refreshTag(info, holder.ivTag);
                        OpenUrlUtil.mName = info.getServiceName();
                        OpenUrlUtil.mTitle = info.getServiceName();
                        OpenUrlUtil.openUrl(mContext, info.getUrl(), info.getLevel(), info.getType(),
                                info.getStatus(), info.getServiceId(), info.getImg(), info.getOperateCode());
                    }
                }
            }
        });
    }

    /**
     * Linear scan that compares service ids with == and stops at the first match. For example,
     * with list ids 3 and 7 and item id 7, it returns true after two checks.
     */
    private boolean isAdded(ServiceAppInfo.ServiceAppInfoBean.ServiceAppBean info) {
        if (mSubscribeInfoList == null) {
            return false;
        }
        boolean isAdded = false;
        for (int i = 0; i < mSubscribeInfoList.size(); i++) {
            if (mSubscribeInfoList.get(i).getServiceId() == info.getServiceId()) {
                isAdded = true;
                break;
            }
        }
        return isAdded;
    }

    /**
     * Status 4 never shows a tag. When logged out, the tag needs a tag image and a stored flag
     * that is still true; the flag is read under a key built from getId() and getTagVersion() and
     * defaults to true. When logged in, the flag is ignored.
     */
    private boolean showTag(ServiceAppInfo.ServiceAppInfoBean.ServiceAppBean info) {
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
     * Acts only when the item has a tag image and getIsFlash() is 1. It hides the tag at once.
     * When logged out, it then writes false under the key showTag reads; when logged in, it
     * reports the tag through the overload below.
     */
    private void refreshTag(ServiceAppInfo.ServiceAppInfoBean.ServiceAppBean info, ImageView ivTag) {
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
     * Sends tagFlash with the stored token, the id as a string and 1. On success the in-memory
     * bean's tag image is set to "". A failure is ignored, so the bean keeps its tag image.
     */
    private void refreshTag(ServiceAppInfo.ServiceAppInfoBean.ServiceAppBean info, String tagId) {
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
        TextView tvService;
        ImageView ivService;
        ImageView ivTag;
        ImageView ivOperate;
        RelativeLayout rlService;

        public ViewHolder(View view) {
            super(view);
            ivOperate = view.findViewById(R.id.iv_operate);
            ivService = view.findViewById(R.id.iv_icon);
            ivTag = view.findViewById(R.id.iv_tag);
            tvService = view.findViewById(R.id.tv_intro);
            rlService = view.findViewById(R.id.item);
        }
    }

    public void setOnSubscribeClickListener(OnSubscribeClickListener onSubscribeClickListener) {
        this.mOnSubscribeClickListener = onSubscribeClickListener;
    }

    public interface OnSubscribeClickListener {
        void onSubscribeClick(View view);
    }

}
