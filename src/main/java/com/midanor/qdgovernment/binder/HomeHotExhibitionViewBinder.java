/*
 * Binds the home header row, which combines a top image banner with a hot-exhibition section. Each
 * bind fills the banner with the top image list and adds a click handler that awards reading
 * points and opens the chosen item's URL. It then sets the row background and passes the hot info
 * to the holder. The background bitmap and hot text colour are stored by setters and only read at
 * bind time. mContext is captured when a holder is created, so a bind only works after
 * onCreateViewHolder has run.
 */
package com.midanor.qdgovernment.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtbase.utils.IntegralUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtdataengine.bean.HomeTopImgAndHotInfo;
import com.midanor.dtdataengine.bean.HomeTopImgInfo;
import com.midanor.dtuniversalbanner.holder.BannerHolderCreator;
import com.midanor.dtuniversalbanner.listener.OnBannerItemClickListener;
import com.midanor.dtview.holder.HeaderImageSubViewBinderHolder;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.holder.HomeHotExhibitionViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class HomeHotExhibitionViewBinder extends ItemViewBinder<HomeTopImgAndHotInfo, HomeHotExhibitionViewHolder> {

    private Bitmap mBackground;
    private String mHotTextColor;
    /**
     * Taken from the last inflated view and used by both the click handler and the white fallback
     * background.
     */
    private Context mContext;

    @Override
    protected HomeHotExhibitionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_home_hot_exhibition, parent, false);
        mContext = view.getContext();
        return new HomeHotExhibitionViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull HomeHotExhibitionViewHolder holder, @NonNull final HomeTopImgAndHotInfo item) {
        // Each banner page gets a new HeaderImageSubViewBinderHolder built by this creator.
        holder.ubContent.setPages(new BannerHolderCreator() {
            public HeaderImageSubViewBinderHolder createHolder() {
                return new HeaderImageSubViewBinderHolder();
            }
        }, item.getTopImgInfo().getData());
        // The click position indexes the same getData() list given to setPages, so both must refer
        // to one list.
        holder.ubContent.getViewPager().setOnItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onBannerItemClickListener(int position) {
                Log.e("TAG", "onBannerItemClickListener: " + item.getTopImgInfo().getData().get(position).getServiceName());
                HomeTopImgInfo.Exhibition exhibition = item.getTopImgInfo().getData().get(position);
                // Points are awarded before the URL opens, using the item's URL and the
                // "readInformation" action.
                IntegralUtil.addPointForReadAndShare(exhibition.getUrl(),"readInformation");
                // openUrl is given the title and name through these static OpenUrlUtil fields, so
                // they must be set before the call.
                OpenUrlUtil.mTitle = exhibition.getServiceName();
                OpenUrlUtil.mName = exhibition.getServiceName();
                OpenUrlUtil.openUrl(mContext, exhibition.getUrl(), exhibition.getLevel(), exhibition.getType(), exhibition.getStatus(),
                        exhibition.getServiceId(), exhibition.getServiceImg(), exhibition.getOperateCode());
            }
        });
        // A recycled bitmap cannot be drawn, so a null or recycled background falls back to plain
        // white.
        if (mBackground != null && !mBackground.isRecycled()) {
            holder.itemView.setBackgroundDrawable(new BitmapDrawable(mBackground));
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // The colour is given to the holder before setData so the hot items are drawn with it.
        holder.setHotTextColor(mHotTextColor);
        holder.setData(item.getHotInfo(), item.getTopImgInfo());
    }

    /**
     * Stores the value only; rows already on screen keep the old colour until they are bound
     * again.
     */
    public void setHotTextColor(String hotTextColor) {
        mHotTextColor = hotTextColor;
    }

    /**
     * The bitmap is kept by reference and checked for recycling at each bind.
     */
    public void setBackground(Bitmap background) {
        mBackground = background;
    }
}
