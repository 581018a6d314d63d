/*
 * Lists static codes that can be cancelled, showing the masked name and card number. Tapping a
 * row's cancel button builds a StaticCodeLogOffBody from that record and passes it to the listener
 * registered through setOnLogOffItemClick. The adapter sends no request itself, and a listener
 * must be set before any tap, because the click calls it without a null check.
 */
package com.midanor.dthealthcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;
import com.midanor.dtdataengine.body.StaticCodeLogOffBody;
import com.midanor.dthealthcode.R;

import java.util.ArrayList;

public class QDStaticCodeLogoffAdapter extends RecyclerView.Adapter<QDStaticCodeLogoffAdapter.Holder> {

    private Context mContext;
    private ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> mLists;
    /**
     * Receives the body built on each cancel tap; set through setOnLogOffItemClick.
     */
    private OnLogOffItemClick onLogOffItemClick;

    public QDStaticCodeLogoffAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> lists) {
        mLists = lists;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_static_code_logoff_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        final ApplyStaticCodeListInfo.SendInfo.InsideListInfo info = mLists.get(position);
        holder.mTvName.setText(info.getSecretName());
        holder.mTvIdCard.setText(info.getSecretCardNo());
        holder.mTvLogOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticCodeLogOffBody staticCodeLogOffBody = new StaticCodeLogOffBody();
                staticCodeLogOffBody.setApplyType(info.getApplyType());
                // The body carries the full card number from getCardNo, not the masked one shown
                // in the row.
                staticCodeLogOffBody.setCardCode(info.getCardNo());
                staticCodeLogOffBody.setCardType(info.getCardType());
                onLogOffItemClick.onLogOffItemClick(staticCodeLogOffBody);
            }
        });
    }

    /**
     * Can be called before or after setData; the click reads the field only when a tap happens.
     */
    public void setOnLogOffItemClick(OnLogOffItemClick onItemClick) {
        this.onLogOffItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return mLists != null ? mLists.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvIdCard;
        private TextView mTvLogOff;

        public Holder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tv_name);
            mTvIdCard = view.findViewById(R.id.tv_idCard);
            mTvLogOff = view.findViewById(R.id.tv_log_off);
        }
    }

    /**
     * Callback for the host screen, which decides what to do with the built body.
     */
    public interface OnLogOffItemClick {
        void onLogOffItemClick(StaticCodeLogOffBody staticCodeLogOffBody);
    }
}
