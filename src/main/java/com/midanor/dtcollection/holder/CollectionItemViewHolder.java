/*
 * Binds one collected item to a row showing its title and collection time. On click it opens the
 * item as in-app news or as a plain URL, depending on the content type fixed at construction.
 */
package com.midanor.dtcollection.holder;

import android.view.View;
import android.widget.TextView;

import com.midanor.binder.holder.BaseViewHolderWrapper;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtcollection.R;
import com.midanor.dtdataengine.bean.NewsCollectionInfo;

public class CollectionItemViewHolder extends BaseViewHolderWrapper<NewsCollectionInfo.DataBeanXX.DataBeanX> {

    private TextView mTvTitle;
    private TextView mTvCollectTime;
    private String mContentType;

    public CollectionItemViewHolder(final View view, String contentType) {
        super(view);
        mTvTitle = (TextView) view.findViewById(R.id.tv_collection_title);
        mTvCollectTime = (TextView) view.findViewById(R.id.tv_collect_time);

        mContentType = contentType;
    }

    @Override
    public void setData(NewsCollectionInfo.DataBeanXX.DataBeanX dataBean) {
        super.setData(dataBean);
        mTvTitle.setText(dataBean.getData().getTitle());
        // The creation time is shown as received, after a fixed label.
        mTvCollectTime.setText("收藏时间 "+dataBean.getCreateAt());
    }

    @Override
    public void onClick(View v) {
        // Set before either branch runs, so it holds this item's title whichever way the item is
        // opened.
        OpenUrlUtil.mTitle = getMT().getData().getTitle();
        // Only type "1" passes the whole item; every other value, null included, opens the item's
        // URL.
        if ("1".equals(mContentType)) {
            OpenUrlUtil.openNewsInCollection(getMContext(), getMT());
        } else {
            OpenUrlUtil.openUrl(getMContext(), getMT().getData().getUrl());
        }

    }

}
