/*
 * Renders ServiceInfo.DataBean rows with the dtview_exhibition_item_h4_plus layout, building on
 * the inherited getItemView, isShowTitle and onBindViewHolder. Unlike the binders that keep their
 * own show-more setting, this one takes show-more and its label from each item.
 */
package com.midanor.dtview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.holder.ExhibitionH4PlusViewHolder4;

public class ExhibitionH4PlusViewBinder4
        extends BaseExhibitionBinder<ServiceInfo.DataBean, ExhibitionH4PlusViewHolder4> {
    /**
     * Read only when a holder is constructed, so set it before rows are created.
     */
    private boolean mIsShowDecoration;

    @Override
    protected ExhibitionH4PlusViewHolder4 onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                             @NonNull ViewGroup parent) {
        View root = getItemView(inflater, parent);
        return new ExhibitionH4PlusViewHolder4(root, mIsShowDecoration);
    }

    @Override
    protected void onBindViewHolder(@NonNull ExhibitionH4PlusViewHolder4 holder,
                                    @NonNull ServiceInfo.DataBean item) {
        // Any non-zero getIsShowMore counts as on: 1 or 2 gives true, and 0 gives false. This
        // extra data is set before the inherited bind runs.
        holder.setExtraData(isShowTitle(), item.getIsShowMore() != 0, item.getMoreName());
        super.onBindViewHolder(holder, item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dtview_exhibition_item_h4_plus;
    }

    public void setShowDecoration(boolean showDecoration) {
        mIsShowDecoration = showDecoration;
    }
}
