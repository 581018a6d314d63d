/*
 * Shows one electronic social security card as a RecyclerView list, and reloads the card detail
 * and basic user info each time the screen resumes while logged in. The controllers report back
 * through public methods. initCardDetail stores the card fields and either asks for exhibition
 * info or builds the list at once. initUserData and initLegalUserData store the name and ID number
 * used for identity verification. Tapping a row either starts verification (launchZMSDK, whose
 * success is synced through UserInfoController) or requests a signature through gotoNext, which
 * startSocialCardSdk then uses to open the external card SDK. Both that SDK's result callback and
 * the unbind confirmation dialog send the same unbind request.
 */
package com.midanor.dtcard.activity;

import android.os.Bundle;
import android.util.Log;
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
import com.midanor.dtcard.bean.MoudleBean;
import com.midanor.dtcard.binder.CardExhibitionViewBinder;
import com.midanor.dtcard.controller.CardController;
import com.midanor.dtcard.controller.UserInfoController;
import com.midanor.dtcard.dialog.CancelRelationDialog;
import com.midanor.dtdataengine.bean.BridgeAliAuthInfo;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.CardSignInfo;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.CardSignBody;
import com.midanor.dtview.bean.CardDetailCommonInfo;
import com.midanor.dtview.bean.CardDetailInfo;
import com.midanor.dtview.component.CardDetailCommonViewBinder;
import com.midanor.dtview.component.CardDetailViewBinder;
import com.midanor.dtview.holder.CardDetailCommonViewHolder;
import com.midanor.dtview.holder.CardDetailViewHolder;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 电子社保卡项页面
 */
