/*
 * Binds one settings row in a RecyclerView from a CommonSettingInfo. Each bind sets visibility,
 * icons, colors, text, text sizes and the left text's start margin, then routes taps on the whole
 * row to an optional listener. The left margin comes from a field set through setMarginLeft, so
 * that call must come before initData to apply. Otherwise the field stays 0 and the left text gets
 * no margin.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtview.R;
import com.midanor.dtview.bean.CommonSettingInfo;

/**
 * 通用设置查看Item
 */
public class CommonSettingViewHolder extends RecyclerView.ViewHolder {
    private ImageView mIvLeft;
    private TextView mTvLeft;
    private ImageView mIvRight;
    private TextView mTvRight;
    private onSettingClickListener mOnSettingClickListener;
    /**
     * Left margin of the left text in dp, applied in initData; it is 0 until setMarginLeft is
     * called.
     */
    private int mMarginLeft;

    public CommonSettingViewHolder(View itemView) {
        super(itemView);
        mIvLeft = itemView.findViewById(R.id.iv_left);
        mTvLeft = itemView.findViewById(R.id.tv_left);
        mIvRight = itemView.findViewById(R.id.iv_right);
        mTvRight = itemView.findViewById(R.id.tv_right);
    }

    public void initData(CommonSettingInfo commonSettingInfo, Context context) {
        mIvLeft.setVisibility(commonSettingInfo.isLeftImgShow() ? View.VISIBLE : View.GONE);
        mTvLeft.setVisibility(commonSettingInfo.isLeftTextShow() ? View.VISIBLE : View.GONE);
        mIvRight.setVisibility(commonSettingInfo.isRightImgShow() ? View.VISIBLE : View.GONE);
        mTvRight.setVisibility(commonSettingInfo.isRightTextShow() ? View.VISIBLE : View.GONE);
        // A missing icon or left color id is logged and skips the rest of this block. For example,
        // a bad left icon id leaves the right icon and the left color unset.
        try {
            mIvLeft.setImageResource(commonSettingInfo.getIvLeftResId());
            mIvRight.setImageResource(commonSettingInfo.getIvRightResId());
            mTvLeft.setTextColor(ContextCompat.getColor(context, commonSettingInfo.getTvLeftColorId()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // The right color sits in its own try, so a failure on the left-side resources does not
        // stop it from being applied, and the reverse.
        try {
            mTvRight.setTextColor(ContextCompat.getColor(context, commonSettingInfo.getTvRightColorId()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Tools.dp2px(mMarginLeft), 0, 0, 0);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Tools.dp2px(mMarginLeft), 0, 0, 0);
        mTvLeft.setLayoutParams(layoutParams);
        mTvLeft.setText(commonSettingInfo.getTvLeft());
        mTvRight.setText(commonSettingInfo.getTvRight());
        // setTextSize with a single argument treats the value as sp.
        mTvLeft.setTextSize(commonSettingInfo.getTvLeftTextSize());
        mTvRight.setTextSize(commonSettingInfo.getTvRightTextSize());
        // The click listener below is on itemView, so the view handed to onSettingClick carries
        // this tag and the listener can read the row position with getTag().
        itemView.setTag(getAdapterPosition());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSettingClickListener != null) {
                    mOnSettingClickListener.onSettingClick(v);
                }
            }
        });
    }

    /**
     * Takes effect only on the next initData call; a row already bound keeps its old margin.
     */
    public void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void setOnSettingClickListener(onSettingClickListener onSettingClickListener) {
        mOnSettingClickListener = onSettingClickListener;
    }

    public interface onSettingClickListener {
        void onSettingClick(View view);
    }
}
