/*
 * Lets the user grant or close one operator's authorization. The intent extras choose the mode:
 * status "0" leaves the unit and both dates to be picked, while any other status shows the stored
 * unit and dates read-only and enables closing. The unit choices come from the controller's
 * getAuthUnitList, whose data arrives in initUnitList as two index-aligned lists of names and ids.
 * Picker results are written both to the fields that addAuth sends and to the text views. A
 * watcher on all four text views enables saving only while none of them is blank.
 */
package com.midanor.dtlegalauthorization.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dtbigkoo.pickerview.builder.OptionsPickerBuilder;
import com.dtbigkoo.pickerview.builder.TimePickerBuilder;
import com.dtbigkoo.pickerview.listener.OnOptionsSelectListener;
import com.dtbigkoo.pickerview.listener.OnTimeSelectListener;
import com.dtbigkoo.pickerview.view.OptionsPickerView;
import com.dtbigkoo.pickerview.view.TimePickerView;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.DateUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.kt.KTCommonInfo;
import com.midanor.dtdataengine.bean.kt.LegalInfoList;
import com.midanor.dtdataengine.body.kt.AuthOperator;
import com.midanor.dtdataengine.body.kt.DeleteOperator;
import com.midanor.dtlegalauthorization.R;
import com.midanor.dtlegalauthorization.controller.LegalAuthorizationManagerController;
import com.midanor.dtlegalauthorization.dialog.DeleteAuthorizationDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 授权管理界面
 */
