/*
 * Binds a ServiceInfo.DataBean to a gallery banner header. onBindViewHolder loads the item's
 * exhibition services as pages and sets the page indicator. Auto-turning is switched on or off by
 * page count. The binder remembers the last bound banner so that startTurning and stopTurning can
 * control it from outside the list.
 */
package com.midanor.dtview.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtuniversalbanner.holder.BannerHolderCreator;
import com.midanor.dtuniversalbanner.view.GalleryBanner;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.ExhibitionBannerItemViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class ExhibitionBannerViewBinder extends ItemViewBinder<ServiceInfo.DataBean,
    ExhibitionBannerViewBinder.ExhibitionBannerViewHolder> {

    private Context mContext;
    private Bitmap mBannerBackground;
    private GalleryBanner mGalleryBanner;

    @NonNull
    @Override
    protected ExhibitionBannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dtview_header_gallery_banner, group, false);
        mContext = view.getContext();
        return new ExhibitionBannerViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ExhibitionBannerViewHolder holder, @NonNull ServiceInfo.DataBean item) {
        // A fresh creator is passed on each bind; each createHolder call returns a new
        // ExhibitionBannerItemViewHolder.
        holder.mGalleryBanner.setPages(new BannerHolderCreator<ExhibitionBannerItemViewHolder>() {
            @Override
            public ExhibitionBannerItemViewHolder createHolder() {
                return new ExhibitionBannerItemViewHolder();
            }
        }, item.getExhibitionService());
        holder.mGalleryBanner.setPageIndicator();
        // Only the most recently bound banner is kept, so the public turning methods act on that
        // one.
        mGalleryBanner = holder.mGalleryBanner;
        // Zero or one page disables swiping and stops auto-turning; for example, three pages
        // enable swiping and, if the banner is not already turning, start it with an interval of
        // 3000.
        if (1 >= item.getExhibitionService().size()) {
            holder.mGalleryBanner.setCanScroll(false);
            if (holder.mGalleryBanner.isTurning()) {
                holder.mGalleryBanner.stopTurning();
            }
        } else {
            holder.mGalleryBanner.setCanScroll(true);
            if (!holder.mGalleryBanner.isTurning()) {
                holder.mGalleryBanner.startTurning(3000);
            }
        }
    }

    public void setBannerBackground(Bitmap bannerBackground) {
        this.mBannerBackground = bannerBackground;
    }

    public void startTurning(long time) {
        // Before any bind the field is null and the call does nothing; the isTurning check keeps
        // an already turning banner from being restarted.
        if (null != mGalleryBanner && !mGalleryBanner.isTurning()) {
            mGalleryBanner.startTurning(time);
        }
    }

    public void stopTurning() {
        if (null != mGalleryBanner) {
            mGalleryBanner.stopTurning();
        }
    }

    class ExhibitionBannerViewHolder extends RecyclerView.ViewHolder {
        private GalleryBanner mGalleryBanner;
        public ExhibitionBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Marked non-recyclable so RecyclerView does not hand this banner holder back for
            // reuse.
            setIsRecyclable(false);
            mGalleryBanner = itemView.findViewById(R.id.banner);
        }
    }
}
