/*
 * Renders a hot-news title in the banner as a single clickable text view. createView stores the
 * context and the view, so it must run first. The click opens the item's URL, with the access
 * token appended for hosts that OpenUrlUtil treats as its own.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.NewsBannerInfo;
import com.midanor.dtuniversalbanner.holder.BannerHolder;
import com.midanor.dtview.R;

public class NewsBannerItemViewHolder3 implements BannerHolder<NewsBannerInfo.DataBean> {
    private TextView mTvHot;
    private Context mContext;

    @Override
    public View createView(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dtview_news_banner_item3, null);
        mTvHot = view.findViewById(R.id.tv_hot);
        return view;
    }

    @Override
    public void updateView(Context context, int position, final NewsBannerInfo.DataBean data) {
        mTvHot.setText(data.getTitle());
        mTvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SharedPreferencesUtil.getString("access_token", "");
                String tokenStr = "";
                // This follows the same token rule as the first news holder. An empty stored token
                // or another host leaves the URL unchanged; otherwise "&" or "?" is chosen by
                // whether the URL already has a query.
                if (!token.isEmpty() && OpenUrlUtil.isOwnHost(data.getUrl())) {
                    tokenStr = (data.getUrl().contains("?") ? "&" : "?") + "token=" + token;
                }
                OpenUrlUtil.mTitle = data.getTitle();
                OpenUrlUtil.openUrl(mContext, data.getUrl() + tokenStr);
            }
        });
    }
}