public class AuthorizeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView mTvOperatorName;
    private LinearLayout mLlAuthUnit;
    private TextView mTvAuthUnit;
    private ImageView mIvChooseUnit;
    private LinearLayout mLlAuthStartTime;
    private TextView mTvStartTime;
    private LinearLayout mLlAuthEndTime;
    private TextView mTvEndTime;
    private TextView mTvSaveAuth;
    private String mUnitName;
    /**
     * Parallel to mUnitIdList: the name at index i belongs to the id at the same index, and the
     * position the picker selects reads both lists.
     */
    private List<String> mUnitNameList = new ArrayList<>();
    private List<String> mUnitIdList = new ArrayList<>();
    private TextView mTvCloseAuth;
    private String mAuthStatus;
    /**
     * Date strings taken from the intent or from DateUtil.getDay on a picked date; they are sent
     * unchanged in the AuthOperator body.
     */
    private String mAuthStart;
    private String mAuthEnd;
    private LegalAuthorizationManagerController mController;
    private TimePickerView mStartTimePicker;
    private TimePickerView mEndTimePicker;
    private OptionsPickerView mUnitPicker;
    /**
     * Starts as the intent's legalId and is replaced by the id of whichever unit is picked in the
     * unit picker.
     */
    private String mLegalId;
    private String mAccountId;
    private String mAuthId;
    private String mOperatorName;

    @Override
    protected int initLayout() {
        return R.layout.dtlegal_activity_authorize;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mTvOperatorName = findViewById(R.id.tv_operator_name);
        mLlAuthUnit = findViewById(R.id.ll_auth_unit);
        mTvAuthUnit = findViewById(R.id.tv_auth_unit);
        mIvChooseUnit = findViewById(R.id.iv_choose_unit);
        mLlAuthStartTime = findViewById(R.id.ll_auth_start_time);
        mTvStartTime = findViewById(R.id.tv_auth_start_time);
        mLlAuthEndTime = findViewById(R.id.ll_auth_end_time);
        mTvEndTime = findViewById(R.id.tv_auth_end_time);
        mTvSaveAuth = findViewById(R.id.tv_save_auth);
        mTvCloseAuth = findViewById(R.id.tv_close_auth);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("授权管理");
        mController = new LegalAuthorizationManagerController(this);
        // The unit list is requested before the intent is read; its result is only needed once the
        // user opens the unit picker.
        mController.getAuthUnitList();
        getIntentData();
    }

    private void getIntentData() {
        // Without extras nothing is set: the fields stay null and the save button keeps whatever
        // state the layout gives it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mOperatorName = getIntent().getExtras().getString("name");
            mAccountId = getIntent().getExtras().getString("accountId");
            mAuthStatus = getIntent().getExtras().getString("status");
            mLegalId = getIntent().getExtras().getString("legalId");
            // unitName, authStart and authEnd are displayed only in the non-"0" branch, but the
            // two dates also feed addAuth in either mode unless a picker replaces them.
            mUnitName = getIntent().getExtras().getString("unitName");
            mAuthStart = getIntent().getExtras().getString("authStart");
            mAuthEnd = getIntent().getExtras().getString("authEnd");
            mAuthId = getIntent().getExtras().getString("id");

            mTvOperatorName.setText(mOperatorName);
            // In status "0" only the unit row gets this class as its click listener; in other
            // statuses the row is non-clickable and never reaches onClick.
            if ("0".equals(mAuthStatus)) {//去完善授权
                mTvCloseAuth.setEnabled(false);
                mIvChooseUnit.setVisibility(View.VISIBLE);
                mLlAuthUnit.setClickable(true);
                mLlAuthUnit.setOnClickListener(this);
                mTvAuthUnit.setHint("请选择授权单位");
                mTvStartTime.setHint("请选择授权开始时间");
                mTvEndTime.setHint("请选择授权结束时间");
            } else {//关闭授权
                mTvCloseAuth.setEnabled(true);
                mIvChooseUnit.setVisibility(View.GONE);
                mLlAuthUnit.setClickable(false);
                // The check below sets the save button directly from the texts just filled in,
                // rather than depending on the watchers.
                mTvEndTime.setText(mAuthEnd);
                mTvAuthUnit.setText(mUnitName);
                mTvStartTime.setText(mAuthStart);
            }
            if (Tools.isEmpty(mTvAuthUnit.getText().toString().trim()) || Tools.isEmpty(mTvStartTime.getText().toString().trim()) ||
                    Tools.isEmpty(mTvEndTime.getText().toString().trim()) || Tools.isEmpty(mTvOperatorName.getText().toString().trim())) {
                mTvSaveAuth.setEnabled(false);
            } else {
                mTvSaveAuth.setEnabled(true);
            }
        }
    }

    @Override
    protected void initListener() {
        mLlAuthStartTime.setOnClickListener(this);
        mLlAuthEndTime.setOnClickListener(this);
        mTvSaveAuth.setOnClickListener(this);
        mTvCloseAuth.setOnClickListener(this);
        mTvOperatorName.addTextChangedListener(this);
        mTvAuthUnit.addTextChangedListener(this);
        mTvStartTime.addTextChangedListener(this);
        mTvEndTime.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_auth_unit) {  //选择授权单位
            showUnitPicker();
        } else if (id == R.id.ll_auth_start_time) {//选择授权开始时间
            showStartTimePicker();
        } else if (id == R.id.ll_auth_end_time) {//选择授权结束时间
            showEndTimePicker();
        } else if (id == R.id.tv_save_auth) {
            addAuth();
        } else if (id == R.id.tv_close_auth) {
            deleteAuth();
        }
    }

    /**
     * Rebuilds both lists from the response in one pass, keeping names and ids at the same
     * indices; a null or empty response leaves the previous lists untouched. For example, entries
     * A with id 1 and B with id 2 give [A, B] and [1, 2].
     */
    public void initUnitList(KTCommonInfo<List<LegalInfoList>> mDatas) {
        if (mDatas != null && mDatas.getData() != null && !mDatas.getData().isEmpty()) {
            mUnitNameList.clear();
            mUnitIdList.clear();
            for (int i = 0; i < mDatas.getData().size(); i++) {
                String enterpriseName = mDatas.getData().get(i).getEnterpriseName();
                String id = mDatas.getData().get(i).getId();
                mUnitIdList.add(id);
                mUnitNameList.add(enterpriseName);
            }
        }
    }

    /**
     * 选择授权单位
     */
    private void showUnitPicker() {
        // The picker is built anew on each tap, before the empty check below, so the toast path
        // returns without showing it; unlike the date pickers, tapping outside does not dismiss
        // it.
        mUnitPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the picked position in mUnitNameList; with the example lists [A, B]
                // and [1, 2], position 1 sets mUnitName to B and mLegalId to 2.
                if (!mUnitNameList.isEmpty()) {
                    mUnitName = mUnitNameList.get(options1);
                    mLegalId = mUnitIdList.get(options1);
                    mTvAuthUnit.setText(mUnitName);
                }
            }
        }).setTitleText("")
                .setDividerColor(Color.WHITE)
                .setTextColorCenter(Color.parseColor("#1677ff")) //设置选中项的颜色
                .setContentTextSize(14)
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(3)// 行间距倍数
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#616161"))
                .setBgColor(Color.WHITE)
                .setSubmitText("确定")
                .setSubmitColor(Color.parseColor("#1677ff"))
                .build();

        // When no units have loaded, a toast asks the user to add legal-person information first,
        // and the picker is not shown.
        if (mUnitNameList.isEmpty()) {
            Tools.showToast("暂无可选授权单位，请先添加法人信息");
            return;
        }
        mUnitPicker.setPicker(mUnitNameList);
        mUnitPicker.show();
    }


    /**
     * 选择授权开始时间
     */
    private void showStartTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so the range starts on 1 January of the current year and
        // ends on 31 December 2050; set keeps the current time of day in both.
        startDate.set(startDate.get(Calendar.YEAR), 0, 1);
        endDate.set(2050, 11, 31);
        // Only the year, month and day columns are shown, per the type array, and the wheel opens
        // on today; the picked date becomes mAuthStart and the start text, which triggers the
        // save-button check.
        mStartTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = DateUtil.getDay(date);
                mAuthStart = time;
                mTvStartTime.setText(time);
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDividerColor(getResources().getColor(R.color.grey_e2e2))
                .setTextColorCenter(getResources().getColor(R.color.app_main_color3))
                .setCancelColor(getResources().getColor(R.color.blue_616161))
                .setSubmitColor(getResources().getColor(R.color.app_main_color3))
                .setLineSpacingMultiplier(3)// 行间距倍数
                .setCancelText("取消") //取消按钮文字
                .setSubmitText("确定") //确认按钮文字
                .setContentTextSize(14)//滚轮文字大小
                .setDate(selectedDate)//如果不设置或无效，则使用当前的时间
                .setOutSideCancelable(true)
                .build();
        mStartTimePicker.show();
    }

    /**
     * 选择授权结束时间
     */
    private void showEndTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Same range and layout as the start picker; only the field and the text view it fills
        // differ.
        startDate.set(startDate.get(Calendar.YEAR), 0, 1);
        endDate.set(2050, 11, 31);
        mEndTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = DateUtil.getDay(date);
                mAuthEnd = time;
                mTvEndTime.setText(time);
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDividerColor(getResources().getColor(R.color.grey_e2e2))
                .setTextColorCenter(getResources().getColor(R.color.app_main_color3))
                .setCancelColor(getResources().getColor(R.color.blue_616161))
                .setSubmitColor(getResources().getColor(R.color.app_main_color3))
                .setLineSpacingMultiplier(3)// 行间距倍数
                .setCancelText("取消") //取消按钮文字
                .setSubmitText("确定") //确认按钮文字
                .setContentTextSize(14)//滚轮文字大小
                .setDate(selectedDate)//如果不设置或无效，则使用当前的时间
                .setOutSideCancelable(true)
                .build();
        mEndTimePicker.show();
    }

    //经办人授权
    private void addAuth() {
        // Sends whatever the fields hold now: the token, the unit id, the intent's account and
        // authorization ids, and the two date strings.
        AuthOperator authOperator = new AuthOperator(SharedPreferencesUtil.getToken(), mLegalId, mAccountId,
                mAuthStart, mAuthEnd, mAuthId);
        mController.authOperator(authOperator);
    }

    //关闭授权
    private void deleteAuth() {
        // Nothing is sent unless the user confirms; the request uses the token and the
        // authorization id from the intent.
        DeleteAuthorizationDialog authorizationDialog = new DeleteAuthorizationDialog(this);
        authorizationDialog.setContent("关闭授权后，经办人权限将被收回，确定关闭吗？");
        authorizationDialog.setOnConfirmClickListener(new DeleteAuthorizationDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                DeleteOperator deleteOperator = new DeleteOperator(SharedPreferencesUtil.getToken(), mAuthId);
                mController.deleteAuth(deleteOperator);
            }
        });
        authorizationDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by all four watched text views; saving stays disabled while any of unit, start,
        // end or operator name is blank after trimming.
        if (Tools.isEmpty(mTvAuthUnit.getText().toString().trim()) || Tools.isEmpty(mTvStartTime.getText().toString().trim()) ||
                Tools.isEmpty(mTvEndTime.getText().toString().trim()) || Tools.isEmpty(mTvOperatorName.getText().toString().trim())) {
            mTvSaveAuth.setEnabled(false);
        } else {
            mTvSaveAuth.setEnabled(true);
        }
    }
}
