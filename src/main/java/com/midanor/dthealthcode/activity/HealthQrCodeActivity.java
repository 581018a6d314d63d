/*
 * Shows a refreshable QR code for one selected card beside a four-column grid of the user's cards.
 * The first card comes from the launching intent's extras, and mCardSign decides which card's code
 * HealthCodeController is asked for. Picking a grid item either hands it to CardManager or swaps
 * the shown card and requests its code. Results come back through the public setQrData and setData
 * methods. Each successful QR result restarts a countdown on mTvUpdate whose end requests a new
 * code, and onResume refetches both the grid and the code.
 */
package com.midanor.dthealthcode.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.midanor.annotation.Router;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.CardManager;
import com.midanor.dtcard.util.QrCountDownUtils;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.CredentialsInfo;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.HealthCodeAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Router("HealthQrCodeActivity")
public class HealthQrCodeActivity extends BaseActivity implements HealthCodeAdapter.OnQrCodeItemClick {
    /**
     * Page size handed to fetchCardList on every resume.
     */
    private static final int PAGE_SIZE = 7;
    private LinearLayout mLlQrTop;
    private TextView mTvUpdate;
    private ImageView mIvQr;
    private TextView mTvUserName;
    private TextView mTvQrName;
    private ImageView mIvCard;
    private TextClock mTvDate;
    private TextClock mTvTime;
    private RecyclerView mRvHealthCode;
    private HealthCodeAdapter mHealthCodeAdapter;
    /**
     * Backing list for the grid; setData replaces it and gives the same object to the adapter, so
     * click positions index exactly the items the adapter shows.
     */
    private List<Map<String, String>> mList = new ArrayList<>();
    private HealthCodeController mHealthCodeController;
    private QrCountDownUtils mQrCountDownUtils;
    private String mUserName;
    private LinearLayout mLlUpdateQr;
    /**
     * Sign of the card whose QR code getQrCode requests; it is set from the intent or a clicked
     * grid item, and stays null if the intent had no extras.
     */
    private String mCardSign;
    private String mCardName;
    private TextView mTvCardDescribe;
    private TextView mTvCardDepartment;
    private String mCardDescribe;
    private String mCardDepartment;
    private String mCardImg;
    private String mCardbg;
    private TextView mTvDescribeTitle;
    /**
     * Only the value "1" selects the live date and clock views; any other value, null included,
     * shows the countdown text instead.
     */
    private String mShowTime;

    /**
     * Glide request manager bound to this activity; it must exist before getIntentData, which
     * loads the card images through it.
     */
    private RequestManager mRequestManager;

    @Override
    protected int initLayout() {
        return R.layout.dthealthcode_activity_health_qr_code;
    }

    @Override
    protected void findView() {

        initDefaultTitle();

        mLlQrTop = ((LinearLayout) findViewById(R.id.ll_qr_top));
        mTvUpdate = ((TextView) findViewById(R.id.tv_time_update));
        mIvQr = ((ImageView) findViewById(R.id.iv_qr));
        mTvUserName = ((TextView) findViewById(R.id.tv_user_name));
        mTvQrName = ((TextView) findViewById(R.id.tv_qr_name));
        mIvCard = ((ImageView) findViewById(R.id.iv_card));
        mTvDate = ((TextClock) findViewById(R.id.tv_date));
        mTvTime = ((TextClock) findViewById(R.id.tv_time));
        mRvHealthCode = ((RecyclerView) findViewById(R.id.rv_health_code));
        mLlUpdateQr = ((LinearLayout) findViewById(R.id.ll_update_qr));
        mTvCardDescribe = ((TextView) findViewById(R.id.tv_card_describe));
        mTvCardDepartment = ((TextView) findViewById(R.id.tv_card_department));
        mTvDescribeTitle = ((TextView) findViewById(R.id.tv_describe_title));

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitle("一码通城");

        // Created ahead of getIntentData because that method loads the card image and background
        // through this manager.
        mRequestManager = Glide.with(this);

        getIntentData();

        // onResume only fetches once this controller is set.
        mHealthCodeController = new HealthCodeController(this);

        initCountDownTimer();
        initRv();
    }

