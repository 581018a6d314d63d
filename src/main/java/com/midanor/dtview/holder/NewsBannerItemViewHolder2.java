/*
 * Renders one announcement title in the banner and opens its content URL on click. createView
 * stores the context and views in fields, so it must run before updateView. The click handler uses
 * that stored context rather than the one passed to updateView.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.dtbase.utils.IntegralUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtdataengine.bean.AnnouncementInfo;
import com.midanor.dtuniversalbanner.holder.BannerHolder;
import com.midanor.dtview.R;

public class NewsBannerItemViewHolder2 implements BannerHolder<AnnouncementInfo> {
    private TextView mTvNews;
    private Context mContext;
    private String mTextColor;
    private LinearLayout mLlHomeNews;

    public NewsBannerItemViewHolder2(String textColor) {
        this.mTextColor = textColor;
    }

    @Override
    public View createView(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dtview_news_banner_item2, null);
        mLlHomeNews = view.findViewById(R.id.ll_home_news);
        mTvNews = view.findViewById(R.id.tv_news);
        return view;
    }

    @Override
    public void updateView(Context context, int position, final AnnouncementInfo data) {
        mLlHomeNews.setVisibility(View.VISIBLE);
        mTvNews.setText(data.getTitle());
        mLlHomeNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading points are requested before the page opens, keyed by the content URL
                // with the "readInformation" action. The title is written into OpenUrlUtil's
                // static field before openUrl is called.
                IntegralUtil.addPointForReadAndShare(data.getContentUrl(), "readInformation");
                OpenUrlUtil.mTitle = data.getTitle();
                OpenUrlUtil.openUrl(mContext, data.getContentUrl());
            }
        });
    }
}
