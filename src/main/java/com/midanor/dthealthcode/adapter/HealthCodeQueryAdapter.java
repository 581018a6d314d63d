/*
 * Shows two fixed query rows built from one vaccine model. Row 0 shows vaccination status and row
 * 1 opens a travel-card query through a URI. setData stores the model, and getItemCount reports
 * two rows only once both the model and its data are present. onBindViewHolder fills the title,
 * subtitle and icon by position. Its click handler either starts HealthQrCodeVaccineActivity with
 * the vaccine data or hands the URI to OpenUrlUtil.
 */
package com.midanor.dthealthcode.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtdataengine.bean.HealthCodeVaccineModel;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.activity.HealthQrCodeVaccineActivity;

import java.io.Serializable;

public class HealthCodeQueryAdapter extends RecyclerView.Adapter<HealthCodeQueryAdapter.HealthCodeQueryHolder> implements Serializable {
    private HealthCodeVaccineModel mModel;
    private Context mContext;

    public HealthCodeQueryAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(HealthCodeVaccineModel model) {
        this.mModel = model;
    }

    @Override
    public HealthCodeQueryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_new_healthcode_query, parent, false);
        return new HealthCodeQueryHolder(v);
    }

    @Override
    public void onBindViewHolder(HealthCodeQueryHolder holder, int position) {
        String titlev0 = "";
        String titlev1 = "";
        // It is held in a final local so the click listener below can pass this same object to the
        // next screen.
        final HealthCodeVaccineModel.DataVaccine dataVaccine = mModel.getData();
        switch (position) {
            case 0:
                // getFlag must not return null here. "0" gives the subtitle "已全程接种" (fully
                // vaccinated), "-1" gives "未全程接种" (not fully vaccinated), and any other flag
                // leaves it empty.
                if (mModel.getData().getFlag().equals("0")) {
                    titlev1 = "已全程接种";
                } else if (mModel.getData().getFlag().equals("-1")) {
                    titlev1 = "未全程接种";
                }
                titlev0 = "疫苗接种查询";

                Glide.with(mContext).load(R.drawable.img_tb2).into(holder.mIvIcon);
                break;
            case 1:
                titlev0 = "国务院行程卡查询";
                Glide.with(mContext).load(R.drawable.img_tb3).into(holder.mIvIcon);
                break;
        }
        holder.mTvTitle.setText(titlev0);
        holder.mTvSubTitle.setText(titlev1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the position from bind time; row 0 sends the vaccine data
                // under the extra key "data".
                if (position == 0) {
                    Intent intent = new Intent(mContext, HealthQrCodeVaccineActivity.class);
                    intent.putExtra("data", dataVaccine);
                    mContext.startActivity(intent);
                }
                if (position == 1) {
                    String uri = "alipays://platformapi/startapp?appId=YOUR_APP_ID";
                    OpenUrlUtil.openUrl(mContext, uri);
                }
            }
        });

    }

    /**
     * Builds a dialog titled "提示" (notice) saying that nucleic acid test results can only be
     * queried 2 to 3 days after testing. Because setCancelable(false) is set, the back key and
     * outside taps don't close it, so one of the two listeners the caller supplies decides what
     * happens next.
     */
    private void showAlertDialog(Context context, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("核酸检测结果需做完2-3天后方能查询到，请您耐心等待，或直接到检测机构查询")
                .setNegativeButton("取消", negativeListener)
                .setPositiveButton("确定", positiveListener)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        // The count is exactly two whenever data exists, because binding reads mModel.getData()
        // for both positions.
        if (mModel == null || mModel.getData() == null) {
            return 0;
        } else {
            return 2;
        }
    }

    static class HealthCodeQueryHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvSubTitle;
        private ImageView mIvIcon;

        public HealthCodeQueryHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSubTitle = itemView.findViewById(R.id.tv_subTitle);
            mIvIcon = itemView.findViewById(R.id.iv_left);
        }
    }
}
