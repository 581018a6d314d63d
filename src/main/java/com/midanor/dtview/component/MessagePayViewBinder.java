/*
 * Fills a payment message row from one message data bean. The row layout is inflated once per
 * holder and its Context is stored for binding. On each bind the holder receives the binder's
 * header flag, then the item and Context through initData, then the header click listener if one
 * exists. The flag and listener belong to the binder, so every row bound afterwards uses their
 * current values.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.BaseMessageViewHolder;
import com.midanor.dtview.holder.MessagePayViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class MessagePayViewBinder extends ItemViewBinder<MessageInfo.DataBeanX.DataBean, MessagePayViewHolder> {

    /**
     * True by default, so payment rows show a header unless told otherwise before binding.
     */
    private boolean mIsShowHeader = true;

    private BaseMessageViewHolder.onMessageHeaderClickListener mOnMessageHeaderClickListener;

    private Context mContext;

    @Override
    protected MessagePayViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View imageItem = inflater.inflate(R.layout.dtview_message_item_pay, parent, false);
        // Overwritten by each newly inflated row; binding always follows creation, so initData
        // sees a set Context.
        mContext = imageItem.getContext();
        return new MessagePayViewHolder(imageItem);
    }

    @Override
    protected void onBindViewHolder(MessagePayViewHolder holder,
                                    MessageInfo.DataBeanX.DataBean item) {

        holder.setShowHeader(mIsShowHeader);
        holder.initData(item, mContext);
        // Null means no listener is passed, leaving any listener the holder already had in place.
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
