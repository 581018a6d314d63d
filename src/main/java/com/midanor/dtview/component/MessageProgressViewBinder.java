/*
 * Fills a progress message row from one message data bean. Creating a holder inflates the row
 * layout and keeps the row's Context. Binding applies the binder-wide header flag first, then
 * hands the item and Context to initData, and finally attaches the header click listener when one
 * has been set. Because the flag and listener sit on the binder, they apply to all rows bound
 * after a change.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.BaseMessageViewHolder;
import com.midanor.dtview.holder.MessageProgressViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class MessageProgressViewBinder extends ItemViewBinder<MessageInfo.DataBeanX.DataBean, MessageProgressViewHolder> {

    /**
     * Headers show by default; call setShowHeader(false) before binding to hide them.
     */
    private boolean mIsShowHeader = true;

    private BaseMessageViewHolder.onMessageHeaderClickListener mOnMessageHeaderClickListener;

    private Context mContext;

    @Override
    protected MessageProgressViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View imageItem = inflater.inflate(R.layout.dtview_message_item_progress, parent, false);
        // Set from the inflated row; holders of this binder are created before being bound, so the
        // Context is ready by initData.
        mContext = imageItem.getContext();
        return new MessageProgressViewHolder(imageItem);
    }

    @Override
    protected void onBindViewHolder(MessageProgressViewHolder holder,
                                    MessageInfo.DataBeanX.DataBean item) {

        holder.setShowHeader(mIsShowHeader);
        holder.initData(item, mContext);
        // Without a listener this step is skipped, so a reused holder keeps the listener from its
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