public class SinCardActivity extends BaseActivity implements
        CardDetailCommonViewHolder.onSettingClickListener, ESSCCallBack,
        CancelRelationDialog.OnOkClickListener,
        CardDetailViewHolder.onUnbindClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvSinCard;
    private MultiTypeAdapter mMultiTypeAdapter;
    private Items mItems = new Items();
    private UserInfoController mUserInfoController;
    private CardController mCardController;

    /**
     * Card key read from the intent extras; it is sent with the detail, signature and unbind
     * requests.
     */
    private String mCardSign;
    private String mUserName;
    private String mUserSinNumber;
    private String mLicenseId;
    /**
     * Both flags are set by initCardDetail from integer fields, where any non-zero value means
     * true.
     */
    private boolean mShowQrCode;
    private boolean mNeedAuthWhenShowQr;
    private boolean mNeedRelation;
    /**
     * Kept from the auth response so that the verification callback can sync its result later.
     */
    private String mTicketId;
    private String mBizNo;
    private String mThirdExhibitionId;
    /**
     * Filled by whichever user-info callback arrives and passed unchanged to initZmAuth.
     */
    private String mOriginalName;
    private String mOriginalIdNum;

    @Override
    protected int initLayout() {
        return R.layout.dtcard_activity_sin_card;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mRvSinCard = findViewById(R.id.rv_sin_card);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("电子社保卡");
        getIntentData();

        // Controllers are created here, after getIntentData, so mCardSign is already set when
        // onResume first uses it.
        mUserInfoController = new UserInfoController(this);
        mCardController = new CardController(this);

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
        // When the user is not logged in, the screen closes instead of loading anything.
        if (Tools.isLogin()) {
            if (mCardController != null) {
                // Runs on every resume, so the card and user data reload after returning from the
                // external SDKs or the verification flow.
                mCardController.getCardDetail(mCardSign);
            }

            if (mUserInfoController != null) {
                // The stored user type defaults to GlobalConstant.PERSON when none was saved. The
                // matching result comes back through initUserData or initLegalUserData, and both
                // set the same two fields.
                int userType = SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON);
                mUserInfoController.getBasicUserInfo(userType);
            }
        }
        else {
            finish();
        }
    }

    /**
     * 获取相关参数
     */
    private void getIntentData() {
        // With no extras, mCardSign stays null and mNeedRelation stays false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCardSign = getIntent().getExtras().getString("cardSign");
            mNeedRelation = getIntent().getExtras().getBoolean("needRelation");
        }
    }

    private void initRecyclerView() {
        mMultiTypeAdapter = new MultiTypeAdapter();
        CardDetailViewBinder cardDetailViewBinder = new CardDetailViewBinder();
        cardDetailViewBinder.setOnUnbindClickListener(this);
        CardDetailCommonViewBinder cardDetailCommonViewBinder
                = new CardDetailCommonViewBinder();
        cardDetailCommonViewBinder.setOnSettingClickListener(this);
        CardExhibitionViewBinder cardExhibitionViewBinder = new CardExhibitionViewBinder();
        // MultiTypeAdapter chooses a binder by the class of each item, so each of the three item
        // classes gets its own row layout.
        mMultiTypeAdapter.register(CardDetailInfo.class, cardDetailViewBinder);
        mMultiTypeAdapter.register(CardDetailCommonInfo.class, cardDetailCommonViewBinder);
        mMultiTypeAdapter.register(CardExhibitionInfo.DataBean.class, cardExhibitionViewBinder);

        // The binders are set up in this method, but rows only appear once initRecyclerViewData
        // supplies items.
        mRvSinCard.setLayoutManager(new LinearLayoutManager(this));
        mRvSinCard.setAdapter(mMultiTypeAdapter);
    }

    /**
     * The fully qualified name keeps this data-engine bean apart from the imported view-layer
     * CardDetailInfo.
     */
    public void initCardDetail(com.midanor.dtdataengine.bean.CardDetailInfo cardDetailInfo) {
        if (cardDetailInfo != null && cardDetailInfo.getData() != null) {
            mUserName = cardDetailInfo.getData().getUserNameDis();
            mUserSinNumber = cardDetailInfo.getData().getDataIdDis();
            mLicenseId = cardDetailInfo.getData().getLicenseId();
            // For example, showQrcode 1 gives true and 0 gives false. mShowQrCode decides whether
            // the identity-code row is added.
            mShowQrCode = cardDetailInfo.getData().getShowQrcode() != 0;
            mNeedAuthWhenShowQr = cardDetailInfo.getData().getQrcodeAuth() != 0;
            mThirdExhibitionId = cardDetailInfo.getData().getThirdId();
            // With a third-party ID the list is not built here. Without one, it is built at once
            // with an empty exhibition bean.
            if (!Tools.isEmpty(mThirdExhibitionId)) {
                mCardController.getCardExhibitionInfo(mThirdExhibitionId);
            }
            else {
                initRecyclerViewData(new CardExhibitionInfo.DataBean());
            }
        }
    }

    public void initUserData(UserInfo userInfo) {
        if (userInfo != null && userInfo.getData() != null) {
            mOriginalName = userInfo.getData().getOriginalName();
            mOriginalIdNum = userInfo.getData().getOriginalIdnum();
        }
    }

    public void initLegalUserData(LegalPersonalInfo userInfo) {
        if (userInfo != null && userInfo.getData() != null) {
            mOriginalName = userInfo.getData().getOriginalName();
            mOriginalIdNum = userInfo.getData().getOriginalIdnum();
        }
    }

    /**
     * Rebuilds the whole list from the fields stored by initCardDetail. Clearing mItems first
     * keeps repeated resumes from adding duplicate rows.
     */
    public void initRecyclerViewData(CardExhibitionInfo.DataBean cardExhibitionInfo) {
        // item 1
        CardDetailInfo cardDetailInfo = new CardDetailInfo();
        cardDetailInfo.setLlBgColorId(R.color.white);
        cardDetailInfo.setFrBgResId(R.drawable.dtcard_bg_sin_card);
        cardDetailInfo.setIvCardResId(R.drawable.dtcard_ic_sin_card);
        cardDetailInfo.setCardUnbindShow(false);
        cardDetailInfo.setTvCardName("电子社保卡");
        cardDetailInfo.setIvCardBottomResId(R.drawable.dtcard_ic_sin_card_bottom);
        // The display name and number are placed straight into the row text after their Chinese
        // labels.
        cardDetailInfo.setTvCardItemTop("姓名：" + mUserName);
        cardDetailInfo.setTvCardItemMiddle("社会保障号：" + mUserSinNumber);
        cardDetailInfo.setTvCardItemBottomShow(false);
        // item 2
        CardDetailCommonInfo commonInfoQrCode = new CardDetailCommonInfo();
        commonInfoQrCode.setBottomTextShow(false);
        commonInfoQrCode.setTvTop("电子身份码");
        commonInfoQrCode.setIvLeftResId(R.drawable.dtcard_ic_id_qr_code);
        // item 3
        CardDetailCommonInfo commonInfoOtherSetting = new CardDetailCommonInfo();
        commonInfoOtherSetting.setBottomTextShow(true);
        commonInfoOtherSetting.setTvTop("其他设置");
        commonInfoOtherSetting.setTvBottom("缴费结算、更改密码、重置密码、解除关联等");
        commonInfoOtherSetting.setIvLeftResId(R.drawable.dtcard_ic_other_setting);

        // Example: with mShowQrCode false and no services, the list holds only the card row and
        // the settings row.
        mItems.clear();
        mItems.add(cardDetailInfo);
        if (mShowQrCode) {
            mItems.add(commonInfoQrCode);
        }
        mItems.add(commonInfoOtherSetting);
        // The exhibition row is added only when its service list exists and is not empty.
        if (cardExhibitionInfo != null
                && cardExhibitionInfo.getServiceInfo() != null
                && !cardExhibitionInfo.getServiceInfo().isEmpty()) {
            mItems.add(cardExhibitionInfo);
        }

        initPersonInfoData(mItems);
    }

    /**
     * The same mItems instance is passed each time, then notifyDataSetChanged redraws every row.
     */
    private void initPersonInfoData(Items personInfos) {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.setItems(personInfos);
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSettingClick(View view) {
        // The view tag holds the row title, so these cases must match the titles set in
        // initRecyclerViewData exactly.
        String settingwhat = (String) view.getTag();
        switch (settingwhat) {
            case "电子身份码":
                // When the card requires auth before showing the code, identity verification
                // starts with the stored name and ID number instead of requesting a signature
                // directly.
                if (mNeedAuthWhenShowQr) {
                    mUserInfoController.initZmAuth(mOriginalName, mOriginalIdNum, "");
                }
                else {
                    gotoNext("电子身份码");
                }
                break;
            case "其他设置":
                gotoNext("其他设置");
                break;
            default:
                break;
        }
    }

    /**
     * 解除关联
     */
    @Override
    public void onOkClick(View view) {
        // Unbinding needs both the card sign and the license ID from the card detail.
        CardSignBody body = new CardSignBody();
        body.setCardSign(mCardSign);
        body.setLicenseId(mLicenseId);
        mCardController.unbindCard(body);
    }

    /**
     * 解除关联按钮
     */
    @Override
    public void onUnbindClick(View view) {
        // The unbind request is sent only after the user confirms, through onOkClick.
        CancelRelationDialog dialog = new CancelRelationDialog(this);
        dialog.setContent("取消关联后将不能使用电子社保卡");
        dialog.setOnOkClickListener(this);
        dialog.show();
    }

    public void launchZMSDK(BridgeAliAuthInfo authInfo) {
        if (authInfo != null && authInfo.getData() != null) {
            // Stored in fields because the SDK callback runs later and needs both values for
            // synZMAuthResult.
            mTicketId = authInfo.getData().getTicketId();
            mBizNo = authInfo.getData().getBizNo();

            String url = authInfo.getData().getUrl();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            // The biz number is sent as certifyId alongside the verification URL.
            jsonObject.put("certifyId", authInfo.getData().getBizNo());
            ServiceFactory.build().startService(this, jsonObject, new ICallback() {

                @Override
                public void onResponse(Map<String, String> result) {
                    if (result == null) return;
                    String status = result.get("resultStatus");
                    if (Tools.isEmpty(status)) return;

                    // The raw status is first mapped to a small code. Any status other than the
                    // four listed keeps -1 and is ignored.
                    int iStatus = -1;
                    switch (status) {
                        case "9000":
                            iStatus = 0;
                            break;
                        case "6002":
                            iStatus = 1;
                            break;
                        case "6001":
                            iStatus = 2;
                            break;
                        case "4000":
                            iStatus = 3;
                            break;
                        default:
                            break;
                    }

                    // Only code 0 (status "9000") syncs the result to the server. The other three
                    // mapped statuses show the "认证失败" toast.
                    switch (iStatus) {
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

    /**
     * The type is the row title and later decides which base URL startSocialCardSdk opens.
     */
    public void gotoNext(String type) {
        mCardController.proSocialSign(mCardSign, type);
    }

    public void startSocialCardSdk(CardSignInfo cardSignInfo, String type) {
        if (cardSignInfo != null && cardSignInfo.getData() != null) {
            String sign = cardSignInfo.getData().getSign();
            // The URL is the base address, "?", then the raw sign. For example, sign "abc" gives
            // the QR-code base followed by "?abc". The "其他设置" title and any other type use the
            // main URL.
            if ("电子身份码".equals(type)) {
                EsscSDK.getInstance().startSdk(this,
                        Biap.getInstance().getQrCode() + "?" + sign, this);
            }
            else {
                EsscSDK.getInstance().startSdk(this,
                        Biap.getInstance().getMainUrl() + "?" + sign, this);
            }
        }
    }

    /**
     * PingAn SDK回调
     *
     * @param data 平安社保SDK的json结果
     */
    @Override
    public void onESSCResult(String data) {
        // Logs the raw JSON result from the card SDK before parsing it.
        Log.e("SinCardActivity", "the result is:" + data);
        MoudleBean moudleBean = JSONObject.parseObject(data, MoudleBean.class);
        // Only action type "003" triggers the same unbind request as the dialog. Any other result
        // is ignored.
        if (!Tools.isEmpty(moudleBean.getActionType()) && moudleBean.getActionType().equals("003")) {
            CardSignBody body = new CardSignBody();
            body.setCardSign(mCardSign);
            body.setLicenseId(mLicenseId);
            mCardController.unbindCard(body);
        }
    }
}
