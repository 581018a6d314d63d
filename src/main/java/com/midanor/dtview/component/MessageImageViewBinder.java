/*
 * Fills an image message row from one message data bean. onCreateViewHolder inflates the row and
 * records its Context. Each bind passes three things to the holder in order: the shared header
 * flag, the item with that Context, and, when one is set, the header click listener. The flag and
 * listener are binder state shared by every row, so setting them affects later binds only.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.BaseMessageViewHolder;
import com.midanor.dtview.holder.MessageImageViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class MessageImageViewBinder extends ItemViewBinder<MessageInfo.DataBeanX.DataBean, MessageImageViewHolder> {

    /**
     * Defaults to true: headers are shown until setShowHeader(false) is called.
     */
    private boolean mIsShowHeader = true;

    private BaseMessageViewHolder.onMessageHeaderClickListener mOnMessageHeaderClickListener;

    private Context mContext;

    @Override
    protected MessageImageViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View imageItem = inflater.inflate(R.layout.dtview_message_item_image, parent, false);
        // Taken from the inflated row; since creation precedes binding for this binder's holders,
        // initData always gets a Context.
        mContext = imageItem.getContext();
        return new MessageImageViewHolder(imageItem);
    }

    @Override
    protected void onBindViewHolder(MessageImageViewHolder holder,
                                    MessageInfo.DataBeanX.DataBean item) {

        holder.setShowHeader(mIsShowHeader);
        holder.initData(item, mContext);
        // When no listener is set the holder is left untouched, so a recycled holder keeps its
        // previous listener.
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
