/*
 * Binds one card row in a RecyclerView from a CardDetailInfo. The constructor looks up the row's
 * views once, and initData fills the text, colors, images, visibility and the detail block's top
 * margin on every bind. The unbind label forwards taps to a listener kept in a field. That field
 * is read only when a tap happens, so setOnUnbindClickListener can be called before or after
 * initData.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtview.R;
import com.midanor.dtview.bean.CardDetailInfo;

/**
 * 卡片列表Item
 */
public class CardDetailViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout mLlCardParent;
    private FrameLayout mFrCard;
    private ImageView mIvCardBottom;
    private ImageView mIvCard;
    private TextView mTvCardName;
    private TextView mTvUnbind;
    private LinearLayout mLlCardDetail;
    private TextView mTvTop;
    private TextView mTvMiddle;
    private TextView mTvBottom;
    /**
     * Null until setOnUnbindClickListener is called; taps on the unbind label do nothing while it
     * is null.
     */
    private onUnbindClickListener mOnUnbindClickListener;

    public CardDetailViewHolder(View itemView) {
        super(itemView);
        mLlCardParent = itemView.findViewById(R.id.ll_card_detail_parent);
        mFrCard = itemView.findViewById(R.id.fr_card);
        mIvCardBottom = itemView.findViewById(R.id.iv_card_bottom);
        mIvCard = itemView.findViewById(R.id.iv_card);
        mTvCardName = itemView.findViewById(R.id.tv_card_name);
        mTvUnbind = itemView.findViewById(R.id.tv_unbind);
        mLlCardDetail = itemView.findViewById(R.id.ll_card_detail);
        mTvTop = itemView.findViewById(R.id.tv_top);
        mTvMiddle = itemView.findViewById(R.id.tv_middle);
        mTvBottom = itemView.findViewById(R.id.tv_bottom);
    }

    public void initData(CardDetailInfo cardDetailInfo, Context context) {
        mTvUnbind.setVisibility(cardDetailInfo.isCardUnbindShow() ? View.VISIBLE : View.GONE);
        mTvBottom.setVisibility(cardDetailInfo.isTvCardItemBottomShow() ? View.VISIBLE : View.GONE);
        // The four resource calls share one try, so one missing id stops the rest and the error is
        // only logged. For example, if the color id is not found, the frame background and both
        // images keep whatever the recycled row showed before.
        try {
            mLlCardParent.setBackgroundColor(ContextCompat.getColor(context, cardDetailInfo.getLlBgColorId()));
            mFrCard.setBackgroundResource(cardDetailInfo.getFrBgResId());
            mIvCardBottom.setImageResource(cardDetailInfo.getIvCardBottomResId());
            mIvCard.setImageResource(cardDetailInfo.getIvCardResId());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Rebuilt on each bind because the top margin depends on whether the bottom line is shown.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With the bottom line shown, the detail block starts 68 dp down, otherwise 80 dp, so a
        // three-line block sits 12 dp higher to fit; Tools.dp2px turns the dp value into pixels.
        layoutParams.setMargins(0, Tools.dp2px(cardDetailInfo.isTvCardItemBottomShow() ? 68 : 80), 0, 0);
        mLlCardDetail.setLayoutParams(layoutParams);
        mTvCardName.setText(cardDetailInfo.getTvCardName());
        mTvTop.setText(cardDetailInfo.getTvCardItemTop());
        mTvMiddle.setText(cardDetailInfo.getTvCardItemMiddle());
        mTvBottom.setText(cardDetailInfo.getTvCardItemBottom());
        // Tags the row view with its adapter position at bind time, so code holding itemView can
        // tell which row it is.
        itemView.setTag(getAdapterPosition());
        mTvUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUnbindClickListener != null) {
                    mOnUnbindClickListener.onUnbindClick(v);
                }
            }
        });
    }

    public void setOnUnbindClickListener(onUnbindClickListener onUnbindClickListener) {
        mOnUnbindClickListener = onUnbindClickListener;
    }

    /**
     * Callback for taps on the unbind label; the view passed in is the label itself, not the whole
     * row.
     */
    public interface onUnbindClickListener {
        void onUnbindClick(View view);
    }
}
