/*
 * Handles the form for adding or editing a postal address. getIntentData reads the extras, where
 * "classname" selects the mode; initView pre-fills the form in update mode and asks
 * EditAddressController for region data. initCity turns the returned CityLocationInfo into
 * parallel code and name lists. showPickerView feeds those lists to a three-level province, city
 * and district picker, and a selection sets the names and codes that are saved. saveAddress
 * validates the inputs, copies them into a single reused AddAddress body, and calls the
 * controller's add or update method depending on the mode.
 */
package com.midanor.dtaddress.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dtbigkoo.pickerview.builder.OptionsPickerBuilder;
import com.dtbigkoo.pickerview.listener.OnOptionsSelectListener;
import com.dtbigkoo.pickerview.view.OptionsPickerView;
import com.midanor.dtaddress.R;
import com.midanor.dtaddress.controller.EditAddressController;
import com.midanor.dtaddress.view.MaxLengthWatcher;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.CityLocationInfo;
import com.midanor.dtdataengine.body.AddAddress;

import java.util.ArrayList;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvBack;
    private TextView tvRight;
    private EditText etUserName;
    private EditText etPhone;
    private TextView tvShengShiXian;
    private LinearLayout rlShengShiXian;
    private EditText etStreet;
    private LinearLayout rlStreet;
    private EditText postCode;
    private EditText etAddress;
    private AppCompatCheckBox mySwitch;
    private TextView tvNum;

    /**
     * This is 1 when the default switch is on and 0 otherwise. It starts from the "isDefault"
     * extra and is sent as the string "1" or "0".
     */
    private int isDefault;
    /**
     * These three codes are static, so every instance of this activity shares them. They are set
     * from the extras in update mode or from a picker selection.
     */
    private static String provinceCode;
    private static String cityCode;
    private static String regionCode;
    /**
     * Only the update branch of saveAddress sends this value.
     */
    private String address_id;
    /**
     * Created once in initView; each save overwrites its fields before sending.
     */
    private AddAddress mAddAddress;
    private OptionsPickerView mCityPickerView;
    private EditAddressController mEditAddressController;
    /**
     * This holds "addAddress" or "updateAddress". Any other value, including null, sets no title,
     * and saving then takes the update branch.
     */
    private String addOrUpdateAddr;
    private String userName;
    private String userPhone;
    private String province;
    private String userStreet;
    private String userPostcode;
    private String userAddress;
    private String city;
    /**
     * The six region lists below are parallel: index i in the province lists matches entry i of
     * each nested city list, and [i][j] of the city lists matches district list [i][j].
     */
    private ArrayList<String> mProvinceCodes = new ArrayList<>();
    private ArrayList<String> mProvinceNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> mCityCodes = new ArrayList<>();
    private ArrayList<ArrayList<String>> mListCityName = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mDistrictCodes = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mListAreaName = new ArrayList<>();
    /**
     * Defaults to "" when the extra is missing, while the other address strings become null.
     */
    private String district;

    @Override
    public int initLayout() {
        return R.layout.dtaddress_activity_edit_address;
    }

    @Override
    protected void findView() {
        ivBack = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        tvBack = findViewById(R.id.tv_rightOfLeft);
        tvRight = findViewById(R.id.tv_right);

        etUserName = findViewById(R.id.et_user_name);
        etPhone = findViewById(R.id.et_phone);
        tvShengShiXian = findViewById(R.id.tv_sheng_shi_xian);
        rlShengShiXian = findViewById(R.id.rl_sheng_shi_xian);
        etStreet = findViewById(R.id.et_street);
        rlStreet = findViewById(R.id.rl_street);
        postCode = findViewById(R.id.tv_postcode);
        etAddress = findViewById(R.id.et_address);
        mySwitch = findViewById(R.id.mySwitch);
        tvNum = findViewById(R.id.tv_number);

    }

    @Override
    protected void initView(Bundle savedInsanceState) {
        // The right-hand title-bar text is turned into the save button, and onClick routes it to
        // saveAddress.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        tvRight.setTextColor(Color.parseColor("#1677ff"));
        // Intent data must be read first, because the update-mode pre-fill below uses the fields
        // it sets.
        getIntentData();
        mAddAddress = new AddAddress();

        if ("updateAddress".equals(addOrUpdateAddr)) {
            tvTitle.setText("修改地址");
            etUserName.setText(userName);
            etPhone.setText(userPhone);
            // The three names are joined with no separator; for example, province "A", city "B"
            // and district "" display as "AB".
            tvShengShiXian.setText(province + city + district);
            postCode.setText(userPostcode);
            etAddress.setText(userAddress);
            // Only the value 1 turns the switch on; any other value leaves it off.
            if (1 == isDefault) {
                mySwitch.setChecked(true);
            } else {
                mySwitch.setChecked(false);
            }

        } else if ("addAddress".equals(addOrUpdateAddr)) {
            tvTitle.setText("新增地址");
        }

        etUserName.setSelected(true);
        mEditAddressController = new EditAddressController(this);
        // The region lists, and therefore the picker, stay empty until initCity receives region
        // data; the request here passes the code "000000".
        mEditAddressController.getAllCity("000000");
        // setFilters replaces any filters already on the view, so only the emoji filter applies to
        // these two fields afterwards.
        etAddress.setFilters(new InputFilter[]{Tools.getInputFilterForEmoji()});
        etUserName.setFilters(new InputFilter[]{Tools.getInputFilterForEmoji()});
    }

    @Override
    protected void initListener() {
        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
            }
        });
        rlShengShiXian.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // The watcher is given the limit 120 and the counter view tvNum for the detail-address
        // field.
        etAddress.addTextChangedListener(new MaxLengthWatcher(120, etAddress, tvNum));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back text and the back icon both close the screen without saving.
        if (id == R.id.tv_rightOfLeft || id == R.id.iv_left) {
            finish();
        } else if (id == R.id.rl_sheng_shi_xian) {
            showPickerView();
        } else if (id == R.id.tv_right) {
            saveAddress();
        }
    }

    private void saveAddress() {
        // Field values are read at save time. The checks below run in order, and the first failure
        // shows its toast and stops the save.
        userName = etUserName.getText().toString();
        userPhone = etPhone.getText().toString();
        userStreet = etStreet.getText().toString();
        userPostcode = postCode.getText().toString();
        userAddress = etAddress.getText().toString();

        // province is null or empty when the extras supplied none and nothing was picked, so in
        // add mode a region must be chosen before saving.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPhone) || TextUtils.isEmpty(province)) {
            Tools.showToast("请填写完整邮寄地址");
        } else if (userAddress.length() < 5) {
            Tools.showToast("详细地址过于简单，请重新输入");
        } else if (!RegExUtil.isPhoneNumber(userPhone)) {
            Tools.showToast("您输入的手机号格式不对，请重新输入");
        } else if (!RegExUtil.isPostCode(userPostcode)) {
            Tools.showToast("您输入的邮编格式不对，请重新输入");
        } else {
            // A missing token is sent as an empty string.
            mAddAddress.setToken(SharedPreferencesUtil.getString("access_token", ""));
            mAddAddress.setReceiverName(userName);
            mAddAddress.setMobile(userPhone);
            mAddAddress.setZipCode(userPostcode);
            mAddAddress.setDetails(userAddress);
            mAddAddress.setProvince(province);
            mAddAddress.setProvinceCode(provinceCode);
            mAddAddress.setCity(city);
            mAddAddress.setCityCode(cityCode);
            mAddAddress.setDistrict(district);
            mAddAddress.setDistrictCode(regionCode);
            // The street is always sent as an empty string.
            mAddAddress.setStreet("");
            // Concatenating with "" turns the int into text, so 1 becomes "1".
            mAddAddress.setIsDefault(isDefault + "");

            // Only the exact string "addAddress" creates a new address; every other mode updates
            // the one identified by address_id.
            if ("addAddress".equals(addOrUpdateAddr)) {
                mEditAddressController.addAddress(mAddAddress);
            } else {
                mAddAddress.setId(address_id);
                mEditAddressController.updateAddress(mAddAddress);
            }
        }
    }

    public void getIntentData() {
        Intent intent = getIntent();
        // With no extras every field keeps its default, so the mode is null and the form opens
        // empty.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        addOrUpdateAddr = bundle.getString("classname");
        address_id = bundle.getString("address_id");
        userName = bundle.getString("user_name");
        userPhone = bundle.getString("user_phone");
        province = bundle.getString("province");
        provinceCode = bundle.getString("provinceCode");
        city = bundle.getString("city");
        cityCode = bundle.getString("cityCode");
        district = bundle.getString("district", "");
        regionCode = bundle.getString("districtCode");
        userStreet = bundle.getString("user_street");
        userPostcode = bundle.getString("user_postcode");
        userAddress = bundle.getString("user_address");
        // The default switch is off unless the extras say otherwise.
        isDefault = bundle.getInt("isDefault", 0);
    }

    private void showPickerView() {
        // The soft keyboard is hidden first if it is showing.
        if (Tools.isShow(this)) {
            Tools.hideSoft(this);
        }
        //弹出选择地址编辑框控制代码===================================================
        mCityPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Codes and names share indices: mProvinceCodes with mProvinceNames, mCityCodes with
                // mListCityName, and mDistrictCodes with mListAreaName.
                province = mProvinceNames.get(options1);
                provinceCode = mProvinceCodes.get(options1);
                cityCode = mCityCodes.get(options1).get(options2);
                city = mListCityName.get(options1).get(options2);
                // Provinces or cities without children get "" placeholders in initCity, so every
                // index the picker can return exists and gives empty strings instead of throwing.
                regionCode = mDistrictCodes.get(options1).get(options2).get(options3);
                district = mListAreaName.get(options1).get(options2).get(options3);
                tvShengShiXian.setText(province + city + district);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.parseColor("#1677ff")) //设置选中项文字颜色
                .setCancelColor(Color.parseColor("#a2a2a2"))
                .setSubmitColor(Color.parseColor("#1677ff"))
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                .setOutSideCancelable(false)
                .build();
        // When no region data has loaded yet, the picker is built but not shown, so tapping the
        // region row does nothing.
        if(mProvinceNames.isEmpty() && mListCityName.isEmpty() && mListAreaName.isEmpty()){
            return;
        }
        // The three name lists are passed as linked levels, so the options shown at levels two and
        // three follow the selection above them.
        mCityPickerView.setPicker(mProvinceNames, mListCityName, mListAreaName);
        mCityPickerView.show();
    }

    @Override
    public void onBackPressed() {
        // An open picker is dismissed first; the default back handling then runs in every case.
        if (mCityPickerView != null && mCityPickerView.isShowing()) {
            mCityPickerView.dismiss();
        }
        super.onBackPressed();
    }


    /**
     * This rebuilds every region list from the tree. Example: a province with 2 cities of 3
     * districts each gives mCityCodes.get(i) of size 2 and mDistrictCodes.get(i) holding two lists
     * of 3; a province with no children gets one "" city holding one "" district.
     */
    public void initCity(CityLocationInfo allLocationData) {
        mProvinceCodes.clear();
        mCityCodes.clear();
        mDistrictCodes.clear();
        mProvinceNames.clear();
        mListCityName.clear();
        mListAreaName.clear();

        ArrayList<String> provinceCodes = new ArrayList<>();
        ArrayList<String> provinceNames = new ArrayList<>();
        for (int i = 0; i < allLocationData.getData().getChildren().size(); i++) {
            String code = allLocationData.getData().getChildren().get(i).getCode();
            String name = allLocationData.getData().getChildren().get(i).getText();
            provinceCodes.add(code);
            provinceNames.add(name);
        }
        // The province lists are replaced with new objects rather than filled in place, so the
        // clear calls above matter only for the nested lists.
        mProvinceCodes = provinceCodes;
        mProvinceNames = provinceNames;

        for (int i = 0; i < allLocationData.getData().getChildren().size(); i++) {
            ArrayList<String> cityCodes = new ArrayList<>();
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> districtCodes = new ArrayList<>();
            ArrayList<ArrayList<String>> districtNames = new ArrayList<>();
            // A null child list means a province with no cities; the else branch keeps the nesting
            // depth with placeholders.
            if (allLocationData.getData().getChildren().get(i).getChildren() != null) {
                for (int j = 0; j < allLocationData.getData().getChildren().get(i).getChildren().size(); j++) {
                    String code = allLocationData.getData().getChildren().get(i).getChildren().get(j).getCode();
                    String name = allLocationData.getData().getChildren().get(i).getChildren().get(j).getText();
                    cityCodes.add(code);
                    cityNames.add(name);
                    ArrayList<String> cityDistrictCodes = new ArrayList<>();
                    ArrayList<String> cityDistrictNames = new ArrayList<>();
                    if (allLocationData.getData().getChildren().get(i).getChildren().get(j).getChildren() != null) {
                        for (int k = 0; k < allLocationData.getData().getChildren().get(i).getChildren().get(j).getChildren().size(); k++) {
                            String districtCode = allLocationData.getData().getChildren().get(i).getChildren().get(j).getChildren().get(k).getCode();
                            String districtName = allLocationData.getData().getChildren().get(i).getChildren().get(j).getChildren().get(k).getText();
                            cityDistrictCodes.add(districtCode);
                            cityDistrictNames.add(districtName);
                        }
                    } else {
                        // A city with no districts gets a single "" entry, so level three is never
                        // empty.
                        cityDistrictCodes.add("");
                        cityDistrictNames.add("");
                    }
                    districtCodes.add(cityDistrictCodes);
                    districtNames.add(cityDistrictNames);
                }
            } else {
                cityCodes.add("");
                cityNames.add("");
                ArrayList<String> cityDistrictCodes = new ArrayList<>();
                cityDistrictCodes.add("");
                districtCodes.add(cityDistrictCodes);
                // In this branch one list serves as both the code and the name entry, each holding
                // a single "".
                districtNames.add(cityDistrictCodes);
            }
            // Appending once per province, in loop order, keeps index i aligned with the province
            // lists.
            mCityCodes.add(cityCodes);
            mListCityName.add(cityNames);
            mDistrictCodes.add(districtCodes);
            mListAreaName.add(districtNames);
        }
    }
}
