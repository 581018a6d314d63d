/*
 * Lists labelled fields of a details model, one row per entry in its data list. When the model's
 * uid matches one fixed id, each entry is read as a BasicsModel and the row position chooses which
 * field is shown, under a Chinese label. For any other uid the rows are left as inflated or as
 * last bound.
 */
package com.midanor.dtview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.MineAuthDataDetailsInfo;
import com.midanor.dtview.R;

/**
 * 授权提示
 */
public class MineAuthDataDetailsSubAdapter extends RecyclerView.Adapter<MineAuthDataDetailsSubAdapter.MineAuthDataDetailsSubHolder> {

    private MineAuthDataDetailsInfo.Model mData;


    public MineAuthDataDetailsSubAdapter() {
    }

    public void setData(MineAuthDataDetailsInfo.Model data) {
        this.mData = data;
    }


    @Override
    public MineAuthDataDetailsSubHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_auth_data_details_sub, parent, false);
        return new MineAuthDataDetailsSubHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MineAuthDataDetailsSubHolder holder, int position) {

        // Precondition: setData has been called; getItemCount ensures this whenever it reports
        // rows, since a null model gives 0.
        MineAuthDataDetailsInfo.BaseMode baseMode = mData.getData().get(position);

        // getUid is called without a null check, so the model's uid must be non-null.
        if (mData.getUid().equals("1d4ee884-087e-48ac-bd87-c82dcbd4bffd")) {
            //人口信息
            MineAuthDataDetailsInfo.BasicsModel basicsModel = (MineAuthDataDetailsInfo.BasicsModel) baseMode;

            // Positions map 0 to name, 1 to ID number, 2 to birth date, 3 to ethnicity and 4 to
            // sex; position 5 or more matches no case and sets no text.
            switch (position){
//                姓名, 公民身份号码  ,出生日期  ,民族名称,  性别名称
                case 0:
                    holder.mTvTitle.setText("姓名");
                    holder.mTvContent.setText(basicsModel.getXM());
                    break;
                case 1:
                    holder.mTvTitle.setText("身份证号码");
                    holder.mTvContent.setText(basicsModel.getGMSFHM());
                    break;
                case 2:
                    holder.mTvTitle.setText("出生日期");
                    holder.mTvContent.setText(basicsModel.getCSRQ());
                    break;
                case 3:
                    holder.mTvTitle.setText("民族");
                    holder.mTvContent.setText(basicsModel.getMC_MZ());
                    break;
                case 4:
                    holder.mTvTitle.setText("性别");
                    holder.mTvContent.setText(basicsModel.getMC_XB());
                    break;

            }

        }

    }

    @Override
    public int getItemCount() {
        return mData == null || mData.getData() == null ? 0 : mData.getData().size();
    }

    static class MineAuthDataDetailsSubHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvContent;

        public MineAuthDataDetailsSubHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }
    }

}
