/*
 * Shows a footer row whose only content is the text taken from a FooterInfo.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtview.R;
import com.midanor.dtview.bean.FooterInfo;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    private TextView mTvFooterContent;

    public FooterViewHolder(View itemView) {
        super(itemView);
        // The text view is looked up once, and initData just copies getTvFooterContent into it on
        // every bind.
        mTvFooterContent = itemView.findViewById(R.id.tv_footer_content);
    }

    public void initData(FooterInfo footerInfo, Context context) {
        mTvFooterContent.setText(footerInfo.getTvFooterContent());
    }
}
