/*
 * Lists announcements as title-and-date rows and opens a detail screen for the tapped one. The
 * adapter starts with no data. setData supplies the list, and getItemCount reports zero until it
 * has been called. Tapping a row packs the announcement's text, title and publish time into a
 * Bundle and starts HomeAnnouncementDetailsActivity with it.
 */
package com.midanor.qdgovernment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.AnnouncementInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.HomeAnnouncementDetailsActivity;

import java.util.ArrayList;

public class HomeAnnouncementAdapter extends RecyclerView.Adapter<HomeAnnouncementAdapter.HomeAnnouncementHolder>{
    private ArrayList<AnnouncementInfo> mData;
    private Context mContext;

    public HomeAnnouncementAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<AnnouncementInfo> data) {
        // Only the reference is replaced here; rows already on screen change once the adapter is
        // notified or the rows are rebound.
        mData = data;
    }

    @NonNull
    @Override
    public HomeAnnouncementHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the parent RecyclerView's context, while mContext is used only to
        // launch the detail screen.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_announcement, parent, false);
        return new HomeAnnouncementHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeAnnouncementHolder holder, int position) {
        // The announcement is captured as final so the click listener opens the entry that was
        // bound, even if the list changes afterwards.
        final AnnouncementInfo info = mData.get(position);
        holder.mTvTitle.setText(info.getTitle());
        holder.mTvDate.setText(info.getPublishTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomeAnnouncementDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The extras are keyed "content", "title" and "date", and a receiver must look
                // them up under these exact strings.
                bundle.putString("content",info.getText());
                bundle.putString("title",info.getTitle());
                bundle.putString("date",info.getPublishTime());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }


    static class HomeAnnouncementHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvDate;

        public HomeAnnouncementHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
