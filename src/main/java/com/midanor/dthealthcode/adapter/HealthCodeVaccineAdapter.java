/*
 * Lists each vaccination record of one DataVaccine as a row of five fields, under a heading chosen
 * from the record set's flag. The data is fixed when the adapter is constructed. getItemCount
 * returns the list size, or zero when the data or its list is null, and onBindViewHolder reads the
 * entry at the same index.
 */
package com.midanor.dthealthcode.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.HealthCodeVaccineModel;
import com.midanor.dthealthcode.R;

public class HealthCodeVaccineAdapter extends RecyclerView.Adapter<HealthCodeVaccineAdapter.Holder> {
    private HealthCodeVaccineModel.DataVaccine mData;

    public HealthCodeVaccineAdapter(HealthCodeVaccineModel.DataVaccine data) {
        this.mData = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_new_healthcode_vaccine_adapter, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Every list entry must be a VaccineModel.
        HealthCodeVaccineModel.VaccineModel mModelVaccine = mData.getVaccineList().get(position);
        // The flag is shared by all rows and must not be null. "0" adds "已全程接种" (fully vaccinated)
        // to the heading and "-1" gives the plain heading. Any other value leaves the title as it
        // was, which on a recycled row is whatever it last showed.
        String mFlag = mData.getFlag();
        if (mFlag.equals("0")) {
            holder.mTvTitle.setText("接种查询结果（已全程接种）");
        } else if (mFlag.equals("-1")) {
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
        // A null data object and a null list both count as empty, so binding is never called for
        // missing data.
        if (mData == null || mData.getVaccineList() == null) {
            return 0;
        }
        return mData.getVaccineList().size();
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
