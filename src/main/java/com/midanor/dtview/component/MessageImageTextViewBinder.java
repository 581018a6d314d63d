/*
 * Turns one message data bean into an image-text row of the message list. onCreateViewHolder
 * inflates the row and keeps its Context. onBindViewHolder then pushes three things into the
 * holder: the binder-wide header flag, the item together with that Context, and the header click
 * listener. Both settings live on the binder, not on each item, so a change reaches only rows
 * bound after it.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.BaseMessageViewHolder;
import com.midanor.dtview.holder.MessageImageTextViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class MessageImageTextViewBinder extends ItemViewBinder<MessageInfo.DataBeanX.DataBean, MessageImageTextViewHolder> {

    /**
     * Starts as true, so rows show their header unless setShowHeader(false) is called before they
     * are bound.
     */
    private boolean mIsShowHeader = true;

    private BaseMessageViewHolder.onMessageHeaderClickListener mOnMessageHeaderClickListener;

    private Context mContext;

    @Override
    protected MessageImageTextViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View imageItem = inflater.inflate(R.layout.dtview_message_item_image, parent, false);
        // Refreshed on every inflate; this binder's holders are always created before they are
        // bound, so initData never receives it unset.
        mContext = imageItem.getContext();
        return new MessageImageTextViewHolder(imageItem);
    }

    @Override
    protected void onBindViewHolder(MessageImageTextViewHolder holder,
                                    MessageInfo.DataBeanX.DataBean item) {

        holder.setShowHeader(mIsShowHeader);
        holder.initData(item, mContext);
        // A null listener is skipped, so the holder keeps whatever listener it was given on an
        // earlier bind.
        if(mOnMessageHeaderClickListener!=null){
            holder.setOnMessageHeaderClickListener(mOnMessageHeaderClickListener);
        }
    }

    public void setShowHeader(boolean isShowHeader) {
        mIsShowHeader = isShowHeader;
    }

    public void setOnMessageHeaderClickListener(BaseMessageViewHolder.onMessageHeaderClickListener onMessageHeaderClickListener) {
        mOnMessageHeaderClickListener = onMessageHeaderClickListener;
    }
}
