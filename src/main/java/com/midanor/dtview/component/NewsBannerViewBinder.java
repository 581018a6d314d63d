/*
 * Shows announcements as a vertically turning banner inside one list row. Each bind gives the
 * UniversalBanner the announcement list and a page holder factory that passes the binder's text
 * color to every page. It then picks the row background: a usable bitmap from setBackground with
 * the banner made transparent, or plain white with the banner opaque. Tapping the notice button
 * opens the announcement list route. setTextColor and setBackground affect only rows bound after
 * they are called.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.AnnouncementInfo;
import com.midanor.dtdataengine.resp.AnnouncementResp;
import com.midanor.dtuniversalbanner.holder.BannerHolderCreator;
import com.midanor.dtuniversalbanner.view.TransformerType;
import com.midanor.dtuniversalbanner.view.UniversalBanner;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.NewsBannerItemViewHolder2;
import com.github.mzule.activityrouter.router.Routers;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 公告
 */
public class NewsBannerViewBinder extends ItemViewBinder<AnnouncementResp,
        NewsBannerViewBinder.NewsBannerViewHolder> {

    /**
     * Read whenever the banner creates a page holder; stays null if setTextColor is never called.
     */
    private String mTextColor;
    private Bitmap mBackground;

    private Context mContext;

    @Override
    protected NewsBannerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View dtview_item_card = inflater.inflate(R.layout.dtview_news_banner, parent, false);
        mContext = dtview_item_card.getContext();
        return new NewsBannerViewHolder(dtview_item_card);
    }

    @Override
    protected void onBindViewHolder(NewsBannerViewHolder holder, AnnouncementResp newsListResp) {
        // getNewsData yields null when the response or its data is null, so the banner then
        // receives null rather than an empty list.
        holder.mUniversalBanner.setPages(new BannerHolderCreator<NewsBannerItemViewHolder2>() {
            @Override
            public NewsBannerItemViewHolder2 createHolder() {
                return new NewsBannerItemViewHolder2(mTextColor);
            }
        }, getNewsData(newsListResp), TransformerType.VERTICAL);
        // A recycled bitmap can no longer be drawn, so it falls back to the white background
        // exactly like a null one.
        if (mBackground != null && !mBackground.isRecycled()) {
            Drawable drawable = new BitmapDrawable(mBackground);
            holder.itemView.setBackgroundDrawable(drawable);
            // Alpha 0 lets the bitmap behind the banner show through; the else branch sets 255 so
            // the banner is opaque over white.
            holder.mUniversalBanner.setBgAlpha(0);
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.mUniversalBanner.setBgAlpha(255);
        }

        holder.mllNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener sits on the noticeBtn view itself, so a tap on it always passes
                // this check.
                if(view.getId()==R.id.noticeBtn){
                    Routers.open(mContext,"router://HomeAnnouncementActivity");
                }
            }
        });


    }

    public void setTextColor(String textColor) {
        mTextColor = textColor;
    }

    public void setBackground(Bitmap background) {
        mBackground = background;
    }

    private List<AnnouncementInfo> getNewsData(AnnouncementResp newsListResp) {
        if (newsListResp != null && newsListResp.getData() != null) {
            return newsListResp.getData();
        } else
            return null;
    }

    static class NewsBannerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlBg;
        private UniversalBanner mUniversalBanner;
        private LinearLayout mllNotice;

        public NewsBannerViewHolder(View itemView) {
            super(itemView);
            mLlBg = (LinearLayout) itemView.findViewById(R.id.ll_top_line);
            mUniversalBanner = (UniversalBanner) itemView.findViewById(R.id.universalBanner);
            // Indicator dots are hidden, and turning starts once per holder at 3000 ms intervals,
            // before any pages are set.
            mUniversalBanner.setPointViewVisible(false);
            mUniversalBanner.startTurning(3000);
            mllNotice=itemView.findViewById(R.id.noticeBtn);

        }
    }

}
