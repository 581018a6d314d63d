/*
 * Shows card entries as icon-and-name tiles followed by one trailing "more" tile, so the list
 * always has one row more than the data. getItemCount and onBindViewHolder both use the data size,
 * the first to count rows and the second to tell a data row from the trailing tile. Tapping a data
 * row calls the listener set through setmOnQrCodeItemClick with its position. Tapping the trailing
 * tile opens the card list when logged in, or starts login otherwise. The trailing tile's icon and
 * label come from mMoreIconUrl and mMoreName, or fall back to a bundled drawable and "更多场景" (more
 * scenes).
 */
package com.midanor.dthealthcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dthealthcode.R;
import com.github.mzule.activityrouter.router.Routers;
import com.hanweb.android.weexlib.HanwebWeex;

import java.util.List;
import java.util.Map;

public class HealthCodeAdapter extends RecyclerView.Adapter<HealthCodeAdapter.ViewHolder> {
    private List<Map<String, String>> mData;
    private Context mContext;
    private OnQrCodeItemClick mOnQrCodeItemClick;
    /**
     * These label the trailing tile; a null or empty value falls back to the default in
     * onBindViewHolder.
     */
    private String mMoreIconUrl;
    private String mMoreName;

    public HealthCodeAdapter(List<Map<String, String>> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    public void setData(List<Map<String, String>> data) {
        // Only the reference changes and no notify call is made, so rows already on screen keep
        // their content until the adapter is told about the change.
        this.mData = data;
    }

    public void setmOnQrCodeItemClick(OnQrCodeItemClick onQrCodeItemClick)
    {
        mOnQrCodeItemClick = onQrCodeItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dthealthcode_item_bottom, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int size = mData == null ? 0 : mData.size();
        // position + 1 > size is the same as position >= size. With three entries, positions 0 to
        // 2 are cards and position 3 is the trailing tile; with a null list, position 0 is the
        // tile.
        if (position + 1 > size) {
            // Holders are recycled between both kinds of row, so each branch sets the visibility
            // of both the service views and the placeholder.
            holder.ivService.setVisibility(View.GONE);
            holder.tvService.setVisibility(View.GONE);
            holder.llPlaceholder.setVisibility(View.VISIBLE);
            if(!Tools.isEmpty(mMoreIconUrl))
            {
                Glide.with(mContext).load(mMoreIconUrl)
                        .into(holder.ivPlaceHolder);
            }
            else
            {
                Glide.with(mContext).load(R.drawable.dthealthcode_ic_to_card_list)
                        .into(holder.ivPlaceHolder);
            }
            if(!Tools.isEmpty(mMoreName))
            {
                holder.tvPlaceHolder.setText(mMoreName);
            }
            else
            {
                holder.tvPlaceHolder.setText("更多场景");
            }
            holder.llService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!Tools.isFastDoubleClick())
                    {
                        // A logged-in user is routed to the card list screen; otherwise
                        // HanwebWeex.intnetLogin is called instead.
                        if(Tools.isLogin())
                        {
                            Routers.open(mContext, "router://CardListActivity");
                        }
                        else
                        {
                            HanwebWeex.intnetLogin(mContext);
                        }
                    }
                }
            });
        } else {
            holder.ivService.setVisibility(View.VISIBLE);
            holder.tvService.setVisibility(View.VISIBLE);
            holder.llPlaceholder.setVisibility(View.GONE);
            // A data row takes its label from "cardName" and its image from "bigIcon".
            Map<String, String> data = mData.get(position);
            holder.tvService.setText(data.get("cardName"));
            Glide.with(mContext).load(data.get("bigIcon"))
                    .into(holder.ivService);
            holder.llService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a tap on a data row does nothing; the position
                    // passed is the one captured at bind time.
                    if(mOnQrCodeItemClick!=null)
                    {
                        mOnQrCodeItemClick.onQrCodeItemClick(v,position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the trailing tile, which is present even when there is no data.
        return mData == null ? 1 : mData.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivService;
        TextView tvService;
        LinearLayout llService;
        LinearLayout llPlaceholder;
        ImageView ivPlaceHolder;
        TextView tvPlaceHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            ivService = itemView.findViewById(R.id.iv_service);
            tvService = itemView.findViewById(R.id.tv_service);
            llService = itemView.findViewById(R.id.ll_service);
            llPlaceholder = itemView.findViewById(R.id.ll_placeholder);
            ivPlaceHolder = itemView.findViewById(R.id.iv_placeholder);
            tvPlaceHolder = itemView.findViewById(R.id.tv_placeholder);
        }
    }

    /**
     * The position indexes the data list directly, because data rows come before the trailing
     * tile.
     */
    public interface OnQrCodeItemClick
    {
        void onQrCodeItemClick(View view,int position);
    }
}
