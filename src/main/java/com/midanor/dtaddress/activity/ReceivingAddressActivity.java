/*
 * Shows the user's saved delivery addresses in a list, with the default entry first, and lets the
 * user add, edit, delete or choose a default. The activity owns one list that the adapter displays
 * directly, plus a controller it asks to load, delete or set a default. The public methods
 * initAddress, deleteAddress and updateData apply those results to the shared list and refresh the
 * adapter. Row taps arrive through the two adapter listener interfaces, and each request saves its
 * row index in a field that the matching result method reads later, so two requests of the same
 * kind must not overlap.
 */
package com.midanor.dtaddress.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.dtaddress.R;
import com.midanor.dtaddress.adapter.ReceivingAddressAdapter;
import com.midanor.dtaddress.controller.ReceivingAddressController;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.AddressInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReceivingAddressActivity extends BaseActivity implements ReceivingAddressAdapter.OnDeleteItemListener, ReceivingAddressAdapter.OnMyCheckedChangeListener {

    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageView ivBack;
    private TextView tvBack;
    private LinearLayout llEmpty;
    private ListView lvAddress;

    /**
     * The adapter holds this same list instance, so changes made here appear once
     * notifyDataSetChanged is called; the field must not be reassigned.
     */
    private List<AddressInfo.DataBean> mData = new ArrayList<>();
    private ReceivingAddressAdapter mReceivingAddressAdapter;
    private ReceivingAddressController mReceivingAddressController;

    /**
     * Row index sent with the last set-default request; updateData uses it to decide which row
     * becomes "1".
     */
    private int mSelectedPosition;
    /**
     * Index, in the server's unsorted order, of the last entry whose isDefault is "1"; -1 means no
     * default was found.
     */
    private int isDefultPosition = -1;
    /**
     * Row index of the last delete request, which deleteAddress removes.
     */
    private int position;

    @Override
    public int initLayout() {
        return R.layout.dtaddress_activity_receiving_address;
    }

    @Override
    protected void findView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_right);
        ivBack = (ImageView) findViewById(R.id.iv_left);
        tvBack = (TextView) findViewById(R.id.tv_rightOfLeft);
        lvAddress = (ListView) findViewById(R.id.lv_receiving_address);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        tvTitle.setText("我的地址");
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("新增地址");
        tvTitleRight.setTextColor(Color.parseColor("#1677ff"));

        // The controller is created before the adapter because the adapter's constructor takes it.
        mReceivingAddressController = new ReceivingAddressController(this);

        mReceivingAddressAdapter = new ReceivingAddressAdapter(this, mData, mReceivingAddressController);
        lvAddress.setAdapter(mReceivingAddressAdapter);
    }

    @Override
    protected void initListener() {

        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // The adapter's edit button sends "updateAddress" under the same key, together
                // with the row's fields.
                b.putString("classname", "addAddress");
                Intent i = new Intent(ReceivingAddressActivity.this, EditAddressActivity.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mReceivingAddressAdapter.setOnDeleteItemListener(this);
        mReceivingAddressAdapter.setOnMyCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes after returning from the edit
        // screen; the null check skips this if initView has not yet created the controller.
        if (mReceivingAddressController != null)
            mReceivingAddressController.getAllAddress();
    }

    /**
     * 删除地址
     */
    @Override
    public void deleteItemListener(int position) {
        this.position = position;
        mReceivingAddressController.deleteAddress(mData.get(position).getId() + "");
    }

    public void deleteAddress() {
        //删除地址成功，刷新本地数据

        mData.remove(position);
        mReceivingAddressAdapter.notifyDataSetChanged();
        if (mData.size() == 0)
            setEmpty();
    }


    public void initAddress(AddressInfo addressInfo) {

        // Clearing the list and the default index keeps entries and the default from an earlier
        // load out of this one.
        mData.clear();
        isDefultPosition = -1;

        if (addressInfo != null && addressInfo.getData() != null && addressInfo.getData().size() > 0) {
            for (int i = 0; i < addressInfo.getData().size(); i++) {
                AddressInfo.DataBean dataBean = addressInfo.getData().get(i);
                mData.add(dataBean);
                // getIsDefault must not be null here; if several entries are "1", the last one's
                // index is kept.
                if (dataBean.getIsDefault().equals("1")) {
                    isDefultPosition = i;
                }
            }
            if (mData.size() > 0) {
                lvAddress.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                //对数据按照是否为默认地址进行排序
                Collections.sort(mData, new Comparator<AddressInfo.DataBean>() {
                    @Override
                    public int compare(AddressInfo.DataBean o1, AddressInfo.DataBean o2) {
                        // Sorts in descending numeric order so "1" comes before "0", and each
                        // value must parse as an integer. Collections.sort is stable, so the other
                        // rows keep server order: A "0", B "1", C "0" becomes B, A, C.
                        return Integer.valueOf(o2.getIsDefault()).compareTo(Integer.valueOf(o1.getIsDefault()));
                    }
                });
                mReceivingAddressAdapter.notifyDataSetChanged();

                //滑动到默认地址原来所在的位置
                if (isDefultPosition >= 0) {
                    lvAddress.smoothScrollToPosition(isDefultPosition);
                }
            } else {
                setEmpty();
            }
        } else {
            setEmpty();
        }
    }

    public void setEmpty() {
        lvAddress.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 更新数据
     */
    public void updateData() {
        // Marks only the selected row as default: with mSelectedPosition 2 and three rows, the
        // flags become "0", "0", "1".
        for (int i = 0; i < mData.size(); i++) {
            if (mSelectedPosition == i) {
                mData.get(i).setIsDefault("1");
            } else {
                mData.get(i).setIsDefault("0");
            }
        }
        mReceivingAddressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(int position) {
        // Tapping a row that is already the default sends no request.
        if (mData.get(position).getIsDefault().equals("0")) {
            setDefaultAddress(position);
        }
    }

    private void setDefaultAddress(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        mReceivingAddressController.setDefaultAddress(mData.get(selectedPosition).getId() + "");
    }
}
