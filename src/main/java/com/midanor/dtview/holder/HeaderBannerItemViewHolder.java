/*
 * Banner page holder for the universal banner. createView inflates one page with an image view,
 * and updateView loads the banner image with rounded corners and attaches a click that opens the
 * entry's URL via OpenUrlUtil.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtdataengine.bean.BannerInfo;
import com.midanor.dtuniversalbanner.holder.BannerHolder;
import com.midanor.dtview.R;

public class HeaderBannerItemViewHolder implements BannerHolder<BannerInfo.DataBean> {

    private ImageView ivBanner;
    private Context mContext;

    @Override
    public View createView(Context context) {
        // The context is kept for the click handler, which opens URLs with this context rather
        // than the one passed to updateView.
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dtview_header_banner_item, null);
        ivBanner = view.findViewById(R.id.iv_banner);
        return view;
    }

    @Override
    public void updateView(Context context, int position, final BannerInfo.DataBean data) {
        // RoundedCorners takes its radius in pixels, so the corners are 10 px regardless of screen
        // density.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(10));
        Glide.with(context).load(data.getImgUrl()).apply(options).into(ivBanner);
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenUrlUtil.mName = data.getContentTitle();
                OpenUrlUtil.mTitle = data.getContentTitle();
                OpenUrlUtil.openUrl(mContext, data.getUrl());
            }
        });
    }
}
