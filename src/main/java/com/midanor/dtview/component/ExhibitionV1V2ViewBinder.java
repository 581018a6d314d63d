/*
 * Binds ServiceInfo.DataBean items to rows inflated from the v1v2 exhibition layout in a MultiType
 * list. The binder holds the display options (image resource, show-more, show-title) and a header
 * click listener, and pushes them into each holder on every bind. A setter therefore affects rows
 * bound after it is called, not rows already on screen. The context comes from the first inflated
 * view.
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
import com.midanor.dtview.holder.ExhibitionV1V2ViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class ExhibitionV1V2ViewBinder extends ItemViewBinder<ServiceInfo.DataBean, ExhibitionV1V2ViewHolder> {

    /**
     * Set in onCreateViewHolder from the inflated view; RecyclerView creates a holder before
     * binding it, so this is non-null by the time onBindViewHolder runs.
     */
    private Context mContext;

    private int mImgResId;
    private boolean mIsShowMore;
    /**
     * Only the title defaults to shown; the image resource starts at 0 and show-more at false
     * until their setters run.
     */
    private boolean mIsShowTitle = true;

    private BaseExhibitionViewHolder.onExhibitionHeaderClickListener mOnExhibitionHeaderClickListener;

    @NonNull
    @Override
    protected ExhibitionV1V2ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.dtview_exhibition_item_v1v2, viewGroup, false);
        mContext = view.getContext();
        return new ExhibitionV1V2ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ExhibitionV1V2ViewHolder holder, @NonNull ServiceInfo.DataBean data) {
        // Pushed on every bind before initData, so a recycled holder takes the binder's current
        // options instead of keeping those from its last item.
        holder.setExtraData(mImgResId, mIsShowMore, mIsShowTitle);
        holder.initData(data, mContext);

        // A null listener leaves whatever the holder already had, so clearing it here does not
        // detach listeners from existing holders.
        if (mOnExhibitionHeaderClickListener != null) {
            holder.setOnExhibitionHeaderClickListener(mOnExhibitionHeaderClickListener);
        }

    }

    public void setOnExhibitionHeaderClickListener(BaseExhibitionViewHolder.onExhibitionHeaderClickListener onExhibitionHeaderClickListener) {
        this.mOnExhibitionHeaderClickListener = onExhibitionHeaderClickListener;
    }

    public void setImgResId(int imgResId) {
        mImgResId = imgResId;
    }

    public void setShowMore(boolean isShowMore) {
        mIsShowMore = isShowMore;
    }

    public void setShowTitle(boolean isShowTitle) {
        mIsShowTitle = isShowTitle;
    }
}
