/*
 * Draws a text message row: BaseMessageViewHolder fills the shared parts, then the title and text
 * views found in the constructor take the item's title and text.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.R;

/**
 * A text message: the common header and actions, then the message's title and its text.
 */
public class MessageTextViewHolder extends BaseMessageViewHolder {

    private TextView tvTitle;
    private TextView tvMessage;

    public MessageTextViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_text_title);
        tvMessage = itemView.findViewById(R.id.tv_text_message);
    }

    @Override
    public void initData(MessageInfo.DataBeanX.DataBean dataBean, Context context) {
        // The base part runs first, so the shared parts are set before these two fields.
        super.initData(dataBean, context);
        tvTitle.setText(dataBean.getTitle());
        tvMessage.setText(dataBean.getText());
    }
}
