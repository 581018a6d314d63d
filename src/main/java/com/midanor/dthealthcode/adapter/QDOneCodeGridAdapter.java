/*
 * Shows one row per second-level group, each made of a title and a nested three-column grid of
 * that group's third-level items. setData stores the group list and a top-level name, and each
 * bind hands that name and the group's third-level list to a new QDOneCodeGridSubAdapter. Tapping
 * a row only shows or hides its nested grid. setData does not notify the adapter, so rows already
 * on screen keep their old content until the caller refreshes them.
 */
package com.midanor.dthealthcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.OneCodeFieldItemsInfo;
import com.midanor.dthealthcode.R;

import java.util.ArrayList;

public class QDOneCodeGridAdapter extends RecyclerView.Adapter<QDOneCodeGridAdapter.Holder> {

    /**
     * Rows shown by this adapter; null until setData is called.
     */
    private ArrayList<OneCodeFieldItemsInfo.FieldItemInfo> mList;
    private Context mContext;
    /**
     * Holds only the nested adapter created by the most recent bind; each row's grid keeps its own
     * instance.
     */
    private QDOneCodeGridSubAdapter mSubAdapter;
    /**
     * Passed unchanged to every nested adapter so their click intents can carry it.
     */
    private String mOneName;

    public QDOneCodeGridAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<OneCodeFieldItemsInfo.FieldItemInfo> threeList, String mOneName) {
        this.mList = threeList;
        this.mOneName = mOneName;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.one_code_grid_row_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        OneCodeFieldItemsInfo.FieldItemInfo model = mList.get(position);
        holder.mTvTitle.setText(model.getTwoName());
        // A fresh nested adapter is built on every bind, so a recycled holder never keeps the
        // items of the group it showed before.
        mSubAdapter = new QDOneCodeGridSubAdapter(mContext);
        mSubAdapter.setData(model.getThreeList(), mOneName);
        holder.mRlSubContent.setAdapter(mSubAdapter);
        holder.mRlSubContent.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Visibility is reset on each bind because a recycled holder may still be GONE from an
        // earlier tap on another group.
        holder.mRlSubContent.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.mRlSubContent.getVisibility() == View.VISIBLE) {
                    holder.mRlSubContent.setVisibility(View.GONE);
                } else {
                    holder.mRlSubContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setData, or with a null list, the list shows no rows.
        return mList != null ? mList.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private RecyclerView mRlSubContent;
        private TextView mTvTitle;

        public Holder(View view) {
            super(view);
            mRlSubContent = (RecyclerView) view.findViewById(R.id.rl_sub_content);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
