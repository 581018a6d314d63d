/*
 * Shows a UniversalBanner header for a BannerInfo item. On each bind it sets the banner pages from
 * the item's data, using a fresh HeaderBannerItemViewHolder per page, attaches the page indicator
 * and starts auto-turning every 3000 ms if the banner is not already turning.
 */
package com.midanor.dtview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.BannerInfo;
import com.midanor.dtuniversalbanner.holder.BannerHolderCreator;
import com.midanor.dtuniversalbanner.view.TransformerType;
import com.midanor.dtuniversalbanner.view.UniversalBanner;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.HeaderBannerItemViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class HeaderBannerViewBinder extends ItemViewBinder<BannerInfo, HeaderBannerViewBinder.HeaderBannerViewHolder> {

    @NonNull
    @Override
    protected HeaderBannerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.dtview_header_banner, viewGroup, false);
        return new HeaderBannerViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull HeaderBannerViewHolder holder, @NonNull BannerInfo data) {
        // The creator returns a new page holder on each call, so no page view holder is shared
        // between pages.
        holder.mUniversalBanner.setPages(new BannerHolderCreator() {
            @Override
            public HeaderBannerItemViewHolder createHolder() {
                return new HeaderBannerItemViewHolder();
            }
        }, data.getData(), TransformerType.DEFAULT);
        holder.mUniversalBanner.setPageIndicator();
        // The check keeps a rebind from restarting the timer on a banner that is already turning.
        if (!holder.mUniversalBanner.isTurning()) {
            holder.mUniversalBanner.startTurning(3000);
        }
    }

    class HeaderBannerViewHolder extends RecyclerView.ViewHolder {

        private UniversalBanner mUniversalBanner;

        public HeaderBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            mUniversalBanner = (UniversalBanner) itemView.findViewById(R.id.banner);
        }
    }
}
