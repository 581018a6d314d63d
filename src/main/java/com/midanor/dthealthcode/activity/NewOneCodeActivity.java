/*
 * Shows a QR code for one card beside a grid of the user's cards, with the first card of the
 * fetched list left out of the grid. The starting card comes from intent extras. Clicking a grid
 * item either opens it through CardManager or switches the sign and requests that card's code from
 * HealthCodeController. Every request cancels a 60-second CountDownTimer and only a successful
 * result restarts it, so codes refresh once a minute until a request fails. An eye toggle swaps
 * the displayed name and id number between two stored pairs.
 */
package com.midanor.dthealthcode.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.annotation.Router;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtbase.utils.DateUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.CardManager;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.CredentialsInfo;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.HealthCodeAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@Router("NewOneCodeActivity")
public class NewOneCodeActivity extends BaseActivity implements HealthCodeAdapter.OnQrCodeItemClick, View.OnClickListener {
    /**
     * Page size passed to fetchCardList on each resume.
     */
    private static final int PAGE_SIZE = 4;
    private RecyclerView mRvHealthCode;
    private TextView mTvUserName;
    /**
     * After setData, mList and showList point at one list object, so the entry removed there is
     * gone from both.
     */
    private List<Map<String, String>> mList = new ArrayList<>();
    private HealthCodeController mHealthCodeController;
    private CountDownTimer mTimer;
    private String mUserName;
    private HealthCodeAdapter mHealthCodeAdapter;
    private ImageView mIvQr;
    private TextView mTvUpdate;
    private String mQrName;
    private TextView mTvQrName;
    private String mQrFrom;
    private TextView mTvFrom;
    private String mCardSign;
    private LinearLayout mQrBackGround1;
    private ImageView mIvQrTopLeft;
    private String mQrIdCard;
    private TextView mTvIdCard;
    private ImageView mIvShow;
    /**
     * These two values are shown while mIvShow is selected; mUserName and mQrIdCard are shown
     * otherwise.
     */
    private String mUserOriginalName;
    private String mCardOriginalSign;
    private TextView mTvVaccine;
    private String mQrUpdate;
    private List<Map<String, String>> showList = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.dtonecode_activity;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvHealthCode = ((RecyclerView) findViewById(R.id.newRv_health_code));
        mTvUserName = ((TextView) findViewById(R.id.newRv_health_name));
        mQrBackGround1 = ((LinearLayout) findViewById(R.id.qr_bg_left_right));
        mIvQr = ((ImageView) findViewById(R.id.new_qr));
        mTvUpdate = ((TextView) findViewById(R.id.newQr_update));
        mIvQrTopLeft = ((ImageView) findViewById(R.id.qr_bg_top_left));
        mTvQrName = ((TextView) findViewById(R.id.newQr_qrName));
        mTvIdCard = ((TextView) findViewById(R.id.newQr_idCard));
        mTvFrom = ((TextView) findViewById(R.id.newQr_from));
        mIvShow = ((ImageView) findViewById(R.id.iv_qrShow_password));
        mTvVaccine = ((TextView) findViewById(R.id.tv_vaccine));
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitle("一码通城");

        mHealthCodeController = new HealthCodeController(this);


        initRv();

        getIntentData();


