/*
 * Shows each card record, a string map, as a rounded tile whose colour and status label come from
 * its "status" and "userOwn" values and the login state, and passes a tapped record to
 * CardManager.openCard. One Glide request manager is made in the constructor and reused for every
 * icon. setData replaces the list and redraws every row, and getItemCount treats a null list as
 * empty. Binding tests the three states in a fixed order, so maintenance wins over ownership.
 */
package com.midanor.dthealthcode.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.CardManager;
import com.midanor.dthealthcode.R;

import java.util.List;
import java.util.Map;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Each map is one card, read through the keys "status", "userOwn", "bgColor", "icon",
     * "cardName", "department" and "describes".
     */
    private List<Map<String, String>> mData;
    private RequestManager mRequestManager;

    public CardListAdapter(Context context, List<Map<String, String>> data) {
        this.mContext = context;
        this.mData = data;
        mRequestManager = Glide.with(context);
    }

    public void setData(List<Map<String, String>> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dthealthcode_item_card_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Map<String, String> data = mData.get(position);

        // A new background with 6 dp corners is built on each bind; its colour follows the same
        // three tests as the status label further down, so the two always agree.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(Tools.dp2px(6.0F));
        // Status "1" is tested first, so a card under maintenance is grey even if the user owns
        // it. A logged-in owner ("userOwn" "0") gets the card's own "bgColor", which
        // Color.parseColor rejects with IllegalArgumentException unless it is in a form such as
        // "#RRGGBB". An empty bgColor leaves the drawable with no colour set.
        if ("1".equals(data.get("status"))) {
            drawable.setColor(Color.parseColor("#b2b2b2"));
        } else if ("0".equals(data.get("userOwn")) && Tools.isLogin()) {
            if (!TextUtils.isEmpty(data.get("bgColor"))) {
                drawable.setColor(Color.parseColor(data.get("bgColor")));
            }
        } else {
            drawable.setColor(Color.parseColor("#b2b2b2"));
        }
        holder.mLlCard.setBackground(drawable);
        mRequestManager.load(data.get("icon")).into(holder.mIvCard);
        holder.mTvCardName.setText(data.get("cardName"));
        holder.mTvCardDepartment.setText(data.get("department"));
        holder.mTvCardDetail.setText(data.get("describes"));
        // The order matches the colour: "维护中" (under maintenance), then "已关联" (linked), else "未关联"
        // (not linked). For example, status "0" and userOwn "0" while logged out gives grey and
        // "未关联".
        if ("1".equals(data.get("status"))) {
            holder.mTvCardStatus.setText("维护中");
        } else if ("0".equals(data.get("userOwn")) && Tools.isLogin()) {
            holder.mTvCardStatus.setText("已关联");
        } else {
            holder.mTvCardStatus.setText("未关联");
        }

        holder.mLlCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that Tools.isFastDoubleClick flags is dropped, so a quick double press
                // opens the card once; the map captured for this row is what gets passed on.
                if (!Tools.isFastDoubleClick()) {
                    Log.e("TAG", "onClick: " + data);
                    CardManager.openCard(mContext, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlCard;
        private ImageView mIvCard;
        private TextView mTvCardName;
        private TextView mTvCardDepartment;
        private TextView mTvCardDetail;
        private TextView mTvCardStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlCard = itemView.findViewById(R.id.ll_card);
            mIvCard = itemView.findViewById(R.id.iv_card_icon);
            mTvCardName = itemView.findViewById(R.id.tv_card_name);
            mTvCardDepartment = itemView.findViewById(R.id.tv_card_department);
            mTvCardDetail = itemView.findViewById(R.id.tv_card_detail);
            mTvCardStatus = itemView.findViewById(R.id.tv_card_status);
        }
    }
}
