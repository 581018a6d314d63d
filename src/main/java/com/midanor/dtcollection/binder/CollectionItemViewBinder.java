/*
 * Supplies the layout and view holders for collection list rows, handing each new
 * CollectionItemViewHolder the collection type stored by setCollectionType.
 */
package com.midanor.dtcollection.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.midanor.binder.binder.BaseViewBinder;
import com.midanor.dtcollection.R;
import com.midanor.dtcollection.holder.CollectionItemViewHolder;
import com.midanor.dtdataengine.bean.NewsCollectionInfo;

public class CollectionItemViewBinder extends
        BaseViewBinder<NewsCollectionInfo.DataBeanXX.DataBeanX, CollectionItemViewHolder> {

    /**
     * Copied into each holder only when it is created, so it must be set before holders are made;
     * later changes leave existing holders as they were.
     */
    private String mCollectionType;

    @Override
    public int getLayoutId() {
        return R.layout.dtcollection_recycler_item_collection;
    }

    @Override
    protected CollectionItemViewHolder onCreateViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
        return new CollectionItemViewHolder(getItemView(inflater, parent),mCollectionType);
    }

    public void setCollectionType(String type){
        this.mCollectionType = type;
    }

}
