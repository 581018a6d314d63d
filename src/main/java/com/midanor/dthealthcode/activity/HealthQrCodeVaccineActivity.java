/*
 * Shows the vaccination record passed in the launching intent as a list, above the user's name and
 * ID number, which can be switched between a masked and an unmasked form. The adapter is built
 * once in initView from the intent's "data" extra. The name and ID strings are reread from
 * SharedPreferencesUtil on every onResume and swapped by onClick. findView must run before
 * initListener and onResume, because both use the views it looks up.
 */
package com.midanor.dthealthcode.activity;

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
import com.midanor.dthealthcode.adapter.HealthCodeVaccineAdapter;

import java.util.Objects;

public class HealthQrCodeVaccineActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTvName;
    private TextView mTvIdCode;
    private ImageView mIvShowPwd;
    /**
     * Unmasked name and ID number, shown only while the eye icon is selected; mUserName and
     * mQrIdCard hold the masked pair shown otherwise.
     */
    private String mUserOriginalName;
    private String mCardOriginalSign;
    private String mUserName;
    private String mQrIdCard;
    private RecyclerView mRvContent;

    @Override
    protected int initLayout() {
        return R.layout.activity_new_healthcode_vaccine;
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
        setTitle("新冠疫苗接种查询");
        // requireNonNull throws if the intent has no "data" extra, and the cast fails unless that
        // extra is a DataVaccine, so the caller must put exactly that object under this key.
        HealthCodeVaccineModel.DataVaccine vaccine = (HealthCodeVaccineModel.DataVaccine) Objects.requireNonNull(getIntent().getSerializableExtra("data"));
        HealthCodeVaccineAdapter adapter = new HealthCodeVaccineAdapter(vaccine);
        mRvContent.setAdapter(adapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {
        mIvShowPwd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUserOriginalName = SharedPreferencesUtil.getString("user_original_name", "");
        mCardOriginalSign = SharedPreferencesUtil.getString("id_original_number", "");
        mUserName = SharedPreferencesUtil.getString("user_secret_name", "");
        mQrIdCard = SharedPreferencesUtil.getString("id_number", "");
        // Clearing the selection returns the page to the masked state on every resume, so the icon
        // matches the masked texts set just below.
        mIvShowPwd.setSelected(false);
        mTvName.setText(mUserName);
        mTvIdCode.setText(mQrIdCard);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_qrShow_password) {
            // The toggled selection state picks the pair: selected shows the unmasked name and ID,
            // unselected shows the masked ones.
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
