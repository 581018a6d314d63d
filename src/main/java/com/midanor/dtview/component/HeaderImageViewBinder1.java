/*
 * Shows a header carousel of HomeTopImgInfo.Exhibition images in a UniversalBanner. Each holder
 * starts auto-turning every 2000 ms when it is constructed, and each bind sets the pages, enables
 * swiping and sizes the indicator to the item count. Tapping a page logs the service name, calls
 * IntegralUtil.addPointForReadAndShare with the page URL and "readInformation", sets OpenUrlUtil's
 * static title and name to the service name, and then calls OpenUrlUtil.openUrl with the
 * exhibition's URL and attributes.
 */
package com.midanor.dtview.component;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.IntegralUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtdataengine.bean.HomeTopImgInfo;
import com.midanor.dtuniversalbanner.holder.BannerHolderCreator;
import com.midanor.dtuniversalbanner.listener.OnBannerItemClickListener;
import com.midanor.dtuniversalbanner.view.UniversalBanner;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.HeaderImageSubViewBinderHolder;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 头部轮播图视图
 */
public class HeaderImageViewBinder1 extends ItemViewBinder<HomeTopImgInfo, HeaderImageViewBinder1.HeaderImageBinderViewHolder> {
    @NonNull
    @Override
    protected HeaderImageBinderViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.binder_headerimg_binder, viewGroup, false);
        return new HeaderImageBinderViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull HeaderImageBinderViewHolder holder, @NonNull HomeTopImgInfo item) {
        // Pages come from the item's data, with a new page holder for each page.
        holder.ubContent.setPages(new BannerHolderCreator() {
            @Override
            public HeaderImageSubViewBinderHolder createHolder() {
                return new HeaderImageSubViewBinderHolder();
            }
        }, item.getData());
        holder.ubContent.setCanScroll(true);
        // Indicator count matches the number of exhibitions, so a list of 3 shows 3 dots.
        holder.ubContent.getIndicator().setCount(item.getData().size());
        // Replaced on every bind; the position indexes into the item captured by this bind.
        holder.ubContent.getViewPager().setOnItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onBannerItemClickListener(int position) {
                Log.e("TAG", "onBannerItemClickListener: "+item.getData().get(position).getServiceName());
                HomeTopImgInfo.Exhibition exhibition = item.getData().get(position);
                IntegralUtil.addPointForReadAndShare(exhibition.getUrl(),"readInformation");
                // OpenUrlUtil's title and name are static fields shared by all callers, so each
                // click overwrites the values left by the previous one.
                OpenUrlUtil.mTitle = exhibition.getServiceName();
                OpenUrlUtil.mName = exhibition.getServiceName();
                OpenUrlUtil.openUrl(holder.ubContent.getContext(),
                        exhibition.getUrl(), exhibition.getLevel(), exhibition.getType(), exhibition.getStatus(),
                        exhibition.getServiceId(), exhibition.getServiceImg(), exhibition.getOperateCode());
            }
        });
    }

    static class HeaderImageBinderViewHolder extends RecyclerView.ViewHolder {
        private UniversalBanner<HomeTopImgInfo.Exhibition> ubContent;

        public HeaderImageBinderViewHolder(@NonNull View itemView) {
            super(itemView);
            ubContent = (UniversalBanner<HomeTopImgInfo.Exhibition>) itemView.findViewById(R.id.ub_content);
            ubContent.setPointViewVisible(true);
            // Turning starts in the constructor, before any pages are set, and only once per
            // holder; binds do not restart it.
            ubContent.startTurning(2000);
            ubContent.setPageIndicator();
        }
    }
}
