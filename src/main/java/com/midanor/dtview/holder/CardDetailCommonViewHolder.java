/*
 * Binds a settings-style row from a CardDetailCommonInfo: a left icon from a resource id, a title,
 * and a describe line shown only when the info asks for it. The row's tag is set to the title
 * text, so a listener that receives the item view can read the title from it. The listener is read
 * at click time.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtview.R;
import com.midanor.dtview.bean.CardDetailCommonInfo;

public class CardDetailCommonViewHolder extends RecyclerView.ViewHolder {

    private ImageView mIvLeft;
    private TextView mTvTitle,mTvDescribe;
    private onSettingClickListener mOnSettingClickListener;
    public CardDetailCommonViewHolder(@NonNull View itemView) {
        super(itemView);
        mIvLeft = itemView.findViewById(R.id.iv_card_detail_common_item);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvDescribe = itemView.findViewById(R.id.tv_describe);
    }

    public void initData(final CardDetailCommonInfo cardDetailCommonInfo, Context context) {
        // The describe text is still set below even when the view is hidden.
        mTvDescribe.setVisibility(cardDetailCommonInfo.isBottomTextShow()?View.VISIBLE:View.GONE);
        try {
            // A Resources.NotFoundException here is printed and skipped, so the title and describe
            // text are still bound.
            mIvLeft.setImageResource(cardDetailCommonInfo.getIvLeftResId());
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
        mTvTitle.setText(cardDetailCommonInfo.getTvTop());
        mTvDescribe.setText(cardDetailCommonInfo.getTvBottom());
        // The tag holds the CharSequence now shown in the title. For example, getTvTop()
        // "Language" gives the tag "Language".
        itemView.setTag(mTvTitle.getText());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSettingClickListener != null) {
                    mOnSettingClickListener.onSettingClick(view);
                }
            }
        });
    }

    public void setOnSettingClickListener(onSettingClickListener onSettingClickListener) {
        mOnSettingClickListener = onSettingClickListener;
    }

    public interface onSettingClickListener {
        void onSettingClick(View view);
    }
}
