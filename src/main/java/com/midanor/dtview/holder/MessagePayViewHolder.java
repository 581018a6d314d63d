package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.R;

/**
 * A payment message: the common header and actions (e.g. "去缴费"), then the payment's title and
 * its details text.
 */
public class MessagePayViewHolder extends BaseMessageViewHolder {

    private TextView tvTitle;
    private TextView tvDetail;

    public MessagePayViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_pay_title);
        tvDetail = itemView.findViewById(R.id.tv_pay_detail);
    }

    @Override
    public void initData(MessageInfo.DataBeanX.DataBean dataBean, Context context) {
        super.initData(dataBean, context);
        tvTitle.setText(dataBean.getTitle());
        tvDetail.setText(dataBean.getText());
    }
}
