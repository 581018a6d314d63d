/*
 * Displays the user's health QR code and its colour status, masked or plain identity details,
 * nucleic-acid test and trip-check results, and a five-column grid of other cards. Requests go out
 * through HealthCodeController, and the public setQrData, setData and setTestingData methods
 * render QR, card-list and test responses. onResume triggers every fetch and reloads the identity
 * strings from SharedPreferences. The controller and timer exist only after initView, so getQrCode
 * must not run before it. A 60-second CountDownTimer starts each time a QR payload arrives and
 * requests a new code when it finishes.
 */
package com.midanor.dthealthcode.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtbase.utils.DateUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.CardManager;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.resp.AccountingTestResp;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.HealthCodeAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 健康码展示界面
 */
public class OneCodeFragment extends BaseFragment implements HealthCodeAdapter.OnQrCodeItemClick, View.OnClickListener {

    /**
     * This is the page size passed to fetchCardList on each resume.
     */
    private static final int PAGE_SIZE = 10;
    private HealthCodeController mHealthCodeController;
    private TextView mTvQrStatus, mTvUserName, mTvIdCode, mTvQrVaccine, mTvState, mTvDate, mTvAreaCheckContent, mTvSurplusDate; //二维码状态,名字,身份证号,疫苗接种状况
    private ImageView mIvQr, mIvPwdShow, mIv7D, mIv48H;//二维码使用,密文查看,7Days,48H
    private LinearLayout mLlQrBorder; //二维码边框
    private RecyclerView mRvHealthCodeItems;
    private HealthCodeAdapter mHealthCodeAdapter;
    private FrameLayout mFlTesting, mFlCheck;

    /**
     * Created in initView and cancelled in onDestroy, it runs only between a successful setQrData
     * and the next getQrCode.
     */
    private CountDownTimer mTimer;// 60s刷新二维码
    /**
     * After setData, mList and showList are the same list object, so adapter positions index mList
     * directly in onQrCodeItemClick.
     */
    private List<Map<String, String>> mList = new ArrayList<>();
    private List<Map<String, String>> showList = new ArrayList<>();
    /**
     * mCardSign selects which card's QR code is requested, and it changes when a grid item with
     * displayCode "1" is tapped. The Original fields hold the unmasked values shown while the eye
     * toggle is selected.
     */
    private String mCardOriginalSign, mCardSign;
    private String mUserName, mQrIdCard, mUserOriginalName;

    /**
     * An empty or null sign falls back to "net". The sign is also kept in the arguments so a
     * fragment recreated by the framework can restore it.
     */
    public static OneCodeFragment getInstance(String sign) {
        OneCodeFragment fragment = new OneCodeFragment();
        fragment.mCardSign = TextUtils.isEmpty(sign) ? "net" : sign;
        Bundle args = new Bundle();
        args.putString("sign", fragment.mCardSign);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int initLayout() {
        return R.layout.activity_one_code_fragment;
    }

    @Override
    public void findView(View view) {
        mTvQrStatus = view.findViewById(R.id.tv_qr_status);
        mLlQrBorder = view.findViewById(R.id.ll_border);
        mIvQr = view.findViewById(R.id.iv_qr);
        mTvQrVaccine = view.findViewById(R.id.tv_vaccine);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        mIvPwdShow = view.findViewById(R.id.iv_qrShow_password);
        mTvIdCode = view.findViewById(R.id.tv_idCard);
        mRvHealthCodeItems = view.findViewById(R.id.newRv_health_code_items);
        mFlTesting = view.findViewById(R.id.fl_testing);
        mFlCheck = view.findViewById(R.id.fl_check);
        mTvState = view.findViewById(R.id.tv_state);
        mTvDate = view.findViewById(R.id.tv_date);
        mTvAreaCheckContent = view.findViewById(R.id.tv_area_check_content);
        mIv7D = view.findViewById(R.id.iv_7d);
        mIv48H = view.findViewById(R.id.iv_48h);
        mTvSurplusDate = view.findViewById(R.id.tv_surplus_date);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // mCardSign is still null only when the framework rebuilt the fragment without
        // getInstance, so it is read back from the arguments.
        if (mCardSign == null && getArguments() != null) {
            mCardSign = getArguments().getString("sign");
        }
        initCountDownTimer();
        mHealthCodeController = new HealthCodeController(this);
        mHealthCodeAdapter = new HealthCodeAdapter(showList, mActivity);
        // The card grid uses five columns per row.
        mRvHealthCodeItems.setLayoutManager(new GridLayoutManager(mActivity, 5));
        mRvHealthCodeItems.setAdapter(mHealthCodeAdapter);

    }

    @Override
    public void initListener() {
        mHealthCodeAdapter.setmOnQrCodeItemClick(this);
        mIvQr.setOnClickListener(this);
        mIvPwdShow.setOnClickListener(this);
        mFlCheck.setOnClickListener(this);
        mFlTesting.setOnClickListener(this);
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_qr) {
            getQrCode();
        } else if (id == R.id.iv_qrShow_password) {
            // Each tap flips the selection, alternating between the unmasked and the masked name
            // and ID number.
            mIvPwdShow.setSelected(!mIvPwdShow.isSelected());
            if (mIvPwdShow.isSelected()) {//如果选中,显示成原密
                mTvUserName.setText(mUserOriginalName);
                mTvIdCode.setText(mCardOriginalSign);
            } else {
                mTvUserName.setText(mUserName);
                mTvIdCode.setText(mQrIdCard);
            }
        } else if (id == R.id.fl_testing) {
            Routers.open(mActivity, "router://HealthQrCodePassByActivity");
        } else if (id == R.id.fl_check) {
            Routers.open(mActivity, "router://NewHealthQrCodeTestingActivity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches run only once initView has built the controller. The identity fields below are
        // reloaded on every resume, and the toggle is reset to the masked view.
        if (mHealthCodeController != null) {
            getQrCode();
            mHealthCodeController.fetchCardList(PAGE_SIZE);
            mHealthCodeController.getAccountingTestProvince();
        }
        mUserOriginalName = SharedPreferencesUtil.getString("user_original_name", "");
        mCardOriginalSign = SharedPreferencesUtil.getString("id_original_number", "");
        mUserName = SharedPreferencesUtil.getString("user_secret_name", "");
        mQrIdCard = SharedPreferencesUtil.getString("id_number", "");
        mIvPwdShow.setSelected(false);
        mTvUserName.setText(mUserName);
        mTvIdCode.setText(mQrIdCard);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from requesting a QR code after the fragment is
        // destroyed.
        if(mTimer!=null){
            mTimer.cancel();
        }
    }

    private void initCountDownTimer() {
        // The timer runs 60000 ms in total with 1000 ms ticks; the ticks do nothing, and only
        // onFinish has an effect.
        mTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                getQrCode();
            }
        };
    }


