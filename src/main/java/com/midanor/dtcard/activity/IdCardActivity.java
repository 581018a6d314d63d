/*
 * Shows one electronic ID card as a vertical list: a card face with name and ID number, an
 * optional QR-code row, and a service-info block when one exists. Each onResume re-requests the
 * card detail and basic user info through two controllers, or closes the screen for a logged-out
 * user. initCardDetail stores the card's display fields and flags, then either fetches exhibition
 * info by third id or builds the list immediately. A QR tap goes to QrCodeActivity directly or
 * first runs verification through the Alipay verify SDK, syncing on success, and the unbind
 * control confirms through a dialog before sending the card sign and license id.
 */
package com.midanor.dtcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.R;
import com.midanor.dtcard.binder.CardExhibitionViewBinder;
import com.midanor.dtcard.controller.CardController;
import com.midanor.dtcard.controller.UserInfoController;
import com.midanor.dtcard.dialog.CancelRelationDialog;
import com.midanor.dtdataengine.bean.BridgeAliAuthInfo;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.CardSignBody;
import com.midanor.dtview.bean.CardDetailCommonInfo;
import com.midanor.dtview.bean.CardDetailInfo;
import com.midanor.dtview.component.CardDetailCommonViewBinder;
import com.midanor.dtview.component.CardDetailViewBinder;
import com.midanor.dtview.holder.CardDetailCommonViewHolder;
import com.midanor.dtview.holder.CardDetailViewHolder;

