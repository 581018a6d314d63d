/*
 * Lists static code applications, one row per record, showing the masked name, application time
 * and masked card number. An eye icon switches that row between the masked and full card numbers.
 * A label marks each record as a personal or family application. The status is cancelled when
 * isEnable is "1"; otherwise it is valid or expired, found by comparing the validity date with the
 * current time. Expired records show a button that opens the matching personal or family
 * application screen with the record.
 */
package com.midanor.dthealthcode.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.DateUtil;
import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.activity.QDStaticCodeApplyActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeApplyFamilyActivity;

import java.util.ArrayList;
import java.util.Date;

public class QDStaticCodeApplyRecordAdapter extends RecyclerView.Adapter<QDStaticCodeApplyRecordAdapter.Holder> {

    private Context mContext;
    private ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> mLists;

    public QDStaticCodeApplyRecordAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> lists) {
        mLists = lists;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_static_code_apply_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        ApplyStaticCodeListInfo.SendInfo.InsideListInfo info = mLists.get(position);

        // The validity string is parsed by DateUtil into a millisecond timestamp. A record counts
        // as valid only when that value is strictly later than now; a validity an hour ahead is
        // valid, and an equal value is expired.
        long dateToLong = DateUtil.getStringToDate(info.getValidity());
        long curDateTime = new Date().getTime();
        String applyTime = "申请时间：" + info.getApplyTime();
        // Both timestamps are logged at error level under the tag "TAG" on every bind.
        Log.e("TAG", "当前静态码过期时间戳：" + dateToLong);
        Log.e("TAG", "当前时间戳：" + curDateTime);
        holder.mTvName.setText(info.getSecretName());
        holder.mTvApplyTime.setText(applyTime);
        // Each bind starts from the masked number; the icon below switches to the full one.
        holder.mTvIdCard.setText(info.getSecretCardNo());

        holder.mIvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state drives which number is shown: selected shows
                // getCardNo, unselected shows getSecretCardNo.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    holder.mTvIdCard.setText(info.getCardNo());
                } else {
                    holder.mTvIdCard.setText(info.getSecretCardNo());
                }
            }
        });

        // Only applyType "0" is treated as personal; any other value, including an empty one,
        // takes the family branch. applyType and isEnable must be non-null, or equals throws.
        if (info.getApplyType().equals("0")) {
            holder.mTvType.setText("个人申请");
            // The label's enabled state differs by type: true here and false for family records,
            // alongside a different text colour.
            holder.mTvType.setEnabled(true);
            holder.mTvType.setTextColor(Color.parseColor("#4D7FEF"));
            //已注销
            if (info.getIsEnable().equals("1")) {
                // Every status branch sets the visibility of all three status views, because a
                // recycled holder may carry another record's state.
                holder.mTvDate.setVisibility(View.GONE);
                holder.mTvObsolete.setVisibility(View.VISIBLE);
                holder.mLlAgain.setVisibility(View.GONE);
                holder.mTvObsolete.setText("已注销");
            } else {
                //有效期至
                if (dateToLong > curDateTime) {
                    holder.mTvDate.setVisibility(View.VISIBLE);
                    holder.mTvDate.setText("有效期至：" + info.getValidity());
                    holder.mTvObsolete.setVisibility(View.GONE);
                    holder.mLlAgain.setVisibility(View.GONE);
                } else {
                    //已过期
                    holder.mTvDate.setVisibility(View.GONE);
                    holder.mTvObsolete.setVisibility(View.VISIBLE);
                    holder.mTvObsolete.setText(R.string.dthealthcode_expired);
                    holder.mLlAgain.setVisibility(View.VISIBLE);
                    // The listener is set only in the expired branch; elsewhere the button is
                    // hidden, so any listener left from an earlier binding cannot fire.
                    holder.mLlAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, QDStaticCodeApplyActivity.class);
                            // The whole record travels under "data" to the personal application
                            // screen.
                            intent.putExtra("data", info);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        } else {
            // Same status logic as the personal branch, but re-applying opens the family
            // application screen.
            holder.mTvType.setText("家人申请");
            holder.mTvType.setEnabled(false);
            holder.mTvType.setTextColor(Color.parseColor("#FEBA01"));
            if (info.getIsEnable().equals("1")) {
                holder.mTvDate.setVisibility(View.GONE);
                holder.mTvObsolete.setVisibility(View.VISIBLE);
                holder.mLlAgain.setVisibility(View.GONE);
                holder.mTvObsolete.setText("已注销");
            } else {
                if (dateToLong > curDateTime) {
                    holder.mTvDate.setVisibility(View.VISIBLE);
                    holder.mTvDate.setText("有效期至：" + info.getValidity());
                    holder.mTvObsolete.setVisibility(View.GONE);
                    holder.mLlAgain.setVisibility(View.GONE);
                } else {
                    holder.mTvDate.setVisibility(View.GONE);
                    holder.mTvObsolete.setVisibility(View.VISIBLE);
                    holder.mTvObsolete.setText(R.string.dthealthcode_expired);
                    holder.mLlAgain.setVisibility(View.VISIBLE);
                    holder.mLlAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, QDStaticCodeApplyFamilyActivity.class);
                            intent.putExtra("data", info);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Shows no rows until setData supplies a non-null list.
        return mLists != null ? mLists.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {

        private ImageView mIvShow;
        private LinearLayout mLlAgain;
        private TextView mTvName;
        private TextView mTvApplyTime;
        private TextView mTvIdCard;
        private TextView mTvType;
        private TextView mTvDate;
        private TextView mTvObsolete;

        public Holder(View view) {
            super(view);
            mIvShow = view.findViewById(R.id.iv_show);
            mTvName = view.findViewById(R.id.tv_name);
            mTvApplyTime = view.findViewById(R.id.tv_apply_time);
            mTvIdCard = view.findViewById(R.id.tv_id_card);
            mTvType = view.findViewById(R.id.tv_apply_type);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvObsolete = view.findViewById(R.id.tv_obsolete);
            mLlAgain = view.findViewById(R.id.ll_again);
        }
    }
}
