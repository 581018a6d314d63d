/*
 * Lists static codes available for download, each row showing the masked name and card number and
 * a download button. Tapping the button marks the record as allowed for download and opens
 * QDStaticCodeSkinSelectActivity with that record under "data".
 */
package com.midanor.dthealthcode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.activity.QDStaticCodeSkinSelectActivity;

import java.util.ArrayList;

public class QDStaticCodeDownloadAdapter extends RecyclerView.Adapter<QDStaticCodeDownloadAdapter.Holder> {

    private Context mContext;
    /**
     * Records to show; null until setData is called.
     */
    private ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> mLists;

    public QDStaticCodeDownloadAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> lists) {
        mLists = lists;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_static_code_show_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        final ApplyStaticCodeListInfo.SendInfo.InsideListInfo info = mLists.get(position);
        holder.mTvName.setText(info.getSecretName());
        holder.mTvIdCard.setText(info.getSecretCardNo());
        // The button text is set in code on every bind rather than left to the layout.
        holder.mTvShow.setText("下载");
        holder.mTvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set on the same object held in mLists before it is put into the
                // intent, so the list's element stays changed after the tap.
                info.setAllowDW(true);
                Intent intent = new Intent(mContext, QDStaticCodeSkinSelectActivity.class);
                intent.putExtra("data", info);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no list set, the list is empty.
        return mLists != null ? mLists.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvIdCard;
        private TextView mTvShow;

        public Holder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tv_name);
            mTvIdCard = view.findViewById(R.id.tv_idCard);
            mTvShow = view.findViewById(R.id.tv_show);
        }
    }
}
