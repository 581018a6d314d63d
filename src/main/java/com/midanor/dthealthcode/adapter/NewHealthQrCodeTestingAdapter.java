/*
 * Lists nucleic acid test records, each as a row of test time, result and testing organisation.
 * setData only stores the list without a notify call. getItemCount treats a null list as empty,
 * and onBindViewHolder reads the entry at the same index.
 */
package com.midanor.dthealthcode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.AccountingTestInfo;
import com.midanor.dthealthcode.R;

import java.util.ArrayList;

public class NewHealthQrCodeTestingAdapter extends RecyclerView.Adapter<NewHealthQrCodeTestingAdapter.TestingHolder> {
    private ArrayList<AccountingTestInfo.testItemInfo> mListData;
    private Context mContext;

    public NewHealthQrCodeTestingAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<AccountingTestInfo.testItemInfo> data) {
        mListData = data;
    }

    @Override
    public TestingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_new_healthcode_testing_adapter, parent, false);
        return new TestingHolder(v);
    }

    @Override
    public void onBindViewHolder(TestingHolder holder, int position) {
        AccountingTestInfo.testItemInfo testItemInfo = mListData.get(position);

        // If the test time is null, Java string concatenation appends it as the text "null".
        String titleText1 = "检测时间：" + testItemInfo.getTestTime();

        String titleText2;
        // getTestResult must not return null. "2" reads as negative and "1" as positive; any other
        // code shows the label with no value, so "3" gives "检测结果：".
        if (testItemInfo.getTestResult().equals("2")) {
            titleText2 = "检测结果：阴性";
        } else if (testItemInfo.getTestResult().equals("1")) {
            titleText2 = "检测结果：阳性";
        } else {
            titleText2 = "检测结果：";
        }
        // testResult   2：阴性    1：阳性

        String titleText3 = "检测机构：" + testItemInfo.getTestOrgName();


        holder.mTvDate.setText(titleText1);
        holder.mTvResult.setText(titleText2);
        // Rows are recycled, so the organisation line is set back to VISIBLE whenever a name
        // exists, because an earlier row may have hidden it. An empty or null name hides the line.
        if (TextUtils.isEmpty(testItemInfo.getTestOrgName())) {
            holder.mTvOrgan.setVisibility(View.GONE);
        } else {
            holder.mTvOrgan.setVisibility(View.VISIBLE);
            holder.mTvOrgan.setText(titleText3);
        }


    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }

    static class TestingHolder extends RecyclerView.ViewHolder {
        private TextView mTvDate;
        private TextView mTvOrgan;
        private TextView mTvResult;

        public TestingHolder(View itemView) {
            super(itemView);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvOrgan = itemView.findViewById(R.id.tv_organ);
            mTvResult = itemView.findViewById(R.id.tv_result);
        }
    }
}
