/*
 * Adapts a list of service entries from a card exhibition response for a RecyclerView, and counts
 * a null list as empty.
 */
package com.midanor.qdgovernment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.CardExhibitionInfo;

import java.util.List;

public class ExhibitionDepartmentTabAdapter extends RecyclerView.Adapter<ExhibitionDepartmentTabAdapter.ViewHolder> {
    private List<CardExhibitionInfo.DataBean.ServiceInfoBean> mData;
    private Context mContext;

    public ExhibitionDepartmentTabAdapter(Context context, List<CardExhibitionInfo.DataBean.ServiceInfoBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the view shows nothing rather than failing on the size
        // call.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Holder that keeps only the item view and no subview references.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }


}