    private void getQrCode() {
        // The timer is stopped before each request so that a countdown left from the previous code
        // cannot fire a second request; setQrData restarts it.
        mTimer.cancel();
        mHealthCodeController.getHealthQrCode(mCardSign);
    }

    /**
     * 获取二维码
     */
    public void setQrData(CommonInfo commonInfo) {
        if (commonInfo != null && commonInfo.getData() != null) {
            // Restarting here opens a fresh 60-second window for each code displayed. When data is
            // missing, the timer stays stopped and the error image is shown instead, so automatic
            // refresh pauses until the next tap or resume.
            mTimer.start();
            Bitmap bitmap = BitmapUtil.base64ToBitmap((String) commonInfo.getData());
            mIvQr.setImageBitmap(bitmap);
            // Health states "0", "1" and "2" map to green, yellow and red labels; any other value
            // leaves the previous text and colour in place.
            switch (commonInfo.getHealthState()) {
                case "0":
                    mTvQrStatus.setText("未见异常(绿码)");
                    mTvQrStatus.setTextColor(Color.parseColor("#008001"));
                    break;
                case "1":
                    mTvQrStatus.setText("异常(黄码)");
                    mTvQrStatus.setTextColor(Color.parseColor("#EDA816"));
                    break;
                case "2":
                    mTvQrStatus.setText("异常(红码)");
                    mTvQrStatus.setTextColor(Color.parseColor("#DE1D2B"));
                    break;
            }
            // A bak value of "0" shows the decorated border and the vaccine label; any other value
            // gives a plain white border and hides the label.
            if (commonInfo.getBak().equals("0")) {
                mLlQrBorder.setVisibility(View.VISIBLE);
                mLlQrBorder.setBackgroundResource(R.drawable.dthealthcode_qrcode_bg);
                mTvQrVaccine.setVisibility(View.VISIBLE);
            } else {
                mLlQrBorder.setBackgroundColor(Color.rgb(255, 255, 255));
                mLlQrBorder.setVisibility(View.VISIBLE);
                mTvQrVaccine.setVisibility(View.GONE);
            }
        } else {
            mIvQr.setImageResource(R.drawable.dthealthcode_ic_qr_error);
        }
    }

