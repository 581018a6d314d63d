/*
 * Fills a plain text message row from one message data bean. The row is inflated per holder and
 * its Context saved for later binds. Each bind sets the header flag on the holder, fills it
 * through initData with the item and Context, and adds the header click listener if present. Flag
 * and listener are shared binder state, read fresh on each bind.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.BaseMessageViewHolder;
import com.midanor.dtview.holder.MessageTextViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class MessageTextViewBinder extends ItemViewBinder<MessageInfo.DataBeanX.DataBean, MessageTextViewHolder> {

    /**
     * True unless setShowHeader(false) is called, so text rows show a header by default.
     */
    private boolean mIsShowHeader = true;

    private BaseMessageViewHolder.onMessageHeaderClickListener mOnMessageHeaderClickListener;

    private Context mContext;

    @Override
    protected MessageTextViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View imageItem = inflater.inflate(R.layout.dtview_message_item_text, parent, false);
        // Comes from the freshly inflated row; creation comes before binding, so initData always
        // has it.
        mContext = imageItem.getContext();
        return new MessageTextViewHolder(imageItem);
    }

    @Override
    protected void onBindViewHolder(MessageTextViewHolder holder,
                                    MessageInfo.DataBeanX.DataBean item) {

        holder.setShowHeader(mIsShowHeader);
        holder.initData(item, mContext);
        // Skipped when null, so the holder retains any listener set on a previous bind.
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
