/*
 * Binds a message that has both text and a picture. The constructor looks up the picture and text
 * views once. initData lets the base holder bind the shared fields, then sets the text and has
 * Glide load the item's image URL into the picture view.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.R;

public class MessageImageTextViewHolder extends BaseMessageViewHolder {

    private ImageView contentPic;
    private TextView tvMessage;


    public MessageImageTextViewHolder(View itemView) {
        super(itemView);
        contentPic = itemView.findViewById(R.id.iv_message_pic);
        tvMessage = itemView.findViewById(R.id.tv_pic_message);
    }

    @Override
    public void initData(MessageInfo.DataBeanX.DataBean dataBean, Context context) {
        super.initData(dataBean, context);
        tvMessage.setText(dataBean.getText());
        Glide.with(context)
                .load(dataBean.getImgUrl())
                .into(contentPic);
    }
}
