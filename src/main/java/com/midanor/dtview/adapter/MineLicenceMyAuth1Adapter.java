/*
 * Lists authorization requests that the user can grant with a chosen period and view count, or
 * refuse. Each holder owns its own start and end date pickers, and their picks are stored in the
 * holder's mAuthStart and mAuthEnd. Binding seeds those two fields from the model, so a row whose
 * pickers are never opened submits the times it already has. Granting validates the input, writes
 * state "2", the count and both times into the model, and passes the model to the listener;
 * refusing writes state "3", blanks those fields and makes the same call.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.midanor.dtbase.utils.DateUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MineApplyLicenceListData;
import com.midanor.dtview.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MineLicenceMyAuth1Adapter extends RecyclerView.Adapter<MineLicenceMyAuth1Adapter.MineLicenceMyAuth1Holder> {

    /**
     * Held by reference from setData; null means zero rows.
     */
    ArrayList<MineApplyLicenceListData.ApplyLicenceItemModel> mListData;
    Context mContext;
    /**
     * Must be set through setMyAuth1OnclickListener before either button is tapped, because both
     * handlers call it with no null check.
     */
    private LicenceMyAuth1OnclickListener myAuth1OnclickListener;

    public MineLicenceMyAuth1Adapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<MineApplyLicenceListData.ApplyLicenceItemModel> datas) {
        this.mListData = datas;
    }

    @NonNull
    @Override
    public MineLicenceMyAuth1Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dtview_mine_licence_my_auth1, parent, false);
        // The holder needs the adapter's context because it builds its date pickers with it.
        return new MineLicenceMyAuth1Holder(inflate, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull MineLicenceMyAuth1Holder holder, int position) {
        MineApplyLicenceListData.ApplyLicenceItemModel itemModel = mListData.get(position);
        // Only the first ten characters are shown as the date, so both times must be at least ten
        // characters long or substring throws.
        String startTime = itemModel.getAuthorizationStartTime().substring(0, 10);
        String endTime = itemModel.getAuthorizationEndTime().substring(0, 10);
        holder.mTvApplicant.setText(itemModel.getAuthorizationUserName());
        holder.mTvNumber.setText(itemModel.getAuthorizationUserIdCode());
        holder.mTvOperator.setText(itemModel.getResponsibleUserName());
        holder.mTvPhone.setText(itemModel.getResponsibleUserPhone());
        holder.mTvHandleDate.setText(itemModel.getCreateTime());
        // The stored count is put into the editable field, and on grant the field's current text
        // is read back, including any edits.
        holder.mEtCount.setText(itemModel.getAuthorizationCount());
        holder.mTvDate.setText(startTime);
        holder.mTvDate1.setText(endTime);

        // Seeds the pending times from the model so that grant works without opening a picker. It
        // also replaces any pick left on this holder by the item it showed before.
        holder.mAuthStart = itemModel.getAuthorizationStartTime();
        holder.mAuthEnd = itemModel.getAuthorizationEndTime();
        Log.e("TAG", "onBindViewHolder: " + holder.mAuthStart);
        Log.e("TAG", "onBindViewHolder: " + holder.mAuthEnd);

        // Checks run in order: start, end, an end before the start, count. The first that fails
        // shows a toast and stops, and the model stays unchanged.
        holder.mTvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(holder.mAuthStart)) {
                    Tools.showToast("请选择开始时间！");
                    return;
                }

                if (TextUtils.isEmpty(holder.mAuthEnd)) {
                    Tools.showToast("请选择结束时间！");
                    return;
                }

                // Compares the ten-character date parts as strings, which gives date order only
                // when both use the same fixed-width year-first form. Equal dates pass, so the
                // start and end may fall on the same day.
                if (holder.mAuthEnd.substring(0, 10).compareTo(holder.mAuthStart.substring(0, 10)) < 0) {
                    Tools.showToast("结束时间不能早于开始时间！");
                    return;
                }

                // The count is only checked for being non-empty; its content is not parsed here.
                if (TextUtils.isEmpty(holder.mEtCount.getText().toString())) {
                    Tools.showToast("请输入可查看次数！");
                    return;
                }

                // The model in the list is changed in place before the callback, and the adapter
                // does not rebind the row, so the caller decides how to refresh the list.
                itemModel.setAuthorizationState("2");
                itemModel.setAuthorizationCount(holder.mEtCount.getText().toString());
                itemModel.setAuthorizationStartTime(holder.mAuthStart);
                itemModel.setAuthorizationEndTime(holder.mAuthEnd);
                myAuth1OnclickListener.updateAuthorizationState(itemModel);
            }
        });

        holder.mTvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal needs no validation: it sets state "3", empties the count and both
                // times, and makes the same callback as grant.
                itemModel.setAuthorizationState("3");
                itemModel.setAuthorizationCount("");
                itemModel.setAuthorizationStartTime("");
                itemModel.setAuthorizationEndTime("");
                myAuth1OnclickListener.updateAuthorizationState(itemModel);
                Log.e("TAG", "onClick: 拒绝");
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    public void setMyAuth1OnclickListener(LicenceMyAuth1OnclickListener myAuth1OnclickListener) {
        this.myAuth1OnclickListener = myAuth1OnclickListener;
    }

    static class MineLicenceMyAuth1Holder extends RecyclerView.ViewHolder {
        private TextView mTvApplicant;
        private TextView mTvNumber;
        private TextView mTvOperator;
        private TextView mTvPhone;
        private TextView mTvHandleDate;
        private TextView mTvDate;
        private TextView mTvDate1;
        private TextView mTvReceive;
        private TextView mTvRefuse;
        private TextInputEditText mEtCount;
        /**
         * The context of the adapter that created this holder, used only to build the pickers.
         */
        private Context mContext;

        /**
         * Both pickers are built anew each time their date label is tapped, and the last one built
         * is kept here.
         */
        private TimePickerView mStartTimePicker;
        private TimePickerView mEndTimePicker;
        /**
         * Pending start and end times have the same form as the model's: the picker's day string
         * followed by " 00:00:00". Binding and the pickers write them, and the grant handler reads
         * them.
         */
        private String mAuthStart;
        private String mAuthEnd;

        public MineLicenceMyAuth1Holder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            mTvApplicant = itemView.findViewById(R.id.tv_applicant);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mTvOperator = itemView.findViewById(R.id.tv_operator);
            mTvPhone = itemView.findViewById(R.id.tv_phone);
            mTvHandleDate = itemView.findViewById(R.id.tv_handle_date);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvDate1 = itemView.findViewById(R.id.tv_date1);
            mTvReceive = itemView.findViewById(R.id.tv_receive);
            mTvRefuse = itemView.findViewById(R.id.tv_refuse);
            mEtCount = itemView.findViewById(R.id.et_count);

            // Set once in the constructor because these listeners only touch holder state, while
            // the bind-time handlers must capture the current itemModel.
            mTvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "onClick: 1");
                    showStartTimePicker();
                }
            });

            mTvDate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "onClick: 2");
                    showEndTimePicker();
                }
            });
        }

        /**
         * Opens a year-month-day picker at today's date. The earliest date it allows is today, and
         * the latest is the end of 2050.
         */
        private void showStartTimePicker() {
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH)); //获取当前年月日
            // Calendar months are zero-based, so 11 is the last month of the year.
            endDate.set(2050, 11, 31);
            mStartTimePicker = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String time = DateUtil.getDay(date);
                    // The zero time is appended so the value has the model's form, and the grant
                    // check can cut its first ten characters.
                    mAuthStart = time + " 00:00:00";
                    mTvDate.setText(time);

                }
            }).setRangDate(startDate, endDate)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLineSpacingMultiplier(3.0f)
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setContentTextSize(14)
                    .setDate(selectedDate)
                    .setOutSideCancelable(true).build();
            mStartTimePicker.show();
        }

        /**
         * Has the same range as the start picker, so an end date can be earlier than the chosen
         * start; the grant handler rejects that case.
         */
        private void showEndTimePicker() {
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
            endDate.set(2050, 11, 31);

            mEndTimePicker = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String time = DateUtil.getDay(date);
                    // Written in the same form as mAuthStart so the two date parts compare as
                    // strings.
                    mAuthEnd = time + " 00:00:00";
                    mTvDate1.setText(time);
                }
            }).setRangDate(startDate, endDate)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLineSpacingMultiplier(3.0f)
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setContentTextSize(14)
                    .setDate(selectedDate)
                    .setOutSideCancelable(true).build();
            mEndTimePicker.show();
        }
    }

    /**
     * Receives the model after the adapter has already written the new state into it.
     */
    public interface LicenceMyAuth1OnclickListener {
        void updateAuthorizationState(MineApplyLicenceListData.ApplyLicenceItemModel itemModel);
    }
}
