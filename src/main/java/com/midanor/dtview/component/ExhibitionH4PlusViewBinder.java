/*
 * Creates and binds rows with the dtview_exhibition_item_h4_plus layout for ServiceInfo.DataBean
 * items. The decoration flag is consumed only when a holder is constructed, so setShowDecoration
 * must be called before the list builds its rows. The image resource, show-more and show-title
 * values are pushed into the holder on every bind before initData, so those setters affect any row
 * bound afterwards.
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
import com.midanor.dtview.holder.ExhibitionH4PlusViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class ExhibitionH4PlusViewBinder extends ItemViewBinder<ServiceInfo.DataBean, ExhibitionH4PlusViewHolder> {
    /**
     * False by default. Each holder receives it once at construction, so holders built earlier
     * keep their old value.
     */
    private boolean mIsShowDecoration;
    private boolean mIsShowTitle = true;
    private BaseExhibitionViewHolder.onExhibitionHeaderClickListener mOnExhibitionHeaderClickListener;
    private Context mContext;
    private int mImgResId;
    private boolean mIsShowMore;

    @NonNull
    @Override
    protected ExhibitionH4PlusViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.dtview_exhibition_item_h4_plus, parent, false);
        mContext = root.getContext();
        return new ExhibitionH4PlusViewHolder(root, mIsShowDecoration);
    }

    @Override
    protected void onBindViewHolder(@NonNull ExhibitionH4PlusViewHolder holder,
                                    @NonNull ServiceInfo.DataBean item) {
        holder.setExtraData(mImgResId, mIsShowMore, mIsShowTitle);
        holder.initData(item, mContext);
        // Forwarded only once a listener has been set; with none set, the holder is left
        // untouched.
        if (mOnExhibitionHeaderClickListener != null) {
            holder.setOnExhibitionHeaderClickListener(mOnExhibitionHeaderClickListener);
        }
    }

    public void setShowDecoration(boolean showDecoration) {
        mIsShowDecoration = showDecoration;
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
