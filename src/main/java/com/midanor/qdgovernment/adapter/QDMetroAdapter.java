/*
 * Lists metro trip records. Each row shows a title, a time range, the start and end stations, a
 * price and an order number. The list comes from the constructor or from setData. onBindViewHolder
 * turns each record's times and amount into display strings before setting all six text views.
 */
package com.midanor.qdgovernment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.QDMoneyTools;
import com.midanor.dtdataengine.bean.QDMetroInfo;
import com.midanor.qdgovernment.R;

import java.util.ArrayList;

public class QDMetroAdapter extends RecyclerView.Adapter<QDMetroAdapter.DetailsHolder> {
    private ArrayList<QDMetroInfo.DataMetro> mData;
    private Context mContext;

    public QDMetroAdapter(ArrayList<QDMetroInfo.DataMetro> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setData(ArrayList<QDMetroInfo.DataMetro> data) {
        // Only the reference is replaced; visible rows update when the adapter is notified or
        // rebinds.
        mData = data;
    }

    @Override
    public DetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qd_metro_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QDMetroAdapter.DetailsHolder holder, int position) {
        QDMetroInfo.DataMetro model;
        if (mData.get(position)==null){
            // A null entry is bound as a default-constructed DataMetro.
            model = new QDMetroInfo.DataMetro();
        }else {
            model = mData.get(position);
        }
        String time = "";
        // Both times must be longer than 16 characters, or the time text stays empty. The range
        // joins the first 16 characters of the start with characters 11 to 15 of the end. For a
        // 19-character "yyyy-MM-dd HH:mm:ss" value, that is the start's date and HH:mm, a dash,
        // then the end's HH:mm, with the seconds dropped.
        if(model.getStartTime().length()>16&&model.getEndTime().length()>16){
            String start= model.getStartTime();
            String end= model.getEndTime();
            time =start.substring(0,16)+"-"+end.substring(11,16);
        }

        String price = model.getAmount();
        String money = "0元";
        // QDMoneyTools.changeF2Y converts the raw amount. Any exception it throws is swallowed,
        // and the preset default string is shown instead, so one bad amount does not stop the row
        // from binding.
        try {
            money = QDMoneyTools.changeF2Y(mContext, price)+"元";
        } catch (Exception e) {

        }
             // The order number is appended to a fixed label by string concatenation, so a null
             // order number shows as the text "null".
             String numberId = "订单编号:"+model.getOrderNo();
        holder.mTime.setText(time);
        holder.mStart.setText(model.getStartStationName());
        holder.mEnd.setText(model.getEndStationName());
        holder.mPrice.setText(money);
        holder.mNumber.setText(numberId);
        holder.mTitle.setText(model.getTradeTitle());

    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    static class DetailsHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mTime;
        private TextView mStart;
        private TextView mEnd;
        private TextView mPrice;
        private TextView mNumber;

        public DetailsHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mTime = itemView.findViewById(R.id.tv_time);
            mStart = itemView.findViewById(R.id.tv_start);
            mEnd = itemView.findViewById(R.id.tv_end);
            mPrice = itemView.findViewById(R.id.tv_price);
            mNumber = itemView.findViewById(R.id.tv_number);
        }
    }
}
