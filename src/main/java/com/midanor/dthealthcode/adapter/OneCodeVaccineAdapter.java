/*
 * Shows each vaccination record of one DataVaccine as a row of station, date, dose count, vaccine
 * code and factory code, under a heading chosen from the flag. The data arrives through setData,
 * which only stores it. getItemCount returns zero until data with a non-null list is set, and the
 * list size after that. onBindViewHolder reads the record at the bound index.
 */
package com.midanor.dthealthcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.HealthCodeVaccineModel;
import com.midanor.dthealthcode.R;

public class OneCodeVaccineAdapter extends RecyclerView.Adapter<OneCodeVaccineAdapter.Holder> {
    private HealthCodeVaccineModel.DataVaccine mData;
    private Context mContext;
    public OneCodeVaccineAdapter(Context context) {
        mContext = context;
    }

    public void setData(HealthCodeVaccineModel.DataVaccine data) {
        // Only the reference is stored and no notify call is made, so the list changes on screen
        // only when the adapter is told.
        mData = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_one_code_vaccine_adapter, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Every list entry must be a VaccineModel.
        HealthCodeVaccineModel.VaccineModel mModelVaccine = mData.getVaccineList().get(position);
        // The flag must not be null. "0" shows the fully vaccinated heading and "-1" the plain
        // heading; any other value leaves the title as a recycled row last set it.
        String Flag = mData.getFlag();
        if (Flag.equals("0")) {
            holder.mTvTitle.setText("接种查询结果（已全程接种）");
        } else if (Flag.equals("-1")) {
            holder.mTvTitle.setText("接种查询结果");
        }
        // The five views take, in order, the station name, inoculation date, dose count, vaccine
        // code and factory code.
        holder.mTvTitle1.setText(mModelVaccine.getLastStationName());
        holder.mTvTitle2.setText(mModelVaccine.getInoculateDate());
        holder.mTvTitle3.setText(mModelVaccine.getVaccineCount());
        holder.mTvTitle4.setText(mModelVaccine.getVaccineCode());
        holder.mTvTitle5.setText(mModelVaccine.getVaccineFactoryCode());
    }

    @Override
    public int getItemCount() {
        // A null data object and a null list both count as empty, so no row is bound before
        // setData supplies a list.
        if (mData == null || mData.getVaccineList() == null) {
            return 0;
        } else {
            return mData.getVaccineList().size();
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvTitle1;
        private TextView mTvTitle2;
        private TextView mTvTitle3;
        private TextView mTvTitle4;
        private TextView mTvTitle5;

        public Holder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvTitle1 = itemView.findViewById(R.id.tv_title1);
            mTvTitle2 = itemView.findViewById(R.id.tv_title2);
            mTvTitle3 = itemView.findViewById(R.id.tv_title3);
            mTvTitle4 = itemView.findViewById(R.id.tv_title4);
            mTvTitle5 = itemView.findViewById(R.id.tv_title5);
        }
    }
}
