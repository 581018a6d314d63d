/*
 * Shows one card's health QR code with its colour status, plus the user's name and ID,
 * nucleic-acid test state, area-visit check, a grid of other cards and vaccination records. Each
 * onResume reloads the name strings from preferences and asks HealthCodeController for the card
 * list, the test result, the inoculation records and a new QR code. The responses are applied
 * through the public set methods, which update the views. A 60-second CountDownTimer, started only
 * after a QR code is shown, requests the next code when it ends. Tapping a grid card either
 * switches which card's code is shown or opens the card elsewhere.
 */
package com.midanor.dthealthcode.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.CardManager;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.HealthCodeVaccineModel;
import com.midanor.dtdataengine.resp.AccountingTestResp;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.HealthCodeAdapter;
import com.midanor.dthealthcode.adapter.HealthCodeQueryAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewHealthQrCodeActivity extends BaseActivity implements HealthCodeAdapter.OnQrCodeItemClick, View.OnClickListener {

    /**
     * Passed to fetchCardList on each resume; the item grid is also laid out in 5 columns.
     */
    private static final int PAGE_SIZE = 5;
    private TextView mTvQrName;
    private String mQrFrom;
    private TextView mTvQrStatus;
    private LinearLayout mLlQrBorder;
    private ImageView mIvQr;
    private ImageView mIvTopLeft;
    private TextView mTvQrVaccine;
    private TextView mTvUserName;
    private String mQrName;
    private TextView mTvIdCode;
    private RecyclerView mRvHealthCodeItems;
    private RecyclerView mRvHealthCodeLists;
    private HealthCodeController mHealthCodeController;
    /**
     * These start as two separate empty lists, but setData makes both refer to the same fetched
     * list, so positions reported by the grid also index mList.
     */
    private List<Map<String, String>> mList = new ArrayList<>();
    private List<Map<String, String>> showList = new ArrayList<>();
    private HealthCodeAdapter mHealthCodeAdapter;
    /**
     * Sign of the card whose QR code is requested by getQrCode; it comes from the intent extras or
     * from a tapped grid item whose displayCode is "1".
     */
    private String mCardSign;
    private ImageView mIvPwdShow;
    private String mUserOriginalName;
    private String mCardOriginalSign;
    private String mUserName;
    private String mQrIdCard;
    private HealthCodeQueryAdapter healthCodeQueryAdapter;
    private CountDownTimer mTimer;
    private LinearLayout mLlCheck;
    private LinearLayout mLlTesting;
    private ImageView mIv7D;
    private TextView mTvStateDate;
    private LinearLayout mLlAreaCheckDefault;
    private LinearLayout mLlAreaCheckOk;
    private TextView mTvAreaCheckContent;

    @Override
    protected int initLayout() {
        return R.layout.activity_new_health_qr_code;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mTvQrName = findViewById(R.id.tv_qr_name);
        mTvQrStatus = findViewById(R.id.tv_qr_status);
        mLlQrBorder = findViewById(R.id.ll_border);
        mIvQr = findViewById(R.id.iv_qr);
        mIvTopLeft = findViewById(R.id.iv_top_left);
        mTvQrVaccine = findViewById(R.id.tv_vaccine);
        mTvUserName = findViewById(R.id.tv_user_name);
        mIvPwdShow = findViewById(R.id.iv_qrShow_password);
        mTvIdCode = findViewById(R.id.tv_idCard);
        mRvHealthCodeItems = findViewById(R.id.newRv_health_code_items);
        mRvHealthCodeLists = findViewById(R.id.newRv_health_code_list);
        mLlCheck = findViewById(R.id.ll_check);
        mLlTesting = findViewById(R.id.ll_testing);
        mIv7D = findViewById(R.id.iv_7d);
        mTvStateDate = findViewById(R.id.tv_state_date);
        mLlAreaCheckDefault = findViewById(R.id.ll_area_check_default);
        mLlAreaCheckOk = findViewById(R.id.ll_area_check_ok);
        mTvAreaCheckContent = findViewById(R.id.tv_area_check_content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("一码通城");
        // The controller, the intent data and mTimer are all set up here, before onResume issues
        // any request, because getQrCode uses both mTimer and mCardSign.
        mHealthCodeController = new HealthCodeController(this);
        getIntentData();
        initCountDownTimer();
        // The adapter starts with the empty showList; setData later gives it the fetched list.
        mHealthCodeAdapter = new HealthCodeAdapter(showList, this);
        mRvHealthCodeItems.setLayoutManager(new GridLayoutManager(this, 5));
        mRvHealthCodeItems.setAdapter(mHealthCodeAdapter);

        healthCodeQueryAdapter = new HealthCodeQueryAdapter(this);
        mRvHealthCodeLists.setLayoutManager(new LinearLayoutManager(this));
        mRvHealthCodeLists.setAdapter(healthCodeQueryAdapter);
    }

    @Override
    protected void initListener() {
        mHealthCodeAdapter.setmOnQrCodeItemClick(this);
        mIvQr.setOnClickListener(this);
        mIvPwdShow.setOnClickListener(this);
        mLlCheck.setOnClickListener(this);
        mLlTesting.setOnClickListener(this);
    }

    private void getIntentData() {
        // Without extras, mCardSign stays null and the QR request in onResume is made with that
        // null sign.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCardSign = getIntent().getExtras().getString("cardSign");
            mQrName = getIntent().getExtras().getString("cardName");
            mQrFrom = getIntent().getExtras().getString("cardDepartment");
            mTvQrName.setText(mQrName);
        }
    }

    /**
     * 初始化定时器
     */
    private void initCountDownTimer() {
        // One-shot countdown of 60 000 ms with an empty onTick, so only onFinish matters.
        // setQrData starts it after a code arrives, giving the cycle request, show, wait 60 s,
        // request again.
        mTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                getQrCode();
            }
        };
    }

    /**
     * 重新获取二维码
     */
    private void getQrCode() {
        // Cancelling first stops a running countdown from firing a second refresh while this
        // request is pending; setQrData restarts it on success.
        mTimer.cancel();
        mHealthCodeController.getHealthQrCode(mCardSign);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUserOriginalName = SharedPreferencesUtil.getString("user_original_name", "");
        mCardOriginalSign = SharedPreferencesUtil.getString("id_original_number", "");
        mUserName = SharedPreferencesUtil.getString("user_secret_name", "");
        mQrIdCard = SharedPreferencesUtil.getString("id_number", "");
        mTvUserName.setText(mUserName);
        mTvIdCode.setText(mQrIdCard);

        // The null check skips the requests if initView has not created the controller. Every
        // resume repeats all four requests, including a fresh QR code.
        if (mHealthCodeController != null) {
            //获取凭证列表
            mHealthCodeController.fetchCardList(PAGE_SIZE);
            //核酸检测查询
            mHealthCodeController.getAccountingTest();
            //获取疫苗接种记录
            mHealthCodeController.getInoculationByCard();
            getQrCode();

        }
    }

    public void setErrorData() {

    }

    public void setQrData(CommonInfo commonInfo) {
        // A missing response or missing data shows the error image and leaves the timer stopped.
        // No automatic refresh follows until a resume, a tap on the image or a grid tap.
        if (commonInfo == null || commonInfo.getData() == null) {
            mIvQr.setImageResource(R.drawable.dthealthcode_ic_qr_error);
        } else {
            //开启定时器
            mTimer.start();
            // The data field is treated as a Base64 string and decoded into the QR bitmap.
            Bitmap qrBitmap = BitmapUtil.base64ToBitmap((String) commonInfo.getData());
            mIvQr.setImageBitmap(qrBitmap);

            // Health state "0", "1" and "2" map to green, yellow and red labels; any other value
            // leaves the previous label and colour in place.
            switch (commonInfo.getHealthState()) {
                case "0"://绿码
                    mTvQrStatus.setText("未见异常（绿码）");
                    mTvQrStatus.setTextColor(Color.parseColor("#008001"));
                    break;
                case "1"://黄码
                    mTvQrStatus.setText("异常（黄码）");
                    mTvQrStatus.setTextColor(Color.parseColor("#EDA816"));
                    break;
                case "2"://红码
                    mTvQrStatus.setText("异常（红码）");
                    mTvQrStatus.setTextColor(Color.parseColor("#DE1D2B"));
                    break;
            }
            // Bak "0" shows the vaccine label; any other value hides it, while the border and the
            // top-left icon are visible in both cases.
            if (commonInfo.getBak().equals("0")) {
                mLlQrBorder.setVisibility(View.VISIBLE);
                mTvQrVaccine.setVisibility(View.VISIBLE);
                mIvTopLeft.setVisibility(View.VISIBLE);
            } else {
                mLlQrBorder.setVisibility(View.VISIBLE);
                mTvQrVaccine.setVisibility(View.GONE);
                mIvTopLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTestingData(AccountingTestResp accountingTestResp) {
        // Nothing changes when the response carries no data.
        if (accountingTestResp.getData() != null) {
            String isTest = accountingTestResp.getData().getIsTest();
            String testTime = accountingTestResp.getData().getTestTime();
            boolean latestWeek = accountingTestResp.getData().getLatestWeek();
            boolean latestTwoDay = accountingTestResp.getData().getLatestTwoDay();
            String value = accountingTestResp.getData().getValue();
            String testResult = accountingTestResp.getData().getTestResult();

            // isTest "1" shows the 7-day icon, using its on image when latestWeek is true and its
            // off image otherwise; any other isTest hides the icon.
            if (isTest.equals("1")) {
                mIv7D.setVisibility(View.VISIBLE);
                if (latestWeek) {
                    mIv7D.setImageResource(R.drawable.healthcode_seven_days);
                } else {
                    mIv7D.setImageResource(R.drawable.healthcode_seven_days_off);
                }
            } else {
                mIv7D.setVisibility(View.GONE);
            }

            // Value "4" shows the default area panel. Any other value shows the result panel, with
            // text for "1", "2" or "3"; other values keep whatever text was set before.
            if (value.equals("4")) {
                mLlAreaCheckDefault.setVisibility(View.VISIBLE);
                mLlAreaCheckOk.setVisibility(View.GONE);
            } else {
                mLlAreaCheckOk.setVisibility(View.VISIBLE);
                mLlAreaCheckDefault.setVisibility(View.GONE);
                if (value.equals("1")) {
                    mTvAreaCheckContent.setText("您14天内未到访过中高风险地区所在城市");
                }
                if (value.equals("2")) {
                    mTvAreaCheckContent.setText("* 您14天内到访过中高风险地区所在城市");
                }
                if (value.equals("3")) {
                    mTvAreaCheckContent.setText("未查询到您的到访记录");
                }
            }

            // The date line joins a result prefix and testTime: testResult "2" with time T gives
            // "阴性 T", "1" gives "阳性 T", and anything else gives just T.
            if (isTest.equals("1")) {
                String testState = "";
                if (testResult.equals("2")) {//阴性
                    testState = "阴性 ";
                } else if (testResult.equals("1")) {//阳性
                    testState = "阳性 ";
                }
                String result = testState + testTime;
                mTvStateDate.setText(result);
            } else {
                mTvStateDate.setText("未做核酸检测");
            }
        }
    }


    public void setData(CredentialsResp credentialsResp) {
        // Each step guards the next dereference, so the grid is updated only when the first card
        // bag exists and has at least one card.
        if (credentialsResp != null
                && credentialsResp.getData() != null
                && credentialsResp.getData().getCardBagVOList() != null
                && credentialsResp.getData().getCardBagVOList().size() != 0
                && credentialsResp.getData().getCardBagVOList().get(0) != null
                && credentialsResp.getData().getCardBagVOList().get(0).getCardComList() != null
                && credentialsResp.getData().getCardBagVOList().get(0).getCardComList().size() != 0) {
            // The first bag's card list becomes both mList and showList, so removing index 0 drops
            // the first card from both. For example, six cards leave five, and grid position 0
            // then refers to what was the second card.
            mList = credentialsResp.getData().getCardBagVOList().get(0).getCardComList();
            showList = mList;
            showList.remove(0);
            mHealthCodeAdapter.setData(showList);
            mHealthCodeAdapter.notifyDataSetChanged();
        }
    }

    public void setInoculationData(HealthCodeVaccineModel healthCodeVaccineModel) {
        // The vaccination list is made visible and refilled with the whole model each time records
        // arrive.
        mRvHealthCodeLists.setVisibility(View.VISIBLE);
        healthCodeQueryAdapter.setData(healthCodeVaccineModel);
        healthCodeQueryAdapter.notifyDataSetChanged();
    }


    @Override
    public void onQrCodeItemClick(View view, int postion) {
        // Repeated taps within the helper's double-click window are ignored, so one tap issues a
        // single request or opens one card.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        // A card whose displayCode is not "1", including one without that key, opens through
        // CardManager. A card with "1" becomes the card whose QR code is shown, and its code is
        // requested at once.
        if (!"1".equals(mList.get(postion).get("displayCode"))) {
            CardManager.openCard(this, mList.get(postion));
        } else {
            mCardSign = mList.get(postion).get("sign");
            mQrName = mList.get(postion).get("cardName");
            mQrFrom = mList.get(postion).get("department");
            mTvQrName.setText(mQrName);
            mTimer.cancel();
            getQrCode();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from requesting a new code after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the QR image refreshes it at once. The eye icon toggles the masked and unmasked
        // name and ID, and the check and testing rows open routed pages.
        if (id == R.id.iv_qr) {//重新刷新二维码
            getQrCode();
        } else if (id == R.id.iv_qrShow_password) {//显示原文
            mIvPwdShow.setSelected(!mIvPwdShow.isSelected());
            if (mIvPwdShow.isSelected()) {
                mTvUserName.setText(mUserOriginalName);
                mTvIdCode.setText(mCardOriginalSign);
            } else {
                mTvUserName.setText(mUserName);
                mTvIdCode.setText(mQrIdCard);
            }
        } else if (id == R.id.ll_check) {//查验
            Routers.open(this, "router://HealthQrCodePassByActivity");
        } else if (id == R.id.ll_testing) {//核酸
            Routers.open(this, "router://NewHealthQrCodeTestingActivity");
        }
    }
}
