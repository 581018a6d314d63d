/*
 * Builds and binds the list rows that use the dtview_exhibition_item_h2h3 layout for
 * ServiceInfo.DataBean items in a MultiType list. The setters only store display options on the
 * binder. On every bind, the current image resource, show-more and show-title values are pushed
 * into the holder before it loads the item, so a setter called later affects any row bound after
 * the change. The Context saved from the inflated view is the one handed to the holder on each
 * bind.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.BaseExhibitionViewHolder;
import com.midanor.dtview.holder.ExhibitionH2H3ViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class ExhibitionH2H3ViewBinder extends ItemViewBinder<ServiceInfo.DataBean, ExhibitionH2H3ViewHolder> {
    /**
     * Starts as true, so titles are shown unless setShowTitle(false) is called.
     */
    private boolean mIsShowTitle = true;
    private BaseExhibitionViewHolder.onExhibitionHeaderClickListener mOnExhibitionHeaderClickListener;
    private Context mContext;
    private int mImgResId;
    private boolean mIsShowMore;

    @NonNull
    @Override
    protected ExhibitionH2H3ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.dtview_exhibition_item_h2h3, parent, false);
        mContext = root.getContext();
        return new ExhibitionH2H3ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ExhibitionH2H3ViewHolder holder, @NonNull ServiceInfo.DataBean item) {
        holder.setExtraData(mImgResId, mIsShowMore, mIsShowTitle);
        holder.initData(item, mContext);
        // The listener is forwarded only after one has been set; with none set, the holder is left
        // as it is.
        if (mOnExhibitionHeaderClickListener != null) {
            holder.setOnExhibitionHeaderClickListener(mOnExhibitionHeaderClickListener);
        }
    }

    public void setOnExhibitionHeaderClickListener(BaseExhibitionViewHolder.onExhibitionHeaderClickListener listener) {
        mOnExhibitionHeaderClickListener = listener;
    }

    public void setImgResId(int mImgResId) {
        this.mImgResId = mImgResId;
    }

    public void setShowMore(boolean showMore) {
        mIsShowMore = showMore;
    }

    public void setShowTitle(boolean showTitle) {
        mIsShowTitle = showTitle;
    }
}