    /**
     * 获取证件
     * 底部证件的意思
     */
    public void setData(CredentialsResp commonInfo) {
        // Every level of the response must be present and the first bag's card list must be
        // non-empty; otherwise the grid keeps its current contents.
        if (commonInfo != null &&
                commonInfo.getData() != null &&
                commonInfo.getData().getCardBagVOList() != null &&
                commonInfo.getData().getCardBagVOList().size() != 0 &&
                commonInfo.getData().getCardBagVOList().get(0) != null &&
                commonInfo.getData().getCardBagVOList().get(0).getCardComList() != null &&
                commonInfo.getData().getCardBagVOList().get(0).getCardComList().size() != 0) {
            mList = commonInfo.getData().getCardBagVOList().get(0).getCardComList();
            // showList is the same list as mList, so removing the first card also removes it from
            // mList. The grid then starts from the second card; for example, a list of four cards
            // shows three.
            showList = mList;
            showList.remove(0);
            mHealthCodeAdapter.setData(showList);
            mHealthCodeAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 获取核酸检测信息
     */
    public void setTestingData(AccountingTestResp accountingTestResp) {
        // Nothing is updated when the response carries no data.
        if (accountingTestResp.getData() != null) {
            String isTest = accountingTestResp.getData().getIsTest();//	是否存在核酸检测报告:1是 0否
            String testTime = accountingTestResp.getData().getTestTime();//核酸检测时间:yyyy-MM-dd HH:mm:ss
            boolean latestWeek = accountingTestResp.getData().getLatestWeek(); //最近7天状态:true是 false否
            boolean latestTwoDay = accountingTestResp.getData().getLatestTwoDay(); //最近两天内状态:true是 false否
            String areaCheckValue = accountingTestResp.getData().getValue(); //	核验结果:1未到访中高风险地区 2到访过中高风险地区 3无到访记录 4今日未核验
            String testResult = accountingTestResp.getData().getTestResult(); //检测结果:2”阴性“/1”阳性“
            if (isTest.equals("1")) { // 判断是否做过核酸检测
                mIv7D.setVisibility(View.VISIBLE);
                mIv48H.setVisibility(View.VISIBLE);
                if (latestWeek) { //最近7天状态
                    mIv7D.setImageResource(R.drawable.healthcode_seven_days);
                } else {
                    mIv7D.setImageResource(R.drawable.healthcode_seven_days_off);
                }
                if (latestTwoDay) { //最近48小时状态
                    mIv48H.setImageResource(R.drawable.healthcode_48h_yes);
                } else {
                    mIv48H.setImageResource(R.drawable.healthcode_48h_no);
                }
                String testDate = "";
                // The time format yyyy-MM-dd HH:mm:ss is 19 characters, and keeping the first 16
                // drops the seconds to leave yyyy-MM-dd HH:mm. Shorter or empty values show an
                // empty date.
                if (!TextUtils.isEmpty(testTime) && testTime.length() >= 16) {
                    testDate = testTime.substring(0, 16);// 核酸检测时间
                }
                String testState = "";
                // Result codes other than "2" and "1" give an empty state text.
                if (testResult.equals("2")) {
                    testState = "阴性 ";
                } else if (testResult.equals("1")) {
                    testState = "阳性 ";
                }
                mTvState.setText(testState);
                mTvDate.setText(testDate);
                // 计算时间间隔
                String surplusDate = DateUtil.dateDiff(testTime);
                // DateUtil.dateDiff works from the full, untrimmed test time, not from the
                // 16-character display date.
                mTvSurplusDate.setText(surplusDate);
            } else {
                // INVISIBLE rather than GONE keeps the badges' space in the layout.
                mIv7D.setVisibility(View.INVISIBLE);
                mIv48H.setVisibility(View.INVISIBLE);
                mTvState.setText("未做核酸检测");
                mTvDate.setText("");
            }

            // 根据行程核验结果显示
            if (areaCheckValue.equals("4")){
                // Value "4" is checked first and wins over the other messages.
                mTvAreaCheckContent.setText("今日未核验");
            }else {
                // Values 1, 2 and 3 each have their own message; any other value leaves the
                // previous text unchanged.
                if (areaCheckValue.equals("1")) {
                    mTvAreaCheckContent.setText("您14天内未到访过中高风险地区所在城市");
                }
                if (areaCheckValue.equals("2")) {
                    mTvAreaCheckContent.setText("* 您14天内到访过中高风险地区所在城市");
                }
                if (areaCheckValue.equals("3")) {
                    mTvAreaCheckContent.setText("未查询到您的到访记录");
                }
            }
        }
    }

    @Override
    public void onQrCodeItemClick(View view, int position) {
        // Tools.isFastDoubleClick filters out rapid repeat taps.
        if (!Tools.isFastDoubleClick()) {
            // Cards without displayCode "1" open through CardManager, while cards with it replace
            // the QR code on this screen instead.
            if (!"1".equals(mList.get(position).get("displayCode"))) {
                CardManager.openCard(mActivity, mList.get(position));
            } else { //二维码切换功能
                // getQrCode uses the new sign, and later timer refreshes keep using it until
                // another card is chosen.
                mCardSign = mList.get(position).get("sign");
                String cardName = mList.get(position).get("cardName");
                // The activity title follows the card whose code is shown.
                mActivity.setTitle(cardName);
                mTimer.cancel();
                getQrCode();
            }
        }
    }

}
