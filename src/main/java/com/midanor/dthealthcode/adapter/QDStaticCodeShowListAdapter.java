/*
 * Shows a list of entries as rows with a name and an ID card text, each row having a show button
 * that opens QDStaticCodeShowActivity for that entry. The list is passed in through setData and
 * read by getItemCount and onBindViewHolder. Each bind wires the button to the entry at that
 * position, and the entry travels in the intent under the "data" key.
 */
package com.midanor.dthealthcode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.activity.QDStaticCodeShowActivity;

import java.util.ArrayList;

public class QDStaticCodeShowListAdapter extends RecyclerView.Adapter<QDStaticCodeShowListAdapter.Holder> {
    private Context mContext;
    /**
     * Rows come from this list. It stays null until setData is called, and getItemCount treats
     * null as an empty list.
     */
    private ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> mLists;

    public QDStaticCodeShowListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear when rows are
     * bound again.
     */
    public void setData(ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> lists) {
        mLists = lists;

    }

    @NonNull
    @Override
    public QDStaticCodeShowListAdapter.Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new QDStaticCodeShowListAdapter.Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_static_code_show_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QDStaticCodeShowListAdapter.Holder holder, int position) {
        ApplyStaticCodeListInfo.SendInfo.InsideListInfo info = mLists.get(position);
        holder.mTvName.setText(info.getSecretName());
        holder.mTvIdCard.setText(info.getSecretCardNo());
        holder.mTvShow.setText("出示");
        // The listener holds the entry that was bound at this moment. When the holder is rebound
        // for another position, a new listener replaces this one.
        holder.mTvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started from the context given to the constructor, not from the
                // row's view.
                Intent mIntent = new Intent(mContext, QDStaticCodeShowActivity.class);
                mIntent.putExtra("data", info);
                mContext.startActivity(mIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLists != null ? mLists.size() : 0;
    }

    /**
     * Looks up the three text views once per inflated row, so every later bind reuses them.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvIdCard;
        private TextView mTvShow;

        public Holder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvIdCard = itemView.findViewById(R.id.tv_idCard);
            mTvShow = itemView.findViewById(R.id.tv_show);

        }
    }
}
