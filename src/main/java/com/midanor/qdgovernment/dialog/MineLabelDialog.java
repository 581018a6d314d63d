/*
 * Lets the user pick interest labels in a dimmed dialog and reports the choice through OnDiaClick.
 * setData wraps the label list in a MineLabelItemAdapter and shows it in a DTFlowLayout. The
 * adapter flips each label's isSelect flag in place, and the OK handler later reads those same
 * objects through itemAdapter.labelModels. Because onCreate assigns the views, setData must follow
 * show(). A listener must be set before the no-remind or OK button is tapped.
 */
package com.midanor.qdgovernment.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtdataengine.bean.MineLabelInfo;
import com.midanor.dthybridlib.internal.utils.ToastUtil;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.utils.DTFlowLayout;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class MineLabelDialog extends AlertDialog implements View.OnClickListener {
    public OnDiaClick listener;
    private Context mContext;
    private TextView mBtConfirm;
    private TextView mBtNoRemind;
    private TextView mBtClose;
    private TextView mBtOk;
    private DTFlowLayout mFlLayout;
    private MineLabelItemAdapter itemAdapter;


    public void setListener(OnDiaClick listener) {
        this.listener = listener;
    }

    public MineLabelDialog(Context context) {
        super(context, R.style.dim_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine_selecttips);
        mFlLayout = (DTFlowLayout) findViewById(R.id.v_content);
        mBtClose = (TextView) findViewById(R.id.bt_close);
        mBtNoRemind = (TextView) findViewById(R.id.no_remind);
        mBtOk = (TextView) findViewById(R.id.bt_ok);


        initListener();
    }

    private void initListener() {
        mBtClose.setOnClickListener(this);
        mBtNoRemind.setOnClickListener(this);
        mBtOk.setOnClickListener(this);
    }

    /**
     * Each call replaces the adapter, so selections made on an earlier list are no longer read
     * when OK is pressed.
     */
    public void setData(MineLabelInfo info) {
        MineLabelItemAdapter adapter = new MineLabelItemAdapter(info.getData(), mContext);
        mFlLayout.setAdapter(adapter);
        itemAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //关闭
        if (id == R.id.bt_close) {
            this.dismiss();
        }
        if (id == R.id.no_remind) {
            this.dismiss();
            listener.onDiaClickListener();
        }
        if (id == R.id.bt_ok) {
            // A label counts as chosen only when its isSelect is exactly "1". The adapter writes
            // "2" when a label is deselected.
            ArrayList<String> selectList = new ArrayList<>();
            int size = itemAdapter.labelModels.size();
            for (int i = 0; i < size; i++) {
                if (itemAdapter.labelModels.get(i).getIsSelect().equals("1")) {
                    selectList.add(itemAdapter.labelModels.get(i).getId());
                }
            }
            // Two to five picks are accepted. For example, ids "4", "9" and "12" become "4,9,12",
            // which is passed to the listener before the dialog closes. One pick or six picks
            // leave the dialog open and show a toast.
            if (selectList.size() >= 2 && selectList.size() <= 5) {
                String labelid = selectList.stream().map(String::valueOf).collect(Collectors.joining(","));
                Log.e("TAG", "onClick: " + labelid);
                listener.onSelectLabelsClickListener(labelid);
                dismiss();
            } else {
                ToastUtil.showToast(getContext(), "最少选择2个，最多选择5个");
            }

        }
    }

    public interface OnDiaClick {//回调接口
        void onDiaClickListener();//点击不再提醒

        void onSelectLabelsClickListener(String s);//点击选择标签
    }
}
