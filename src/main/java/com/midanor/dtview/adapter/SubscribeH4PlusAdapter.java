/*
 * Fills a RecyclerView grid with at most seven subscribed services followed by one trailing "more"
 * cell. The item count in getItemCount and the position checks in onBindViewHolder must agree on
 * where that cell sits. Each service cell shows a name, an icon and an optional corner tag.
 * Tapping a service hides its tag, records it as seen (locally when logged out, through
 * DataRepository when logged in) and opens the service through OpenUrlUtil. The trailing cell
 * opens the subscription page or starts login. Text color, more-icon URL and more-label come from
 * setters that do not notify the adapter, so they only take effect on the next bind.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.midanor.dtdataengine.bean.SubscribeServiceInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtview.R;
import com.github.mzule.activityrouter.router.Routers;
import com.hanweb.android.weexlib.HanwebWeex;

import java.util.List;

public class SubscribeH4PlusAdapter extends RecyclerView.Adapter<SubscribeH4PlusAdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy; changes show only after the adapter is notified, and
     * both getItemCount and the bind checks read its size.
     */
    private List<SubscribeServiceInfo> mData;
    private Context mContext;

    private OnSubscribeLongClick mOnSubscribeLongClick;
    /**
     * Passed to Color.parseColor for both service and placeholder labels; a value it cannot parse
     * throws during binding, and an empty value keeps the layout's color.
     */
    private String mSubscribeTextColor;
    /**
     * Icon URL for the trailing cell; when empty, the bundled dtview_ic_to_subscribe drawable is
     * loaded instead.
     */
    private String mMoreIconUrl;
    /**
     * Label for the trailing cell; when empty, a built-in default label is used.
     */
    private String mMoreName;

    /**
     * Receives the pressed cell's view on long press; placeholder cells never call it.
     */
    public interface OnSubscribeLongClick {
        void onSubscribeLongClick(View view);
    }

    public void setOnSubscribeLongClick(OnSubscribeLongClick onSubscribeLongClick) {
        this.mOnSubscribeLongClick = onSubscribeLongClick;
    }

    public SubscribeH4PlusAdapter(List<SubscribeServiceInfo> dataSet, Context context) {
        mData = dataSet;
        mContext = context;
    }

    public void setSubscribeTextColor(String mSubscribeTextColor) {
        this.mSubscribeTextColor = mSubscribeTextColor;
    }

    public void setMoreIconUrl(String mMoreIconUrl) {
        this.mMoreIconUrl = mMoreIconUrl;
    }

    public void setMoreName(String mMoreName) {
        this.mMoreName = mMoreName;
    }

    @Override
    public SubscribeH4PlusAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_subscribe_h4_item, parent, false);
        return new SubscribeH4PlusAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SubscribeH4PlusAdapter.ViewHolder holder, final int position) {

        // With more than seven services, only positions 0 to 6 show data and position 7, the last
        // one getItemCount allows, becomes the more cell; with 10 services the count stops at 8,
        // so items 8 and 9 are never shown.
        if (mData != null && mData.size() > 7) {
            if (position + 1 > 7) {
                holder.ivService.setVisibility(View.GONE);
                holder.ivTag.setVisibility(View.GONE);
                holder.tvService.setVisibility(View.GONE);
                holder.llPlaceholder.setVisibility(View.VISIBLE);
                if (!Tools.isEmpty(mMoreIconUrl)) {
                    Glide.with(mContext)
                            .load(mMoreIconUrl)
                            .into(holder.ivPlaceHolder);
                } else {
                    Glide.with(mContext)
                            .load(R.drawable.dtview_ic_to_subscribe)
                            .into(holder.ivPlaceHolder);
                }

                if (!Tools.isEmpty(mMoreName)) {
                    holder.tvPlaceHolder.setText(mMoreName);
                } else {
                    holder.tvPlaceHolder.setText("更多服务");
                }

                if (!Tools.isEmpty(mSubscribeTextColor)) {
                    holder.tvPlaceHolder.setTextColor(Color.parseColor(mSubscribeTextColor));
                }

                // Tapping the more cell opens the subscription page only for a logged-in user,
                // otherwise it starts login; the fast-double-click check drops repeated taps.
                holder.llService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastDoubleClick()) {
                            return;
                        }
                        if (Tools.isLogin()) {
                            Routers.open(mContext, "router://SubscribeServiceActivity");
                        } else {
                            HanwebWeex.intnetLogin(mContext);
                        }
                    }
                });

                // Skip service binding, since this position has no list item to read.
                return;
            } else {
                // Restore the views that a recycled placeholder holder may have hidden.
                holder.ivService.setVisibility(View.VISIBLE);
                holder.tvService.setVisibility(View.VISIBLE);
                holder.llPlaceholder.setVisibility(View.GONE);
            }
        } else if (position + 1 > (mData == null ? 0 : mData.size())) {
            // Reached when the list has at most seven items and the position is past its end; size
            // 3 gives count 4 and position 3 satisfies 3 + 1 > 3, and with a null or empty list
            // position 0 lands here.
            holder.ivService.setVisibility(View.GONE);
            holder.ivTag.setVisibility(View.GONE);
            holder.tvService.setVisibility(View.GONE);
            holder.llPlaceholder.setVisibility(View.VISIBLE);
            if (!Tools.isEmpty(mMoreIconUrl)) {
                Glide.with(mContext)
                        .load(mMoreIconUrl)
                        .into(holder.ivPlaceHolder);
            } else {
                Glide.with(mContext)
                        .load(R.drawable.dtview_ic_to_subscribe)
                        .into(holder.ivPlaceHolder);
            }

            if (!Tools.isEmpty(mMoreName)) {
                holder.tvPlaceHolder.setText(mMoreName);
            } else {
                holder.tvPlaceHolder.setText("更多服务");
            }

            if (!Tools.isEmpty(mSubscribeTextColor)) {
                holder.tvPlaceHolder.setTextColor(Color.parseColor(mSubscribeTextColor));
            }

            holder.llService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    if (Tools.isLogin()) {
                        Routers.open(mContext, "router://SubscribeServiceActivity");
                    } else {
                        HanwebWeex.intnetLogin(mContext);
                    }
                }
            });

            return;
        } else {
            holder.ivService.setVisibility(View.VISIBLE);
            holder.tvService.setVisibility(View.VISIBLE);
            holder.llPlaceholder.setVisibility(View.GONE);
        }

        // Both branches above return for every position past the data, so position is a valid
        // index here.
        final SubscribeServiceInfo info = mData.get(position);

        holder.tvService.setText(info.getServiceName());
        if (!Tools.isEmpty(mSubscribeTextColor)) {
            holder.tvService.setTextColor(Color.parseColor(mSubscribeTextColor));
        }
        ColorFilterUtil.setImageViewColorFilter(holder.ivService, info.getStatus());

        // Visibility is set on every bind so a recycled holder does not keep the previous item's
        // tag state.
        holder.ivTag.setVisibility(showTag(info) ? View.VISIBLE : View.GONE);

        Glide.with(mContext)
                .load(info.getTagImg()).into(holder.ivTag);

        Glide.with(mContext)
                .load(info.getServiceImg()).into(holder.ivService);

        // info is captured at bind time; the next bind of this holder replaces the listener.
        holder.llService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                refreshTag(info, holder.ivTag);
                // Static fields shared across the app, assigned just before openUrl on every tap.
                OpenUrlUtil.mName = info.getServiceName();
                OpenUrlUtil.mTitle = info.getServiceName();
                OpenUrlUtil.openUrl(mContext, info.getUrl(), info.getLevel(),
                        info.getType(), info.getStatus(), info.getServiceId(), info.getServiceImg(), info.getOperateCode());
            }
        });

        holder.llService.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnSubscribeLongClick != null) {
                    mOnSubscribeLongClick.onSubscribeLongClick(view);
                }
                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });
    }

    /**
     * Status 4 always hides the tag; otherwise a non-empty tag image is required, and when logged
     * out the stored flag must also be true (it defaults to true until refreshTag stores false).
     */
    private boolean showTag(SubscribeServiceInfo info) {

        //状态为4时隐藏角标
        if (info.getStatus() == 4) {
            return false;
        }

        // The key combines id and tag version, so a new tag version reads a different key and the
        // tag shows again even after an earlier logged-out tap.
        boolean isShow = SharedPreferencesUtil.getBoolean(info.getId() + info.getTagVersion(), true);
        if (!Tools.isLogin()) {
            //未登录，利用SharePreferences本地记录，点过之后不再显示，url不为空并且没有点击过，显示角标
            return isShow && !Tools.isEmpty(info.getTagImg());
        }
        return !Tools.isEmpty(info.getTagImg());
    }

    /**
     * Runs on tap and does nothing unless the item has a tag image and isFlash equals 1; otherwise
     * it hides the tag at once and records it as seen.
     */
    private void refreshTag(SubscribeServiceInfo info, ImageView ivTag) {
        if (Tools.isEmpty(info.getTagImg()) || 1 != info.getIsFlash()) {
            return;
        } else {
            ivTag.setVisibility(View.GONE);
        }

        if (!Tools.isLogin()) {
            // Same key expression that showTag reads, so later binds while logged out keep the tag
            // hidden.
            SharedPreferencesUtil.putBoolean(info.getId() + info.getTagVersion(), false);
        } else {
            //已登录，调用接口刷新角标
            refreshTag(info, info.getId() + "");
        }
    }

    /**
     * Reports the tag as seen to the server with the stored token and flag value 1; success clears
     * tagImg so showTag returns false on later binds, while a failure leaves tagImg set and the
     * tag reappears when the cell is rebound.
     */
    private void refreshTag(final SubscribeServiceInfo info, String id) {
        String token = SharedPreferencesUtil.getToken();
        DataRepository.sRemoteBusinessDataRepository.tagFlash(token, id, 1, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo response) {
                info.setTagImg("");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one cell, the more cell.
        if (mData == null || mData.size() == 0) {
            return 1;
        } else {
            // Data cells are capped at seven, plus one more cell: size 3 gives 4, and size 7 or 20
            // gives 8.
            return mData.size() < 7 ? mData.size() + 1 : 8;
        }
    }

    /**
     * Looks up the child views once per inflated item so that binding avoids repeated findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTag;
        ImageView ivService;
        TextView tvService;
        LinearLayout llService;
        LinearLayout llPlaceholder;

        TextView tvPlaceHolder;
        ImageView ivPlaceHolder;

        ViewHolder(View itemView) {
            super(itemView);
            ivTag = itemView.findViewById(R.id.iv_tag);
            ivService = itemView.findViewById(R.id.iv_service);
            tvService = itemView.findViewById(R.id.tv_service);
            llService = itemView.findViewById(R.id.ll_service);
            llPlaceholder = itemView.findViewById(R.id.ll_placeholder);

            tvPlaceHolder = itemView.findViewById(R.id.tv_placeholder);
            ivPlaceHolder = itemView.findViewById(R.id.iv_placeholder);
        }
    }
}