        // The timer must exist before onResume, whose getQrCode call cancels it.
        initCountDownTimer();

    }

    @Override
    protected void initListener() {
        // Depends on initRv having created the adapter during initView.
        mHealthCodeAdapter.setmOnQrCodeItemClick(this);
        mIvQr.setOnClickListener(this);
        mIvShow.setOnClickListener(this);
    }

    private void getIntentData() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        mCardSign = getIntent().getExtras().getString("cardSign");
        mQrName = getIntent().getExtras().getString("cardName");
        mQrFrom = getIntent().getExtras().getString("cardDepartment");
        mTvQrName.setText(mQrName);
        // The source line is shown only for a non-empty department.
        if (!Tools.isEmpty(mQrFrom)) {
            mTvFrom.setVisibility(View.VISIBLE);
            mTvFrom.setText("数据来源:" + mQrFrom);
        } else {
            mTvFrom.setVisibility(View.GONE);
        }
    }

    private void initCountDownTimer() {
        // Fires once after 60000 ms; ticks do nothing, and the finish requests a new code, whose
        // success starts the timer again.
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

    private void initRv() {
        mHealthCodeAdapter = new HealthCodeAdapter(showList, this);
        mRvHealthCode.setLayoutManager(new GridLayoutManager(this, 4));
        mRvHealthCode.setAdapter(mHealthCodeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // All four values are reread on every resume; the secret name and id_number values go on
        // screen, while the two original values wait for the eye toggle.
        mUserOriginalName = SharedPreferencesUtil.getString("user_original_name", "");
        mCardOriginalSign = SharedPreferencesUtil.getString("id_original_number", "");
        mUserName = SharedPreferencesUtil.getString("user_secret_name", "");
        mQrIdCard = SharedPreferencesUtil.getString("id_number", "");

        mTvUserName.setText(mUserName);
        mTvIdCard.setText(mQrIdCard);
        // Both the grid and the code are refetched on every resume, the first one included.
        if (mHealthCodeController != null) {
            mHealthCodeController.fetchCardList(PAGE_SIZE);
            getQrCode();
        }
    }

    private void getQrCode() {
        // Cancelling here leaves no refresh pending while the request runs; only a successful
        // setQrData restarts the timer.
        mTimer.cancel();
        mHealthCodeController.getHealthQrCode(mCardSign);
    }

    public void setQrData(CommonInfo mInfo) {
        if (mInfo == null || mInfo.getData() == null) {
            mIvQr.setImageResource(R.drawable.dthealthcode_ic_qr_error);
            // On failure the label keeps no time and the timer stays cancelled, so a refresh waits
            // for a tap on the code, a grid click or a resume.
            mTvUpdate.setText("更新于：");
            return;
        }

        // Started before decoding, so the next refresh is due 60000 ms after this result arrives.
        mTimer.start();
        Bitmap qrBitmap = BitmapUtil.base64ToBitmap((String) mInfo.getData());
        mIvQr.setImageBitmap(qrBitmap);
        mTvUpdate.setText("更新于：" + DateUtil.getTime(new Date()));
        // A bak of "0" shows the vaccine label and its background pieces; any other value, null
        // included, hides them, with INVISIBLE keeping the image slots' space.
        if ("0".equals(mInfo.getBak())) {
            mQrBackGround1.setVisibility(View.VISIBLE);
            mTvVaccine.setVisibility(View.VISIBLE);
            mIvQrTopLeft.setVisibility(View.VISIBLE);
        } else {
            mQrBackGround1.setVisibility(View.INVISIBLE);
            mTvVaccine.setVisibility(View.GONE);
            mIvQrTopLeft.setVisibility(View.INVISIBLE);
        }
    }

    public void setData(CredentialsResp mResp) {
        // Any missing level or an empty first card list leaves the grid as it was.
        if (mResp == null || mResp.getData() == null || mResp.getData().getCardBagVOList() == null
                || mResp.getData().getCardBagVOList().size() == 0 || mResp.getData().getCardBagVOList().get(0) == null
                || mResp.getData().getCardBagVOList().get(0).getCardComList() == null
                || mResp.getData().getCardBagVOList().get(0).getCardComList().size() == 0) {
            return;
        }
        mList = mResp.getData().getCardBagVOList().get(0).getCardComList();
        // showList aliases mList, so removing index 0 drops the first card from both and from the
        // response's list; a list of 4 cards leaves 3 in the grid.
        showList = mList;
        showList.remove(0);
        mHealthCodeAdapter.setData(showList);
        mHealthCodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQrCodeItemClick(View view, int position) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        // Because mList lost the same first entry, the position here matches the adapter's item.
        if (!"1".equals(mList.get(position).get("displayCode"))) {
            CardManager.openCard(this, mList.get(position));
            return;
        }

        // Only sign, name and department change; the rest of the display stays as it was.
        mCardSign = mList.get(position).get("sign");
        mQrName = mList.get(position).get("cardName");
        mQrFrom = mList.get(position).get("department");
        mTvQrName.setText(mQrName);
        if (!Tools.isEmpty(mQrFrom)) {
            mTvFrom.setVisibility(View.VISIBLE);
            mTvFrom.setText("数据来源:" + mQrFrom);
        } else {
            mTvFrom.setVisibility(View.GONE);
        }

        mTimer.cancel();
        getQrCode();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from requesting a code after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.new_qr) {
            getQrCode();
        } else if (view.getId() == R.id.iv_qrShow_password) {
            // toggles between the masked and the original name and id number
            mIvShow.setSelected(!mIvShow.isSelected());
            // The selected state of mIvShow is the only record of which pair is on screen.
            if (mIvShow.isSelected()) {
                mTvUserName.setText(mUserOriginalName);
                mTvIdCard.setText(mCardOriginalSign);
            } else {
                mTvUserName.setText(mUserName);
                mTvIdCard.setText(mQrIdCard);
            }
        }

    }
}
