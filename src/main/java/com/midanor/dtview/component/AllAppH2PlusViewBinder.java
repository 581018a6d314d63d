/*
 * Binds ServiceAppInfo.ServiceAppInfoBean rows for a multitype list and pushes binder-wide display
 * settings into each holder. Callers configure the binder through its setters. onCreateViewHolder
 * inflates the H2-plus layout and passes the decoration flag to the new holder. onBindViewHolder
 * then sends the image, more/title and subscribe settings and the listeners to the holder around
 * its initData call. Every row this binder binds shares the same settings.
 */
package com.midanor.dtview.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.midanor.dtdataengine.bean.ServiceAppInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.bean.SubscribeInfo;
import com.midanor.dtview.holder.AllAppH2PlusViewHolder;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AllAppH2PlusViewBinder extends ItemViewBinder<ServiceAppInfo.ServiceAppInfoBean, AllAppH2PlusViewHolder> {

    private Context mContext;
    private int mImgResId;
    private boolean mIsShowMore;
    /**
     * Titles are shown by default; the other flags start false, the image id starts at 0, and the
     * list and listeners start null.
     */
    private boolean mIsShowTitle = true;
    private boolean mIsShowSubscribe;
    private List<SubscribeInfo> mSubscribeInfoList;
    private boolean mIsShowDecoration;
    private AllAppH2PlusViewHolder.OnSubscribeClickListener mOnSubscribeClickListener;
    private AllAppH2PlusViewHolder.OnExhibitionHeaderClickListener mOnExhibitionHeaderClickListener;

    @NonNull
    @Override
    protected AllAppH2PlusViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dtview_all_app_item_h2_plus, parent, false);
        mContext = view.getContext();
        // The decoration flag is read only here, so setShowDecoration affects holders created
        // after the call and not ones already built.
        return new AllAppH2PlusViewHolder(view, mIsShowDecoration);
    }

    @Override
    protected void onBindViewHolder(@NonNull AllAppH2PlusViewHolder holder, @NonNull ServiceAppInfo.ServiceAppInfoBean item) {
        // Extra and subscribe settings are pushed before initData on every bind, so a setter
        // change reaches any row bound afterwards.
        holder.setExtraData(mImgResId, mIsShowMore, mIsShowTitle);
        holder.setSubscribeData(mIsShowSubscribe, mSubscribeInfoList);
        holder.initData(item, mContext);
        // Listeners are attached only when set; while a field is null, the holder keeps whatever
        // listener it already had.
        if (null != mOnExhibitionHeaderClickListener) {
            holder.setOnExhibitionHeaderClickListener(mOnExhibitionHeaderClickListener);
        }
        if (null != mOnSubscribeClickListener) {
            holder.setOnSubscribeClickListener(mOnSubscribeClickListener);
        }
    }

    public void setOnSubscribeClickListener(AllAppH2PlusViewHolder.OnSubscribeClickListener onSubscribeClickListener) {
        this.mOnSubscribeClickListener = onSubscribeClickListener;
    }

    public void setOnExhibitionHeaderClickListener(AllAppH2PlusViewHolder.OnExhibitionHeaderClickListener onExhibitionHeaderClickListener) {
        this.mOnExhibitionHeaderClickListener = onExhibitionHeaderClickListener;
    }

    public void setShowDecoration(boolean showDecoration) {
        this.mIsShowDecoration = showDecoration;
    }

    public void setShowSubscribe(boolean showSubscribe) {
        this.mIsShowSubscribe = showSubscribe;
    }

    /**
     * The list is kept by reference and handed to every holder on bind.
     */
    public void setSubscribeInfoList(List<SubscribeInfo> subscribeInfoList) {
        this.mSubscribeInfoList = subscribeInfoList;
    }

    public void setImgResId(@DrawableRes int imgResId) {
        this.mImgResId = imgResId;
    }

    public void setShowMore(boolean showMore) {
        this.mIsShowMore = showMore;
    }

    public void setShowTitle(boolean showTitle) {
        this.mIsShowTitle = showTitle;
    }
}
