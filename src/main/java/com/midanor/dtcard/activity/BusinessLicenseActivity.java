/*
 * Shows one business-license card as a vertical list: a card face, an optional row for presenting
 * its QR code, and a service-info block when one exists. Each onResume re-requests the card list
 * and basic user info through two controllers, or closes the screen when the user is not logged
 * in. initCardDetail stores fields from the first list entry, then either asks for exhibition info
 * by third id or builds the list at once. Tapping the QR row opens QrCodeActivity directly or,
 * when the card requires it, first starts verification through the Alipay verify SDK and syncs the
 * result on success. The unbind control opens a confirmation dialog whose OK sends the card sign
 * and license id to unbind the card.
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
import com.midanor.dtdataengine.bean.AvailableCardListInfo;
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

public class BusinessLicenseActivity extends BaseActivity implements CardDetailCommonViewHolder.onSettingClickListener,
        CancelRelationDialog.OnOkClickListener, CardDetailViewHolder.onUnbindClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvBusinessLicense;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * One list instance reused across refreshes; initRecyclerViewData clears and refills it, and
     * the adapter is handed this same object each time.
     */
    private Items mItems;
    private CardController mCardController;
    /**
     * Read from the launch extras, so it stays null when no extras were passed; sent as-is with
     * the list, unbind and QR requests.
     */
    private String mCardSign;
    private UserInfoController mUserInfoController;
    /**
     * Filled by initCardDetail from the first card entry and shown on the card face and in the QR
     * bundle; null until that response arrives.
     */
    private String mLegalRepreName;
    private String mCompanyName;
    private String mCreditCode;
    /**
     * Kept from the auth bridge response so the SDK callback, which runs after startService
     * returns, can sync the result with them.
     */
    private String mTicketId;
    private String mBizNo;
    /**
     * Set by whichever user-info overload ran last and passed to initZmAuth; null until one of
     * them receives data.
     */
    private String mOriginalName;
    private String mOriginalIdNum;
    private String mThirdExhibitionId;
    /**
     * Controls whether the card face shows the unbind control; false when the extra is absent.
     */
    private boolean mNeedRelation;
    /**
     * Both flags come from the first card entry: any non-zero showQrcode adds the QR row, and any
     * non-zero qrcodeAuth makes a QR tap start verification first.
     */
    private boolean mShowQrCode;
    private boolean mNeedAuthWhenShowQr;
    private String mLicenseId;

    public BusinessLicenseActivity() {

        // Created here rather than in initView so the list exists before any view setup or
        // response callback touches it.
        mItems = new Items();
    }

    @Override
    protected int initLayout() {
        // Same layout as the ID card screen; only the title and list contents differ.
        return R.layout.dtcard_activity_sin_card;
    }

    @Override
    protected void findView() {

        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mRvBusinessLicense = findViewById(R.id.rv_sin_card);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mTvTitle.setText("营业执照");
        mCardController = new CardController(this);
        mUserInfoController = new UserInfoController(this);
        // Must run before any list is built, because initRecyclerViewData reads mNeedRelation for
        // the unbind control.
        getIntentData();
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
        // Data is requested on every resume, not once, so the card reflects changes made while the
        // screen was hidden.
        if (Tools.isLogin()) {
            if (mCardController != null) {
                mCardController.getAvailableCardListData(mCardSign);
            }
            if (mUserInfoController != null) {
                // Falls back to GlobalConstant.PERSON when no user type has been stored.
                int userType = SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON);
                mUserInfoController.getBasicUserInfo(userType);
            }
        } else {
            finish();
        }
    }

    private void getIntentData() {

        // Without extras, mCardSign stays null and mNeedRelation false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCardSign = getIntent().getExtras().getString("cardSign");
            mNeedRelation = getIntent().getExtras().getBoolean("needRelation");
        }
    }

    private void initRecyclerView() {

        mMultiTypeAdapter = new MultiTypeAdapter();
        CardDetailViewBinder cardDetailViewBinder = new CardDetailViewBinder();
        // This activity listens to both the unbind control on the card face and taps on the QR
        // row.
        cardDetailViewBinder.setOnUnbindClickListener(this);
        CardDetailCommonViewBinder cardDetailCommonViewBinder = new CardDetailCommonViewBinder();
        cardDetailCommonViewBinder.setOnSettingClickListener(this);
        CardExhibitionViewBinder cardExhibitionViewBinder = new CardExhibitionViewBinder();
        // Each item class maps to one binder; an item of an unregistered class cannot be shown by
        // this adapter.
        mMultiTypeAdapter.register(CardDetailInfo.class, cardDetailViewBinder);
        mMultiTypeAdapter.register(CardDetailCommonInfo.class, cardDetailCommonViewBinder);
        mMultiTypeAdapter.register(CardExhibitionInfo.DataBean.class, cardExhibitionViewBinder);
        mRvBusinessLicense.setLayoutManager(new LinearLayoutManager(this));
        mRvBusinessLicense.setAdapter(mMultiTypeAdapter);
    }

    /**
     * Only the first entry is used; a null, data-less or empty response leaves every field and the
     * list unchanged. Example: showQrcode 1 and qrcodeAuth 0 yields a QR row whose tap goes
     * straight to the QR screen.
     */
    public void initCardDetail(final AvailableCardListInfo cardDetailInfo) {

        if (cardDetailInfo != null && cardDetailInfo.getData() != null && !cardDetailInfo.getData().isEmpty()) {
            mCompanyName = cardDetailInfo.getData().get(0).getCompanyName();
            mLegalRepreName = cardDetailInfo.getData().get(0).getLegalPerson();
            mCreditCode = cardDetailInfo.getData().get(0).getSocialCreditCode();
            mLicenseId = cardDetailInfo.getData().get(0).getLicenseId();
            mShowQrCode = cardDetailInfo.getData().get(0).getShowQrcode() != 0;
            mNeedAuthWhenShowQr = cardDetailInfo.getData().get(0).getQrcodeAuth() != 0;
            mThirdExhibitionId = cardDetailInfo.getData().get(0).getThirdId();
            // With a third id the list is not built here but waits for initRecyclerViewData to be
            // called with the exhibition result; without one it is built now from an empty bean.
            if (!Tools.isEmpty(mThirdExhibitionId)) {
                mCardController.getCardExhibitionInfo(mThirdExhibitionId);
            } else {
                initRecyclerViewData(new CardExhibitionInfo.DataBean());
            }
        }
    }

    /**
     * Ignores a null response or one without data, keeping the previous original name and id
     * number.
     */
    public void initUserData(final UserInfo userInfo) {
        if (userInfo != null && userInfo.getData() != null) {
            mOriginalName = userInfo.getData().getOriginalName();
            mOriginalIdNum = userInfo.getData().getOriginalIdnum();
        }
    }

    /**
     * Overload for the legal-person response; it writes the same two fields, so the later response
     * of either kind wins.
     */
    public void initUserData(final LegalPersonalInfo legalPersonalInfo) {
        if (legalPersonalInfo != null && legalPersonalInfo.getData() != null) {
            mOriginalName = legalPersonalInfo.getData().getOriginalName();
            mOriginalIdNum = legalPersonalInfo.getData().getOriginalIdnum();
        }
    }

    /**
     * Rebuilds the whole list in a fixed order: card face, then the QR row only if mShowQrCode,
     * then the exhibition bean only if its service info is non-empty. Example: mShowQrCode false
     * and a bean with two service entries gives [card face, bean].
     */
    public void initRecyclerViewData(CardExhibitionInfo.DataBean dataBean) {

        CardDetailInfo cardDetailInfo = new CardDetailInfo();
        cardDetailInfo.setLlBgColorId(R.color.white);
        cardDetailInfo.setFrBgResId(R.drawable.dtcard_bg_business_license);
        cardDetailInfo.setIvCardResId(R.drawable.dtcard_ic_business_license);
        cardDetailInfo.setCardUnbindShow(mNeedRelation);
        cardDetailInfo.setTvCardName("营业执照");
        cardDetailInfo.setIvCardBottomResId(R.drawable.dtcard_ic_business_license_bottom);
        cardDetailInfo.setTvCardItemTop("企业名称：" + mCompanyName);
        cardDetailInfo.setTvCardItemMiddle("法定代表人：" + mLegalRepreName);
        cardDetailInfo.setTvCardItemBottomShow(true);
        cardDetailInfo.setTvCardItemBottom("社会统一信用代码：" + mCreditCode);

        CardDetailCommonInfo cardDetailCommonInfo = new CardDetailCommonInfo();
        // This text must stay equal to the case label in onSettingClick, which switches on that
        // exact string.
        cardDetailCommonInfo.setBottomTextShow(false);
        cardDetailCommonInfo.setTvTop("点击出示营业执照");
        cardDetailCommonInfo.setIvLeftResId(R.drawable.dtcard_ic_business_license_qr);
        // Cleared first so repeated refreshes on each resume do not stack duplicate rows.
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

    /**
     * Replaces the adapter's items and redraws the full list; does nothing if the adapter has not
     * been created yet.
     */
    private void initPersonInfoData(final Items items) {

        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.setItems(items);
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSettingClick(View v) {
        // The tapped view's tag must be a non-null String; a switch on a null String throws
        // NullPointerException, and any other tag is ignored.
        switch ((String) v.getTag()) {
            case "点击出示营业执照":
                if (mNeedAuthWhenShowQr) {
                    // Verification is requested with the stored original name and id number; the
                    // QR screen is reached only through a later successful sync, not from here.
                    mUserInfoController.initZmAuth(mOriginalName, mOriginalIdNum, "");
                } else {
                    gotoNext();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onOkClick(View view) {
        // Both the card sign and the license id from the last card response identify which card to
        // unbind.
        CardSignBody cardSignBody = new CardSignBody();
        cardSignBody.setCardSign(mCardSign);
        cardSignBody.setLicenseId(mLicenseId);
        mCardController.unbindCard(cardSignBody);
    }

    @Override
    public void onUnbindClick(View v) {
        // A fresh dialog per tap, with this activity receiving its OK click.
        CancelRelationDialog cancelRelationDialog = new CancelRelationDialog(this);
        cancelRelationDialog.setContent("解除关联后将不能使用营业执照");
        cancelRelationDialog.setOnOkClickListener(this);
        cancelRelationDialog.show();
    }

    /**
     * A null response or missing data does nothing; otherwise the SDK is started with the response
     * url and the business number as certifyId.
     */
    public void launchZMSDK(final BridgeAliAuthInfo bridgeAliAuthInfo) {

        if (bridgeAliAuthInfo != null && bridgeAliAuthInfo.getData() != null) {
            mTicketId = bridgeAliAuthInfo.getData().getTicketId();
            mBizNo = bridgeAliAuthInfo.getData().getBizNo();
            JSONObject options = new JSONObject();
            options.put("url", bridgeAliAuthInfo.getData().getUrl());
            options.put("certifyId", bridgeAliAuthInfo.getData().getBizNo());
            ServiceFactory.build().startService(this, options, new ICallback() {

                @Override
                public void onResponse(Map<String, String> resultMap) {
                    // Missing or empty status returns silently, with no toast.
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
                    // Only status 0 syncs the result using the saved ticket and business number;
                    // an unmapped status leaves result at -1 and falls to the silent default.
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
        // Values are whatever initCardDetail last stored, so they are null if no card data has
        // arrived before the tap.
        Bundle args = new Bundle();
        args.putString("name", mLegalRepreName);
        args.putString("idNum", mCompanyName);
        args.putString("cardSign", mCardSign);
        args.putString("title", "营业执照网证");
        turnToNextActivity(QrCodeActivity.class, args);
    }
}