import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class IdCardActivity extends BaseActivity implements CancelRelationDialog.OnOkClickListener, CardDetailCommonViewHolder.onSettingClickListener,
        CardDetailViewHolder.onUnbindClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvId;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Reused list; initRecyclerViewData clears it before refilling so rows never accumulate across
     * refreshes.
     */
    private Items mItems;
    private CardController mCardController;
    /**
     * Card identifier from the launch extras, null without extras, and used for detail, unbind and
     * QR requests.
     */
    private String mCardSign;
    /**
     * Display forms of the name and ID number from the card detail, used for the card face and the
     * QR bundle.
     */
    private String mUserName;
    private String mUserIdNum;
    /**
     * Saved from the auth bridge response for use inside the SDK callback after startService
     * returns.
     */
    private String mTicketId;
    private String mBizNo;
    private UserInfoController mUserInfoController;
    /**
     * Written by initUserData or initLegalUserData, whichever ran last, and passed to initZmAuth.
     */
    private String mOriginalName;
    private String mOriginalIdNum;
    private String mThirdExhibitionId;
    private boolean mNeedRelation;
    /**
     * Derived from the card detail: any non-zero showQrcode adds the QR row, any non-zero
     * qrcodeAuth makes a QR tap verify first.
     */
    private boolean mShowQrCode;
    private boolean mNeedAuthWhenShowQr;
    private String mLicenseId;

    public IdCardActivity() {

        // The list exists from construction, before initView or any response callback.
        mItems = new Items();
    }

    @Override
    protected int initLayout() {
        return R.layout.dtcard_activity_sin_card;
    }

    @Override
    protected void findView() {

        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mRvId = findViewById(R.id.rv_sin_card);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mTvTitle.setText("电子身份证");
        // Runs before the list is built, since initRecyclerViewData reads mNeedRelation.
        getIntentData();
        mCardController = new CardController(this);
        mUserInfoController = new UserInfoController(this);
        initRecyclerView();
    }

    @Override
    protected void initListener() {

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Detail and user info are fetched on every resume so the card stays current; a logged-out
        // user is sent back by finishing.
        if (Tools.isLogin()) {
            if (mCardController != null) {
                mCardController.getCardDetail(mCardSign);
            }
            if (mUserInfoController != null) {
                // Uses GlobalConstant.PERSON when no user type has been stored.
                int userType = SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON);
                mUserInfoController.getBasicUserInfo(userType);
            }
        } else {
            finish();
        }
    }

    public void initUserData(final UserInfo userInfo) {
        // A null response or one without data keeps the previous values.
        if (userInfo != null && userInfo.getData() != null) {
            mOriginalName = userInfo.getData().getOriginalName();
            mOriginalIdNum = userInfo.getData().getOriginalIdnum();
        }
    }

    /**
     * Separate name for the legal-person response; it writes the same two fields, so the later
     * response of either kind wins.
     */
    public void initLegalUserData(final LegalPersonalInfo legalPersonalInfo) {
        if (legalPersonalInfo != null && legalPersonalInfo.getData() != null) {
            mOriginalName = legalPersonalInfo.getData().getOriginalName();
            mOriginalIdNum = legalPersonalInfo.getData().getOriginalIdnum();
        }
    }

    private void getIntentData() {

        // Missing extras leave mCardSign null and mNeedRelation false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCardSign = getIntent().getExtras().getString("cardSign");
            mNeedRelation = getIntent().getExtras().getBoolean("needRelation");
        }
    }

    private void initRecyclerView() {

        mMultiTypeAdapter = new MultiTypeAdapter();
        CardDetailViewBinder cardDetailViewBinder = new CardDetailViewBinder();
        cardDetailViewBinder.setOnUnbindClickListener(this);
        CardDetailCommonViewBinder cardDetailCommonViewBinder = new CardDetailCommonViewBinder();
        cardDetailCommonViewBinder.setOnSettingClickListener(this);
        CardExhibitionViewBinder cardExhibitionViewBinder = new CardExhibitionViewBinder();
        // One binder per item class; the adapter cannot display an item of any other class.
        mMultiTypeAdapter.register(CardDetailInfo.class, cardDetailViewBinder);
        mMultiTypeAdapter.register(CardDetailCommonInfo.class, cardDetailCommonViewBinder);
        mMultiTypeAdapter.register(CardExhibitionInfo.DataBean.class, cardExhibitionViewBinder);
        mRvId.setLayoutManager(new LinearLayoutManager(this));
        mRvId.setAdapter(mMultiTypeAdapter);
    }

    /**
     * Takes the data-engine bean, not the view bean of the same simple name used in the list. A
     * null response or missing data changes nothing. Example: showQrcode 0 and qrcodeAuth 1 gives
     * no QR row, so the auth flag has no visible effect.
     */
    public void initCardDetail(final com.midanor.dtdataengine.bean.CardDetailInfo cardDetailInfo) {

        if (cardDetailInfo != null && cardDetailInfo.getData() != null) {
            mUserName = cardDetailInfo.getData().getUserNameDis();
            mUserIdNum = cardDetailInfo.getData().getDataIdDis();
            mLicenseId = cardDetailInfo.getData().getLicenseId();
            mShowQrCode = cardDetailInfo.getData().getShowQrcode() != 0;
            mNeedAuthWhenShowQr = cardDetailInfo.getData().getQrcodeAuth() != 0;
            mThirdExhibitionId = cardDetailInfo.getData().getThirdId();
            // With a third id the list waits for initRecyclerViewData to receive the exhibition
            // result; without one it is built now from an empty bean.
            if (!Tools.isEmpty(mThirdExhibitionId)) {
                mCardController.getCardExhibitionInfo(mThirdExhibitionId);
            } else {
                initRecyclerViewData(new CardExhibitionInfo.DataBean());
            }
        }
    }

    /**
     * Order is fixed: card face, the QR row when mShowQrCode, then the bean when its service info
     * is non-empty. Example: mShowQrCode true and a null bean gives [card face, QR row].
     */
    public void initRecyclerViewData(CardExhibitionInfo.DataBean dataBean) {

        CardDetailInfo cardDetailInfo = new CardDetailInfo();
        cardDetailInfo.setLlBgColorId(R.color.white);
        cardDetailInfo.setFrBgResId(R.drawable.dtcard_bg_card);
        cardDetailInfo.setIvCardResId(R.drawable.dtcard_ic_id_card);
        cardDetailInfo.setTvCardName("电子身份证");
        cardDetailInfo.setCardUnbindShow(mNeedRelation);
        cardDetailInfo.setIvCardBottomResId(R.drawable.dtcard_ic_id_bottom);
        cardDetailInfo.setTvCardItemTop("姓名：" + mUserName);
        cardDetailInfo.setTvCardItemMiddle("身份证号：" + mUserIdNum);
        // The card face shows only two lines here; the bottom line stays hidden and its text
        // unset.
        cardDetailInfo.setTvCardItemBottomShow(false);

        CardDetailCommonInfo cardDetailCommonInfo = new CardDetailCommonInfo();
        cardDetailCommonInfo.setBottomTextShow(false);
        // onSettingClick switches on this exact string, so the two must change together.
        cardDetailCommonInfo.setTvTop("电子身份码");
        cardDetailCommonInfo.setIvLeftResId(R.drawable.dtcard_ic_id_qr_code);
        mItems.clear();
        mItems.add(cardDetailInfo);
        if (mShowQrCode) {
            mItems.add(cardDetailCommonInfo);
        }
        if (dataBean != null && dataBean.getServiceInfo() != null && !dataBean.getServiceInfo().isEmpty()) {
            mItems.add(dataBean);
        }
        initPersonInfoData(mItems);
    }

    private void initPersonInfoData(final Items items) {

        // Swaps in the items and redraws the whole list; skipped if the adapter does not exist
        // yet.
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.setItems(items);
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSettingClick(View v) {
        // Expects a non-null String tag, since a switch on null throws NullPointerException;
        // unmatched tags do nothing.
        switch ((String) v.getTag()) {
            case "电子身份码":
                if (mNeedAuthWhenShowQr) {
                    // Verification uses the stored original name and id number; on success the
                    // sync step, not this method, moves the flow on.
                    mUserInfoController.initZmAuth(mOriginalName, mOriginalIdNum, "");
                } else {
                    gotoNext();
                }
                break;
            default:
                break;
        }

    }

    public void launchZMSDK(final BridgeAliAuthInfo bridgeAliAuthInfo) {

        // Nothing happens for a null response or missing data; otherwise the SDK starts with the
        // url and the business number as certifyId.
        if (bridgeAliAuthInfo != null && bridgeAliAuthInfo.getData() != null) {
            mTicketId = bridgeAliAuthInfo.getData().getTicketId();
            mBizNo = bridgeAliAuthInfo.getData().getBizNo();
            JSONObject options = new JSONObject();
            options.put("url", bridgeAliAuthInfo.getData().getUrl());
            options.put("certifyId", bridgeAliAuthInfo.getData().getBizNo());
            ServiceFactory.build().startService(this, options, new ICallback() {

                @Override
                public void onResponse(Map<String, String> resultMap) {
                    // A null map or empty status is dropped without any message.
                    if (resultMap == null) {
                        return;
                    }
                    String resultStatus = resultMap.get("resultStatus");
                    if (Tools.isEmpty(resultStatus)) {
                        return;
                    }

                    // Map the verification SDK's status code to an outcome: 0 succeeded, 1-3 failed
                    int result = -1;
                    switch (resultStatus) {
                        case "9000":
                            result = 0;
                            break;
                        case "6002":
                            result = 1;
                            break;
                        case "6001":
                            result = 2;
                            break;
                        case "4000":
                            result = 3;
                            break;
                        default:
                            break;
                    }
                    // Only outcome 0 triggers the sync with the saved ticket and business number;
                    // unmapped statuses stay at -1 and are ignored.
                    switch (result) {
                        case 0:
                            mUserInfoController.synZMAuthResult(mTicketId, mBizNo);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            Tools.showToast("认证失败");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    public void gotoNext() {
        // Passes the display name and ID number last stored by initCardDetail; both are null if no
        // detail has arrived.
        Bundle args = new Bundle();
        args.putString("name", mUserName);
        args.putString("idNum", mUserIdNum);
        args.putString("cardSign", mCardSign);
        args.putString("title", "身份证网证");
        turnToNextActivity(QrCodeActivity.class, args);
    }

    @Override
    public void onUnbindClick(View v) {
        // Each tap builds a new dialog, with this activity as its OK listener.
        CancelRelationDialog cancelRelationDialog = new CancelRelationDialog(this);
        cancelRelationDialog.setContent("解除关联后将不能使用电子身份证");
        cancelRelationDialog.setOnOkClickListener(this);
        cancelRelationDialog.show();
    }

    @Override
    public void onOkClick(View view) {
        // The card sign and the license id from the last detail response together identify the
        // card to unbind.
        CardSignBody cardSignBody = new CardSignBody();
        cardSignBody.setCardSign(mCardSign);
        cardSignBody.setLicenseId(mLicenseId);
        mCardController.unbindCard(cardSignBody);
    }
}
