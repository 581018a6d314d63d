/*
 * Binds a message with a title and an optional progress track. initData lets the base holder bind
 * the shared fields and sets the title. It then passes the process list, time points and current
 * step to the ProgressView, or hides that view when there are no steps.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.view.ProgressView;

public class MessageProgressViewHolder extends BaseMessageViewHolder {

    private TextView tvTitle;
    private ProgressView llProgressContainer;

    public MessageProgressViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_office_title);
        llProgressContainer = itemView.findViewById(R.id.ll_progress_container);
    }

    @Override
    public void initData(MessageInfo.DataBeanX.DataBean dataBean, Context context) {
        super.initData(dataBean, context);
        tvTitle.setText(dataBean.getTitle());
        // A null list and an empty list both hide the track. Each branch sets visibility, so a
        // bound view never keeps the visibility left by an earlier item.
        if (dataBean.getProcessList() != null && dataBean.getProcessList().size() > 0) {
            llProgressContainer.setVisibility(View.VISIBLE);
            llProgressContainer.setData(dataBean.getProcessList(), dataBean.getTimePointList(), dataBean.getCurrentProcess());

        } else {
            llProgressContainer.setVisibility(View.GONE);
        }
    }
}
