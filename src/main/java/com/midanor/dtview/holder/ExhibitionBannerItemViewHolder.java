/*
 * Supplies banner pages for an exhibition-service banner. createView inflates one page and keeps
 * its image view and context. updateView then loads the service image with Glide and sets a tap
 * handler that opens the service URL. createView must run before updateView, since updateView uses
 * the fields it fills.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtuniversalbanner.holder.BannerHolder;
import com.midanor.dtview.R;

public class ExhibitionBannerItemViewHolder implements BannerHolder<ServiceInfo.DataBean.ExhibitionServiceBean> {
    private ImageView ivBanner;
    private Context mContext;

    @Override
    public View createView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dtview_header_gallery_banner_item, null);
        ivBanner = (ImageView) view.findViewById(R.id.iv_banner);
        return view;
    }

    @Override
    public void updateView(Context context, int position, ServiceInfo.DataBean.ExhibitionServiceBean data) {
        // The cast needs the image's parent in the item layout to be a LinearLayout; the 16 dp
        // side margins are reapplied on every update.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivBanner.getLayoutParams();
        lp.leftMargin = Tools.dp2px(16);
        lp.rightMargin = Tools.dp2px(16);
        ivBanner.setLayoutParams(lp);
        Glide.with(context).load(data.getServiceImg()).into(ivBanner);
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that come too soon after the previous one are dropped, so a double tap
                // opens a single page.
                if (!Tools.isFastDoubleClick()) {
                    // OpenUrlUtil's static name and title are both set to the service name before
                    // openUrl runs, so they are in place for it; each tap overwrites the values
                    // left by the one before.
                    OpenUrlUtil.mName = data.getServiceName();
                    OpenUrlUtil.mTitle = data.getServiceName();
                    OpenUrlUtil.openUrl(mContext, data.getUrl(), data.getLevel(), data.getType(), data.getStatus(), data.getServiceId(), data.getServiceImg(), data.getOperateCode());
                }
            }
        });
    }
}
