/*
 * Shows a GalleryBanner header for a BannerInfo item, with an optional bitmap background or a
 * white one. The background choice also sets mHasMargin, which the page-holder creator reads when
 * it builds each page holder. Banners with zero or one page cannot be swiped and do not auto-turn;
 * larger ones turn every 3000 ms. The most recently bound banner is kept so outside code can start
 * or stop its turning through startTurning and stopTurning.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.BannerInfo;
import com.midanor.dtuniversalbanner.holder.BannerHolderCreator;
import com.midanor.dtuniversalbanner.view.GalleryBanner;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.HeaderGalleryBannerItemViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class HeaderGalleryBannerViewBinder extends ItemViewBinder<BannerInfo, HeaderGalleryBannerViewBinder.HeaderBannerViewHolder> {

    private Context mContext;

    private Bitmap mBannerBackground;
    /**
     * True when a bitmap background is drawn; passed to each page holder through setHasMargin.
     */
    private boolean mHasMargin;
    /**
     * Last bound banner; null until the first bind, which makes startTurning and stopTurning do
     * nothing before then.
     */
    private GalleryBanner mGalleryBanner;

    @NonNull
    @Override
    protected HeaderBannerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.dtview_header_gallery_banner, viewGroup, false);
        mContext = view.getContext();
        return new HeaderBannerViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull HeaderBannerViewHolder holder, @NonNull BannerInfo data) {
        // A recycled bitmap is skipped, giving a white background and no margin.
        if (mBannerBackground != null && !mBannerBackground.isRecycled()) {
            holder.mGalleryBanner.setBackgroundDrawable(new BitmapDrawable(mBannerBackground));
            mHasMargin = true;
        } else {
            holder.mGalleryBanner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mHasMargin = false;
        }

        holder.mGalleryBanner.setPages(new BannerHolderCreator() {
            @Override
            public HeaderGalleryBannerItemViewHolder createHolder() {
                HeaderGalleryBannerItemViewHolder holder = new HeaderGalleryBannerItemViewHolder();
                // Reads the binder field when the holder is created, so it uses the margin value
                // from the most recent bind at that moment.
                holder.setHasMargin(mHasMargin);
                return holder;
            }
        }, data.getData());
        holder.mGalleryBanner.setPageIndicator();

        mGalleryBanner = holder.mGalleryBanner;

        // One or zero pages: swiping is disabled and any running timer is stopped; otherwise
        // swiping is enabled and turning starts at 3000 ms if not already running.
        if (1 >= data.getData().size()) {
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
        mBannerBackground = bannerBackground;
    }

    /**
     * Does nothing while the banner is already turning, so a new duration does not replace a
     * running interval.
     */
    public void startTurning(long duration) {
        if (mGalleryBanner != null) {
            if (!mGalleryBanner.isTurning()) {
                mGalleryBanner.startTurning(duration);
            }
        }
    }

    public void stopTurning() {
        if (mGalleryBanner != null) {
            mGalleryBanner.stopTurning();
        }
    }

    class HeaderBannerViewHolder extends RecyclerView.ViewHolder {

        private GalleryBanner mGalleryBanner;

        public HeaderBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Not recyclable, so the banner stored in mGalleryBanner stays tied to this row.
            setIsRecyclable(false);
            mGalleryBanner = (GalleryBanner) itemView.findViewById(R.id.banner);
        }
    }
}
