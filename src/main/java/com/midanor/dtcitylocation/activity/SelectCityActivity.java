/*
 * Shows a list of cities and returns the chosen city's name and code to the caller as an activity
 * result. initView fills the current-location header from the location permission and a stored
 * name, and binds CityAdapter to mCityList. It then asks CityLocationController for code "370200".
 * The list stays empty until initCityLocation is given data. A tap stores the row position and
 * derives a display name. When the caller passed class "HomeFragment", the name and code are also
 * saved to shared preferences before finishing.
 */
package com.midanor.dtcitylocation.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcitylocation.R;
import com.midanor.dtcitylocation.adapter.CityAdapter;
import com.midanor.dtcitylocation.controller.CityLocationController;
import com.midanor.dtdataengine.bean.CityLocationInfo;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换城市：城市列表
 */

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * When the caller passes this value as the "requestCode" extra, initView restores the last
     * tapped row from preferences instead of highlighting row 0.
     */
    public static final int PICK_SIMPLE_LOCATION_CODE = 10086;
    private ImageView ivBack;
    private TextView tvTitle, tvCurrentLocation;
    private ListView lvCity;
    private CityLocationController mCityLocationController;
    /**
     * The same list object is handed to CityAdapter, so initCityLocation must change it in place
     * for notifyDataSetChanged to show the new rows.
     */
    private List<CityLocationInfo.DataBean.ChildrenBeanXX> mCityList = new ArrayList<>();
    private CityAdapter cityAdapter;
    private String cityCode, locationName;
    private int mRequestCode;
    /**
     * Defaults to 0, so the first row is highlighted unless a stored position is restored.
     */
    private int mCityPosition;
    private String mClassName;


    @Override
    public int initLayout() {
        return R.layout.dtcitylocation_activity_city_location;
    }

    @Override
    protected void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCurrentLocation = (TextView) findViewById(R.id.tv_current_location);
        lvCity = (ListView) findViewById(R.id.lv_city);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        boolean hasLocationPermission = AndPermission.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        tvTitle.setText("站点切换");
        // Without coarse location permission the stored name is ignored and the header shows that
        // location is not enabled.
        if (hasLocationPermission) {
            String currentLocation = SharedPreferencesUtil.getString("locationName", "青岛市");
            if (currentLocation.equals("青岛市")){
                tvCurrentLocation.setText("当前定位：青岛市");
            }else {
                tvCurrentLocation.setText("当前定位：" + currentLocation);
            }
        } else {
            tvCurrentLocation.setText("定位未开通");
        }
        cityAdapter = new CityAdapter(SelectCityActivity.this, mCityList);
        lvCity.setAdapter(cityAdapter);
        mCityLocationController = new CityLocationController(SelectCityActivity.this);
        // The adapter is already bound to the empty list, so rows appear only after
        // initCityLocation copies the result in.
        mCityLocationController.getLocation("370200", false);
        mRequestCode = getIntent().getIntExtra("requestCode", 0);
        mClassName = getIntent().getStringExtra("class");

        if (mRequestCode == PICK_SIMPLE_LOCATION_CODE) {
            mCityPosition = SharedPreferencesUtil.getInt("cityPosition", 0);
        }
        // The selection can be set before any rows exist, because CityAdapter only compares it
        // against positions during getView.
        cityAdapter.setSelectedPosition(mCityPosition);
    }

    @Override
    protected void initListener() {
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCityPosition = position;
                // The position is saved on every tap, and initView reads it back on the next
                // PICK_SIMPLE_LOCATION_CODE launch.
                SharedPreferencesUtil.putInt("cityPosition", mCityPosition);
                String cityNamewithXZ = mCityList.get(position).getText();
                // Names containing "本级" keep only their first three characters. For example, a
                // six-character name becomes its first three. substring throws if such a text is
                // shorter than three characters.
                if (cityNamewithXZ.contains("本级")) {
                    locationName = cityNamewithXZ.substring(0, 3);
                } else {
                    locationName = cityNamewithXZ;
                }
                cityCode = mCityList.get(position).getCode();
                // Only the "HomeFragment" caller gets the choice persisted. Every other caller
                // receives just the result intent.
                if (!Tools.isEmpty(mClassName) && "HomeFragment".equals(mClassName)) {
                    backActivity(locationName, cityCode);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("locationName", locationName);
                    intent.putExtra("cityCode", cityCode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        ivBack.setOnClickListener(this);
    }

    /**
     * Returns the same extras as the other branch and also writes them under "locationName" and
     * "cityCode". initView reads "locationName" back on the next open.
     */
    private void backActivity(String cityName, String cityCode) {
        Intent intent = new Intent();
        intent.putExtra("locationName", cityName);
        intent.putExtra("cityCode", cityCode);
        setResult(RESULT_OK, intent);

        Log.d("TTT", "TTT------>" + "locationName" + cityName);
        SharedPreferencesUtil.putString("locationName", cityName);
        SharedPreferencesUtil.putString("cityCode", cityCode);
        finish();
    }


    /**
     * Returns without touching the current rows if any level of the response is null. Otherwise it
     * replaces the list contents with the response's children in order.
     */
    public void initCityLocation(CityLocationInfo locationData) {
        if (locationData == null || locationData.getData() == null || locationData.getData().getChildren() == null) {
            return;
        }
        mCityList.clear();
        int size = locationData.getData().getChildren().size();
        for (int i = 0; i < size; i++) {
            mCityList.add(locationData.getData().getChildren().get(i));
        }
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Only ivBack is registered with this listener, so any click here closes the screen without
     * setting a result.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
