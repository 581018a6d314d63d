/*
 * Shows the signed-in user's vaccination records in a vertical list, with the user's name and ID
 * number above it. Both header texts come from shared preferences in two forms. The page starts
 * with the values under "user_secret_name" and "id_number", and tapping the eye icon swaps in the
 * "original" values and back again. The record list is requested through HealthCodeController from
 * initListener, and setInoculationData loads a returned model into the adapter.
 */
package com.midanor.dthealthcode.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.HealthCodeVaccineModel;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.OneCodeVaccineAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;

public class OneCodeVaccineActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRvContent;
    private String mUserName;
    private String mQrIdCard;

    /**
     * Values read from the "original" preference keys; they are shown only while the eye icon is
     * in its selected state.
     */
    private String mCardOriginalSign;
    private String mUserOriginalName;

    private TextView mTvName;
    private TextView mTvIdCode;
    private ImageView mIvShowPwd;
    private HealthCodeController mHealthCodeController;
    private OneCodeVaccineAdapter mVaccineAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_one_code_vaccine;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mTvName = findViewById(R.id.tv_user_name);
        mTvIdCode = findViewById(R.id.tv_idCard);
        mIvShowPwd = findViewById(R.id.iv_qrShow_password);
        mRvContent = findViewById(R.id.rv_content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("疫苗接种信息");
        mHeader.setBackgroundColor(Color.parseColor("#3FA5F9"));
        mTvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mIvBack.setImageResource(R.drawable.one_code_left_back);

        mHealthCodeController = new HealthCodeController(this);
        mVaccineAdapter = new OneCodeVaccineAdapter(this);
        mRvContent.setAdapter(mVaccineAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));

        // Missing keys fall back to "", so the header then shows empty text.
        mUserOriginalName = SharedPreferencesUtil.getString("user_original_name", "");
        mCardOriginalSign = SharedPreferencesUtil.getString("id_original_number", "");
        mUserName = SharedPreferencesUtil.getString("user_secret_name", "");
        mQrIdCard = SharedPreferencesUtil.getString("id_number", "");


        mTvName.setText(mUserName);
        mTvIdCode.setText(mQrIdCard);
    }

    @Override
    protected void initListener() {
        mIvShowPwd.setOnClickListener(this);
        // Uses the controller created in initView, so initView must run before this method.
        mHealthCodeController.getInoculationByCard();
    }

    public void setInoculationData(HealthCodeVaccineModel healthCodeVaccineModel) {
        // Replaces the adapter's whole data set and redraws every row rather than inserting items.
        mVaccineAdapter.setData(healthCodeVaccineModel.getData());
        mVaccineAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_qrShow_password) {
            // The icon's selected flag is the only toggle state: selected shows the original
            // values, and unselected shows the ones read at startup.
            mIvShowPwd.setSelected(!mIvShowPwd.isSelected());
            if (mIvShowPwd.isSelected()) {
                mTvName.setText(mUserOriginalName);
                mTvIdCode.setText(mCardOriginalSign);
            } else {
                mTvName.setText(mUserName);
                mTvIdCode.setText(mQrIdCard);
            }
        }
    }

}
