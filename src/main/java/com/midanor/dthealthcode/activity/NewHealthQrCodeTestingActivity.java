/*
 * Shows a user's name and ID number next to test records in two scopes, a city tab and a
 * nationwide tab. Each resume reloads the name and ID from SharedPreferences and asks
 * HealthCodeController to query the selected scope. setTestingData and setTestingProvinceData take
 * a response and set the 7-day and 48-hour badges and the rows in NewHealthQrCodeTestingAdapter.
 * onResume and onClick share the selected state of mIvShowPwd to pick which name/ID pair is shown,
 * and mNationwideSelected lets onResume repeat whichever tab was last tapped.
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
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AccountingTestInfo;
import com.midanor.dtdataengine.resp.AccountingTestResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.NewHealthQrCodeTestingAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;

import java.util.ArrayList;

public class NewHealthQrCodeTestingActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvUserName;

    private TextView mTvIdCode;
    private ImageView mIvShowPwd;

    private RecyclerView mRvContent;

    private HealthCodeController mHealthCodeController;
    private NewHealthQrCodeTestingAdapter mTestingAdapter;

    private TextView mTvTips;
    private ImageView mIv48h;
    private ImageView mIv7d;
    private TextView mTvCitySelect;
    private TextView mTvNationwideSelect;
    private TextView mTvBottomTip;
    private TextView mTvProve;

    /**
     * The pair read from the user_original_name and id_original_number preference keys, shown only
     * while mIvShowPwd is selected.
     */
    private String mUserOriginalName;
    private String mCardOriginalSign;

    /**
     * The other pair, read from user_secret_name and id_number, shown while mIvShowPwd is not
     * selected.
     */
    private String mUserName;
    private String mQrIdCard;

    /**
     * False until the nationwide tab is tapped, so the first resume queries the city scope; only
     * the two tab branches in onClick change it.
     */
    private boolean mNationwideSelected;

    @Override
    protected int initLayout() {
        return R.layout.activity_new1_healthcode_testing;
    }

    @Override
    protected void findView() {
        initDefaultTitle();

        mTvUserName = findViewById(R.id.tv_user_name);
        mTvIdCode = findViewById(R.id.tv_idCard);
        mIvShowPwd = findViewById(R.id.iv_qrShow_password);
        mRvContent = findViewById(R.id.rv_content);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mIv48h = (ImageView) findViewById(R.id.iv_48h);
        mIv7d = (ImageView) findViewById(R.id.iv_7d);
        mTvCitySelect = (TextView) findViewById(R.id.tv_city_select);
        mTvNationwideSelect = (TextView) findViewById(R.id.tv_nationwide_select);
        mTvBottomTip = (TextView) findViewById(R.id.tv_bottom_tip);
        mTvProve = (TextView) findViewById(R.id.tv_prove);
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("核酸检测信息查询");
        mHeader.setBackgroundColor(Color.parseColor("#3FA5F9"));
        mTvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mIvBack.setImageResource(R.drawable.one_code_left_back);

        // The adapter is attached before any data arrives, so the later setData calls only need
        // notifyDataSetChanged to redraw.
        mHealthCodeController = new HealthCodeController(this);
        mTestingAdapter = new NewHealthQrCodeTestingAdapter(this);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(mTestingAdapter);
    }

    @Override
    protected void initListener() {
        mIvShowPwd.setOnClickListener(this);
        mTvCitySelect.setOnClickListener(this);
        mTvNationwideSelect.setOnClickListener(this);
        mTvProve.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in initView, so values stored while this screen
        // was hidden show up on return; a missing key yields empty text.
        mUserOriginalName = SharedPreferencesUtil.getString("user_original_name","");
        mCardOriginalSign = SharedPreferencesUtil.getString("id_original_number","");
        mUserName = SharedPreferencesUtil.getString("user_secret_name","");
        mQrIdCard = SharedPreferencesUtil.getString("id_number","");

        // Reapplies the current eye-icon state, so a toggle made before leaving is kept: a
        // selected icon shows mUserOriginalName and mCardOriginalSign.
        mTvUserName.setText(mIvShowPwd.isSelected() ? mUserOriginalName : mUserName);
        mTvIdCode.setText(mIvShowPwd.isSelected() ? mCardOriginalSign : mQrIdCard);

        // Every resume requeries the selected tab: getAccountingTest for the city,
        // getAccountingTestProvince for nationwide.
        if(mHealthCodeController != null) {
            if (mNationwideSelected) {
                mHealthCodeController.getAccountingTestProvince();
            } else {
                mHealthCodeController.getAccountingTest();
            }
        }
    }

    /**
     * Fills the badges and the list from a city response. Null data leaves the screen unchanged.
     * isTest must be non-null, since equals is called on it. Any value other than "1" hides both
     * badges and empties the list.
     */
    public void setTestingData(AccountingTestResp testResp) {
        if(testResp.getData() != null){
            String isTest = testResp.getData().getIsTest();
            boolean latestWeek = testResp.getData().getLatestWeek();
            boolean latestTwoDay = testResp.getData().getLatestTwoDay();

            if(isTest.equals("1")){
                // The adapter is given getData's per-record list as returned.
                ArrayList<AccountingTestInfo.testItemInfo> list = testResp.getData().getSendInfo();
                // Both badges become visible whenever isTest is "1", even if both flags are false;
                // the flags only choose between the on and off images.
                mIv7d.setVisibility(View.VISIBLE);
                mIv48h.setVisibility(View.VISIBLE);
                if(latestWeek){
                    mIv7d.setImageResource(R.drawable.healthcode_seven_days);
                }else{
                    mIv7d.setImageResource(R.drawable.healthcode_seven_days_off);
                }

                if(latestTwoDay){
                    mIv48h.setImageResource(R.drawable.healthcode_48h_yes);
                }else{
                    mIv48h.setImageResource(R.drawable.healthcode_48h_no);
                }

                mTestingAdapter.setData(list);
                mTestingAdapter.notifyDataSetChanged();
            }else{
                mIv7d.setVisibility(View.GONE);
                mIv48h.setVisibility(View.GONE);
                mTestingAdapter.setData(new ArrayList<AccountingTestInfo.testItemInfo>());
                mTestingAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
    获取全省核酸信息
     */
    public void setTestingProvinceData(AccountingTestResp testResp) {
        // Uses the same badge rules as setTestingData, but this response has no per-record list,
        // so the top-level testResult and testTime are wrapped into one testItemInfo and the
        // nationwide tab shows at most one row.
        if(testResp.getData() != null){
            String isTest = testResp.getData().getIsTest();
            boolean latestWeek = testResp.getData().getLatestWeek();
            boolean latestTwoDay = testResp.getData().getLatestTwoDay();
            String testResult = testResp.getData().getTestResult();
            String testTime = testResp.getData().getTestTime();

            if(isTest.equals("1")){
                ArrayList<AccountingTestInfo.testItemInfo> list =  new ArrayList<>();
                mIv7d.setVisibility(View.VISIBLE);
                mIv48h.setVisibility(View.VISIBLE);
                if(latestWeek){
                    mIv7d.setImageResource(R.drawable.healthcode_seven_days);
                }else{
                    mIv7d.setImageResource(R.drawable.healthcode_seven_days_off);
                }

                if(latestTwoDay){
                    mIv48h.setImageResource(R.drawable.healthcode_48h_yes);
                }else{
                    mIv48h.setImageResource(R.drawable.healthcode_48h_no);
                }

                AccountingTestInfo.testItemInfo data = new AccountingTestInfo.testItemInfo();
                data.setIsTest(isTest);
                data.setTestResult(testResult);
                data.setTestTime(testTime);
                // This response carries no organization name, so the row's org field is set blank.
                data.setTestOrgName("");

                list.add(data);
                mTestingAdapter.setData(list);
                mTestingAdapter.notifyDataSetChanged();
            }else{
                mIv7d.setVisibility(View.GONE);
                mIv48h.setVisibility(View.GONE);
                mTestingAdapter.setData(new ArrayList<AccountingTestInfo.testItemInfo>());
                mTestingAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch is a separate if on the clicked id, and a view has one id, so at most one
        // branch acts per click.
        int i = view.getId();
        if(i == R.id.tv_prove) {
            // Opens index.html under the host that DataRepository.getProveIP returns.
            OpenUrlUtil.openUrl(this, DataRepository.getProveIP() + "/index.html");
        }

        if (i == R.id.iv_qrShow_password) {
            // Flipping the selection switches the shown pair at once, and onResume reads the same
            // state later.
            mIvShowPwd.setSelected(!mIvShowPwd.isSelected());
            if (mIvShowPwd.isSelected()) {
                mTvUserName.setText(mUserOriginalName);
                mTvIdCode.setText(mCardOriginalSign);
            } else {
                mTvUserName.setText(mUserName);
                mTvIdCode.setText(mQrIdCard);
            }
        }

        if(i == R.id.tv_city_select){
            if(mHealthCodeController != null) {
                // The tapped tab gets the filled background and white text, and the other tab the
                // bordered background and blue text; the nationwide branch mirrors this.
                mTvCitySelect.setBackgroundResource(R.drawable.dthealthcode_green_bg);
                mTvCitySelect.setTextColor(Color.parseColor("#ffffff"));
                mTvNationwideSelect.setBackgroundResource(R.drawable.dthealthcode_green_borde_b);
                mTvNationwideSelect.setTextColor(Color.parseColor("#3FA5F9"));

                mTvBottomTip.setText(R.string.bottom_tip1);
                // Recorded before querying, so a later onResume repeats the city query instead of
                // the nationwide one.
                mNationwideSelected = false;

                mHealthCodeController.getAccountingTest();
            }
        }

        if(i == R.id.tv_nationwide_select){
            if(mHealthCodeController != null) {
                mTvNationwideSelect.setBackgroundResource(R.drawable.dthealthcode_green_bg);
                mTvNationwideSelect.setTextColor(Color.parseColor("#ffffff"));
                mTvCitySelect.setBackgroundResource(R.drawable.dthealthcode_green_borde_b);
                mTvCitySelect.setTextColor(Color.parseColor("#3FA5F9"));

                mTvBottomTip.setText(R.string.bottom_tip2);
                // Set to true so onResume calls getAccountingTestProvince until the city tab is
                // tapped again.
                mNationwideSelected = true;

                mHealthCodeController.getAccountingTestProvince();
            }
        }
    }
}
