/*
 * Binds one message entry. It fills a header row with app icon, app name and time, and makes the
 * content area open the message's content URL. It also fills a bottom bar with up to two action
 * buttons, each opening its own URL. Every tap that opens a URL first checks that
 * Tools.isFastDoubleClick returns false. It then writes the message title into the static
 * OpenUrlUtil.mTitle before calling OpenUrlUtil.openUrl. The header flag is read in initData,
 * while the header listener is read at click time.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.R;

public class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout rlTitle;
    private TextView tvType;
    private TextView tvTime;
    private ImageView ivMore;
    private LinearLayout llContent;
    private onMessageHeaderClickListener mOnMessageHeaderClickListener;
    /**
     * Defaults to true, so the header shows unless setShowHeader(false) is called before initData.
     */
    private boolean mIsShowHeader = true;
    private LinearLayout messageBottom;
    private TextView tvAction1;
    private TextView tvAction2;
    private View line;
    private ImageView ivType;
    public BaseMessageViewHolder(@NonNull View itemView) {
        super(itemView);
        rlTitle = itemView.findViewById(R.id.rl_item_title);
        ivType = itemView.findViewById(R.id.iv_message_type);
        tvType = itemView.findViewById(R.id.tv_item_message_title);
        tvTime = itemView.findViewById(R.id.tv_item_message_time);
        ivMore = itemView.findViewById(R.id.iv_item_message_more);
        llContent = itemView.findViewById(R.id.ll_content);
        line = itemView.findViewById(R.id.item_fenge_line);
        tvAction1 = itemView.findViewById(R.id.tv_action1);
        tvAction2 = itemView.findViewById(R.id.tv_action2);
        messageBottom = itemView.findViewById(R.id.ll_message_bottom);
    }

    public void initData(MessageInfo.DataBeanX.DataBean data, Context context) {
        rlTitle.setVisibility(mIsShowHeader ? View.VISIBLE : View.GONE);
        // The icon is loaded with the context passed in, so the request follows that context's
        // lifecycle.
        Glide.with(context).load(data.getAppIcon()).into(ivType);
        tvType.setText(data.getAppName());
        tvTime.setText(data.getCreateTime());
        // The tag is the adapter position at bind time, boxed as an Integer. It is not refreshed
        // if the item moves without a rebind, and it is RecyclerView.NO_POSITION (-1) while the
        // adapter has pending updates.
        rlTitle.setTag(getAdapterPosition());
        rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMessageHeaderClickListener != null) {
                    mOnMessageHeaderClickListener.onMessageHeaderClick(v);
                }
            }
        });
        //点击跳转到对应详情
        if (llContent != null) {
            // findViewById returns null when the layout has no ll_content. In that case no content
            // click is set.
            llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Tools.isFastDoubleClick()) {
                        // mTitle is static and shared by every caller, so it is written right
                        // before each openUrl call.
                        OpenUrlUtil.mTitle=data.getTitle();
                        OpenUrlUtil.openUrl(context, data.getContentUrl());
                    }
                }
            });
        }
        //如果没有Action，底部布局隐藏
        if (TextUtils.isEmpty(data.getActionName1()) && TextUtils.isEmpty(data.getActionName2())) {
            // Both names empty or null hides the whole bar. For example, name1 "Reply" with name2
            // null keeps the bar and shows only action1.
            messageBottom.setVisibility(View.GONE);
        } else {
            messageBottom.setVisibility(View.VISIBLE);
            // The line is made visible here and hidden below if either action is missing, so it
            // shows only when both actions have names.
            line.setVisibility(View.VISIBLE);
            //如果action1为null ， 则action1和线都隐藏
            if (TextUtils.isEmpty(data.getActionName1())) {
                tvAction1.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                tvAction1.setVisibility(View.VISIBLE);
                tvAction1.setText(data.getActionName1());
                tvAction1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Tools.isFastDoubleClick()) {
                            OpenUrlUtil.mTitle=data.getTitle();
                            // The first button opens getActionUrl1. The second button below opens
                            // getActionUrl2.
                            OpenUrlUtil.openUrl(context, data.getActionUrl1());
                        }
                    }
                });
            }
            //如果action2为null ，则action2和线都隐藏
            if (TextUtils.isEmpty(data.getActionName2())) {
                tvAction2.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                tvAction2.setVisibility(View.VISIBLE);
                tvAction2.setText(data.getActionName2());
                tvAction2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Tools.isFastDoubleClick()) {
                            OpenUrlUtil.mTitle=data.getTitle();
                            OpenUrlUtil.openUrl(context, data.getActionUrl2());
                        }
                    }
                });
            }
        }

    }


    public void setShowHeader(boolean showHeader) {
        // Only stored. It takes effect at the next initData.
        mIsShowHeader = showHeader;
    }

    public void setOnMessageHeaderClickListener(onMessageHeaderClickListener onMessageHeaderClickListener) {
        mOnMessageHeaderClickListener = onMessageHeaderClickListener;
    }

    public interface onMessageHeaderClickListener {
        void onMessageHeaderClick(View view);
    }
}