    @Override
    protected void initListener() {
        // The adapter is created in initRv during initView, so this relies on initView having run
        // first.
        mHealthCodeAdapter.setmOnQrCodeItemClick(this);

        // Tapping either the QR image or the update bar requests a fresh code at once, outside the
        // countdown.
        mIvQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getQrCode();
            }
        });

        mLlUpdateQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getQrCode();
            }
        });
    }

    private void getIntentData() {
        // Without extras the fields stay null and the views keep their layout defaults, so the
        // first QR request goes out with a null sign.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        mCardSign = getIntent().getExtras().getString("cardSign");
        mCardName = getIntent().getExtras().getString("cardName");
        mCardDescribe = getIntent().getExtras().getString("cardDescribe");
        mCardDepartment = getIntent().getExtras().getString("cardDepartment");
        mCardImg = getIntent().getExtras().getString("cardImg");
        mCardbg = getIntent().getExtras().getString("cardBg");
        mShowTime = getIntent().getExtras().getString("showTime");

        // The display steps below are repeated in onQrCodeItemClick with values from a grid item,
        // so a change to one must be mirrored in the other.
        mTvQrName.setText(mCardName);
        // The usage title is built from the card name plus a fixed suffix and is shown only
        // together with a non-empty description.
        if (!Tools.isEmpty(mCardDescribe)){
            mTvDescribeTitle.setVisibility(View.VISIBLE);
            mTvCardDescribe.setVisibility(View.VISIBLE);
            mTvDescribeTitle.setText(mCardName + "使用说明");
            mTvCardDescribe.setText(mCardDescribe);
        } else {
            mTvCardDescribe.setVisibility(View.GONE);
            mTvDescribeTitle.setVisibility(View.GONE);
        }

        if (!Tools.isEmpty(mCardDepartment)){
            mTvCardDepartment.setVisibility(View.VISIBLE);
            mTvCardDepartment.setText("数据来源:" + mCardDepartment);
        } else {
            mTvCardDepartment.setVisibility(View.GONE);
        }

        if (!Tools.isEmpty(mCardImg)){
            mIvCard.setVisibility(View.VISIBLE);
            mRequestManager.load(mCardImg).into(mIvCard);
        } else {
            mIvCard.setVisibility(View.GONE);
        }

        if (!Tools.isEmpty(mCardbg)){
            // The background arrives asynchronously as a Bitmap; a null or recycled bitmap is
            // skipped, so the layout keeps its previous background.
            mRequestManager.load(mCardbg).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        mLlQrTop.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            });
        } else {
            // Without a background URL the top block falls back to the bundled drawable.
            mLlQrTop.setBackgroundResource(R.drawable.dthealthcode_bg_qr_top);
        }

        // With "1" the clocks show and the countdown text hides; otherwise the date view becomes
        // INVISIBLE and keeps its space, while the time view is removed with GONE.
        if (!Tools.isEmpty(mShowTime) && "1".equals(mShowTime)){
            mTvDate.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
            mTvUpdate.setVisibility(View.GONE);
        } else {
            mTvDate.setVisibility(View.INVISIBLE);
            mTvTime.setVisibility(View.GONE);
            mTvUpdate.setVisibility(View.VISIBLE);
        }
    }

    private void initCountDownTimer() {
        // Counts down 60500 ms in 1000 ms steps on mTvUpdate; when it ends a new code is
        // requested, and a successful result restarts it in setQrData, which closes the refresh
        // loop.
        mQrCountDownUtils = new QrCountDownUtils(mTvUpdate, 60500, 1000);
        mQrCountDownUtils.setOnFinishListener(new QrCountDownUtils.OnFinishListener() {
            @Override
            public void finish() {
                getQrCode();
            }
        });
    }

    private void initRv() {
        mHealthCodeAdapter = new HealthCodeAdapter(mList, this);
        // Four columns, so seven cards fill one full row and three cells of a second.
        mRvHealthCode.setLayoutManager(new GridLayoutManager(this, 4));
        mRvHealthCode.setAdapter(mHealthCodeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name is reread on each resume, so a value changed elsewhere shows when the user
        // returns.
        mUserName = SharedPreferencesUtil.getString("user_secret_name", "");
        mTvUserName.setText(mUserName);
        // Both the card list and the QR code are refetched on every resume, the first one
        // included.
        if (mHealthCodeController != null) {
            mHealthCodeController.fetchCardList(PAGE_SIZE);
            getQrCode();
        }
    }

    private void getQrCode() {
        mHealthCodeController.getHealthQrCode(mCardSign);
    }

    public void setQrData(CommonInfo mInfo) {
        // On a missing result the error icon replaces the code and the countdown stops, so no
        // automatic refresh happens until the user taps the code or the update bar, or the screen
        // resumes.
        if (mInfo == null || mInfo.getData() == null) {
            mIvQr.setImageResource(R.drawable.dthealthcode_ic_qr_error);
            mQrCountDownUtils.cancel();
            return;
        }
        // The payload is treated as a Base64 string and decoded into the QR bitmap.
        Bitmap qrBitmap = BitmapUtil.base64ToBitmap((String) mInfo.getData());
        mIvQr.setImageBitmap(qrBitmap);
        if (mQrCountDownUtils != null) {
            // Cancelling and starting again makes each successful code begin a new countdown.
            mQrCountDownUtils.cancel();
            mQrCountDownUtils.start();
        }
    }

    public void setData(CredentialsResp mResp) {
        // Any missing level, or an empty first bag or card list, leaves the grid and mList
        // unchanged; only the first card bag's cards are ever used.
        if (mResp == null || mResp.getData() == null || mResp.getData().getCardBagVOList() == null
                || mResp.getData().getCardBagVOList().size() == 0 || mResp.getData().getCardBagVOList().get(0) == null
                || mResp.getData().getCardBagVOList().get(0).getCardComList() == null
                || mResp.getData().getCardBagVOList().get(0).getCardComList().size() == 0) {
            return;
        }
        mList = mResp.getData().getCardBagVOList().get(0).getCardComList();

        mHealthCodeAdapter.setData(mList);
        mHealthCodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQrCodeItemClick(View view, int position) {
        // Rapid repeated taps are dropped before anything else happens.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        // Cards whose displayCode is not "1", a missing value included, are opened through
        // CardManager instead of replacing the shown code.
        if (!"1".equals(mList.get(position).get("displayCode"))) {
            CardManager.openCard(this, mList.get(position));
            return;
        }

        // The item maps use different keys from the intent extras, for example "sign" here against
        // "cardSign" in getIntentData.
        mCardSign = mList.get(position).get("sign");
        mCardName = mList.get(position).get("cardName");
        mCardDepartment = mList.get(position).get("department");
        mCardDescribe = mList.get(position).get("comment");
        mCardImg = mList.get(position).get("bgPicture");
        mCardbg = mList.get(position).get("bgBigPicture");
        mShowTime = mList.get(position).get("timeActive");

        mTvQrName.setText(mCardName);
        if (!Tools.isEmpty(mCardDescribe)){
            mTvDescribeTitle.setVisibility(View.VISIBLE);
            mTvCardDescribe.setVisibility(View.VISIBLE);
            mTvDescribeTitle.setText(mCardName + "使用说明");
            mTvCardDescribe.setText(mCardDescribe);
        } else {
            mTvCardDescribe.setVisibility(View.GONE);
            mTvDescribeTitle.setVisibility(View.GONE);
        }

        if (!Tools.isEmpty(mCardDepartment)){
            mTvCardDepartment.setVisibility(View.VISIBLE);
            mTvCardDepartment.setText("数据来源:" + mCardDepartment);
        } else {
            mTvCardDepartment.setVisibility(View.GONE);
        }

        if (!Tools.isEmpty(mCardImg)){
            mIvCard.setVisibility(View.VISIBLE);
            mRequestManager.load(mCardImg).into(mIvCard);
        } else {
            mIvCard.setVisibility(View.GONE);
        }

        if (!Tools.isEmpty(mCardbg)){
            mRequestManager.load(mCardbg).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        mLlQrTop.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            });
        } else {
            mLlQrTop.setBackgroundResource(R.drawable.dthealthcode_bg_qr_top);
        }

        if (!Tools.isEmpty(mShowTime) && "1".equals(mShowTime)){
            mTvDate.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
            mTvUpdate.setVisibility(View.GONE);
        } else {
            mTvDate.setVisibility(View.INVISIBLE);
            mTvTime.setVisibility(View.GONE);
            mTvUpdate.setVisibility(View.VISIBLE);
        }

        // The new sign takes effect only through this request; the old code stays on screen until
        // setQrData receives the result.
        getQrCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the finish callback from requesting a code after the activity is gone.
        if (mQrCountDownUtils != null) {
            mQrCountDownUtils.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
