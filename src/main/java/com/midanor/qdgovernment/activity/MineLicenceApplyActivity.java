/*
 * Shows a form that requests authorization for another person or unit to use either one licence or
 * one data item, with the mode taken from the enum stored under "pushType". Tapping the name field
 * opens a selection screen for a result, and onActivityResult keeps the chosen model. Two date
 * pickers fill the start and end strings. Submit checks the selection, the authorised name and the
 * ID number. It then builds a string map from the chosen item, the current user's stored profile
 * and the form values, and sends it through the controller call for the mode. Touches outside a
 * focused text field hide the keyboard.
 */
package com.midanor.qdgovernment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.DateUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MineBlockChainDataInfo;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.utils.MineBlockChain;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.MineActivityController;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MineLicenceApplyActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitleName;
    private TextView mTvName;
    private TextInputEditText mEtAuth;
    private TextInputEditText mEtNumber;
    private TextInputEditText mEtCount;
    private TextView mTvSubmit;
    private TextView mTvDate;
    private TextView mTvDate1;
    private TextView mTvRight;

    private MineActivityController mMineActivityController;

    private TimePickerView mStartTimePicker;
    private TimePickerView mEndTimePicker;

    /**
     * Null until a date is picked, then the picker's day string plus " 00:00:00"; an unpicked date
     * is submitted as "".
     */
    private String mAuthStart;
    private String mAuthEnd;
    String TAG = "MineLicenceApplyActivity";

    /**
     * The chosen data item, used only in data mode; it stays null until a selection comes back,
     * and submit refuses while it is null.
     */
    private MineBlockChainDataInfo.BlockChainDataModel currentDataModel;

    /**
     * The chosen licence, used only in licence mode, with the same null rule as the data item
     * above.
     */
    private MineLicenceListData.LicenceItemModel currentLicenceModel;


    /**
     * The mode, which decides the titles, the selection screen, the validation, the request keys
     * and the controller call.
     */
    private MineBlockChain.MineBlockChainType mType;


    @Override
    protected void findView() {
        initDefaultTitle();
        mTvTitleName = findViewById(R.id.tv_title_name);
        mTvName = findViewById(R.id.tv_name);
        mEtAuth = findViewById(R.id.et_auth);
        mEtNumber = findViewById(R.id.et_number);
        mEtCount = findViewById(R.id.et_count);
        mTvSubmit = findViewById(R.id.tv_submit);
        mTvDate = findViewById(R.id.tv_date);
        mTvDate1 = findViewById(R.id.tv_date1);
        mTvRight = findViewById(R.id.tv_right);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mMineActivityController = new MineActivityController(this);
        // Throws if the activity is started without extras; the cast expects the enum that the
        // launching screen stored as a serializable extra.
        mType = (MineBlockChain.MineBlockChainType) Objects.requireNonNull(getIntent().getExtras()).getSerializable("pushType");

        if (mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_LICENCE) {
            setTitle("证照授权");
            mTvTitleName.setText("证照名称");
            mTvName.setHint("选择需要授权的证照");
        } else {
            mTvTitleName.setText("信息名称");
            setTitle("信息授权");
            mTvName.setHint("选择需要授权的信息");
        }

        // The right-hand title button opens the list of submitted applications.
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("申请列表");
        mTvRight.setTextColor(getResources().getColor(R.color.black_333));
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_licence_apply;
    }

    @Override
    protected void initListener() {
        mTvName.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mTvDate1.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_name) {

            // Both selection screens start with request code 0 and an empty bundle;
            // onActivityResult reads the result without checking that code.
            if (mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA) {
                Intent intent1 = new Intent(this, MineSelectBlockChaniAuthDataActivity.class);
                Bundle bundle = new Bundle();
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 0);
            } else {
                Intent intent1 = new Intent(this, MineSelectLicenceAuthActivity.class);
                Bundle bundle = new Bundle();
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 0);
            }


        } else if (id == R.id.tv_date) {
            showStartTimePicker();
        } else if (id == R.id.tv_date1) {
            showEndTimePicker();
        } else if (id == R.id.tv_submit) {

            // The checks run in a fixed order: the selected item, then the authorised name, then
            // the ID number. The first failure shows a toast and stops, while count and dates stay
            // optional.
            if (mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA) {
                if (currentDataModel == null) {
                    Tools.showToast("请先选择需要授权的数据！");
                    return;
                }
            } else {
                if (currentLicenceModel == null) {
                    Tools.showToast("请先选择需要授权的证照！");
                    return;
                }
            }

            if (TextUtils.isEmpty(mEtAuth.getText())) {
                Tools.showToast("请输入授权人或单位！");
                return;
            }

            if (TextUtils.isEmpty(mEtNumber.getText())) {
                Tools.showToast("请输入证件号码！");
                return;
            }

            String ownerName = SharedPreferencesUtil.getString("user_original_name", "");
            String ownerId = SharedPreferencesUtil.getString("user_id", "");
            String ownerTel = SharedPreferencesUtil.getString("phone", "");
            String ownerIdCard = SharedPreferencesUtil.getString("id_original_number", "");

            // The name and number are known to be non-empty from the checks above; an empty count
            // is sent as "".
            String authName = Objects.requireNonNull(mEtAuth.getText()).toString();
            String authId = Objects.requireNonNull(mEtNumber.getText()).toString();
            String authCount = Objects.requireNonNull(mEtCount.getText()).toString();
            String startTime = mAuthStart == null ? "" : mAuthStart;
            String endTime = mAuthEnd == null ? "" : mAuthEnd;

            Map<String, String> requestMap = new HashMap<>();

            // Item keys depend on the mode: data sends four fields (id, name, code, uid), while a
            // licence sends three (id, name, code).
            if (mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA) {
                requestMap.put("dataId", currentDataModel.getId());
                requestMap.put("dataName", currentDataModel.getDataName());
                requestMap.put("dataCode", currentDataModel.getDataCode());
                requestMap.put("dataUid", currentDataModel.getDataUid());
            } else {
                requestMap.put("licenseId", currentLicenceModel.getId());
                requestMap.put("licenseName", currentLicenceModel.getLicenseName());
                requestMap.put("licenseCode", currentLicenceModel.getLicenseCode());
            }


            // The owner fields come from shared preferences and default to "" when a key is
            // missing.
            requestMap.put("responsibleUserId", ownerId);
            requestMap.put("responsibleUserName", ownerName);
            requestMap.put("responsibleUserPhone", ownerTel);
            requestMap.put("responsibleUserIdCode", ownerIdCard);
            requestMap.put("authorizationUserName", authName);
            requestMap.put("authorizationUserIdCode", authId);
            requestMap.put("authorizationStartTime", startTime);
            requestMap.put("authorizationEndTime", endTime);
            requestMap.put("authorizationCount", authCount);

            // The same mode test as above picks the endpoint, so the map keys and the call always
            // match.
            if (mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA) {
                mMineActivityController.sendBlockChainAuthorization(requestMap);
            } else {
                mMineActivityController.sendLicenseAuthorization(requestMap);
            }


        } else if (id == R.id.tv_right) {
            Log.e(TAG, "onClick: 点击右侧");
            // Forwards the current mode so the list screen loads the same kind of application.
            Intent intent1 = new Intent(this, MineLicenceApplyListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pushType", mType);
            intent1.putExtras(bundle);
            startActivity(intent1);

        } else {
            Log.e(TAG, "onClick: ");
        }
    }

    /**
     * Only success gives feedback here; a failed response shows nothing.
     */
    public void setData(BaseResp baseResp) {
        if (baseResp.isSuccess()) {
            Tools.showToast("提交成功！");
        }
    }

    /**
     * Builds a new picker on each tap, allowing year, month and day only, from today up to 31
     * December 2050 (Calendar months count from zero, so 11 is December). A picked day S sets
     * mAuthStart to S + " 00:00:00" and shows S in the field.
     */
    private void showStartTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR),
                startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH));
        endDate.set(2050, 11, 31);
        mStartTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String selectTime = DateUtil.getDay(date);
                mAuthStart = selectTime + " 00:00:00";
                mTvDate.setText(selectTime);
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLineSpacingMultiplier(3f)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(14)
                .setDate(selectedDate)
                .setOutSideCancelable(true)
                .build();
        mStartTimePicker.show();
    }

    /**
     * Same range and layout as the start picker, but it writes mAuthEnd and the second date field.
     */
    private void showEndTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR),
                startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH));
        endDate.set(2050, 11, 31);
        mEndTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String selectTime = DateUtil.getDay(date);
                mAuthEnd = selectTime + " 00:00:00";
                mTvDate1.setText(selectTime);
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLineSpacingMultiplier(3f)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(14)
                .setDate(selectedDate)
                .setOutSideCancelable(true)
                .build();
        mEndTimePicker.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * A null intent, for example when the selection screen closes without a result, leaves the
     * current choice unchanged. The extra key read depends on the mode, and these key spellings
     * must match what the selection screens put.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        if (mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_LICENCE) {
            if (data.getSerializableExtra("licenceModel") != null) {
                MineLicenceListData.LicenceItemModel licenceModel = (MineLicenceListData.LicenceItemModel) data.getSerializableExtra("licenceModel");
                mTvName.setText(licenceModel.getLicenseName());
                currentLicenceModel = licenceModel;
            }
        } else {
            if (data.getSerializableExtra("blockChaniModel") != null) {
                MineBlockChainDataInfo.BlockChainDataModel blockChainDataModel = (MineBlockChainDataInfo.BlockChainDataModel) data.getSerializableExtra("blockChaniModel");
                mTvName.setText(blockChainDataModel.getDataName());
                currentDataModel = blockChainDataModel;
            }
        }

    }

    /**
     * On each ACTION_DOWN, a focused text field loses the keyboard when the touch falls outside
     * it; the event still goes to super, so the tapped view still gets its click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Compares the touch point with the field's bounds in window coordinates, using strict
     * inequalities, so a touch exactly on an edge counts as outside. Example: a field at left 40
     * with width 200 has right 240, so x = 250 returns true and hides the keyboard, while x = 100
     * with y inside returns false. A focused view that is not an EditText always returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
//获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }

        return false;
    }


    /**
     * A null token means there is no window to act on, so nothing is hidden; HIDE_NOT_ALWAYS does
     * not hide a keyboard the user opened explicitly.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
