/*
 * Runs a card-opening flow inside a fragment that has no view of its own. setArguments reads the
 * target URL, card sign and three flags from the bundle. onCreate then reads the stored name and
 * ID number and calls start(), which either begins identity verification through
 * CardBridgeController or goes straight to gotoNext. The public methods take verification info,
 * card data or sign info. Each one opens a screen or an SDK and then removes this fragment,
 * sharing mCardSign, mUrl, mTicketId and the flags along the way. The arguments must be set before
 * onCreate runs, because start() reads them at once.
 */
package com.midanor.dtcard.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.activity.NoCardActivity;
import com.midanor.dtcard.bean.MoudleBean;
import com.midanor.dtcard.controller.CardBridgeController;
import com.midanor.dtdataengine.bean.AvailableCardInfo;
import com.midanor.dtdataengine.bean.BridgeAliAuthInfo;
import com.midanor.dtdataengine.bean.CardSignInfo;
import com.midanor.dtdataengine.body.BridgeCertifyResult;
import com.midanor.dtdataengine.body.CardSignBody;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.util.Map;

/**
 * Implements ESSCCallBack so that the social-card SDK started in startSocialCardSdk reports back
 * through onESSCResult.
 */
public class CardBridgeFragment extends Fragment implements ESSCCallBack {

    /**
     * Set in onAttach by casting the context, so the host must be an AppCompatActivity or the cast
     * throws ClassCastException.
     */
    protected AppCompatActivity mActivity;
    private CardBridgeController mCardBridgeController;
    private String mBizNo;
    /**
     * Stays null until launchZMSDK runs; gotoNext passes it to getAvailableData even when no
     * verification took place.
     */
    private String mTicketId;
    private String mCardSign;
    private boolean needAuth;
    private boolean isCardReleated;
    private boolean needRelation;
    private String mUrl;
    /**
     * Read from SharedPreferences in onCreate, defaulting to "" when nothing is stored.
     */
    private String mUserOriginalName;
    private String mUserOriginalIdNum;

    public CardBridgeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        mUrl = (String) bundle.get("url");
        Log.e("TAG", "setArguments: " + mUrl);
        mCardSign = (String) bundle.get("cardSign");
        needAuth = (boolean) bundle.get("needAuth");
        isCardReleated = (boolean) bundle.get("isReleated");
        needRelation = (boolean) bundle.get("needRelation");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must exist before start(), because each branch of start() calls into it.
        mCardBridgeController = new CardBridgeController(CardBridgeFragment.this);
        mUserOriginalName = SharedPreferencesUtil.getString("user_original_name", "");
        mUserOriginalIdNum = SharedPreferencesUtil.getString("id_original_number", "");
        start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void start() {
        Log.e("TAG", "start: " + needAuth);
        // needAuth true with a related card goes to checkAuthBefore; needAuth true without one
        // starts verification with the stored name and ID; needAuth false skips straight to
        // gotoNext.
        if (needAuth) {
            if (isCardReleated) {
                mCardBridgeController.checkAuthBefore(mCardSign);
            } else {
                mCardBridgeController.startZhiMaAuth(mUserOriginalName, mUserOriginalIdNum);
            }
        } else {
            gotoNext();
        }
    }

    public void launchZMSDK(final BridgeAliAuthInfo info) {
        // A null info or null data returns quietly and leaves the fragment attached.
        if (info == null || info.getData() == null) {
            return;
        }
        // Ticket and biz numbers are kept in fields so the SDK callback can hand them to
        // synZMAuthResult later.
        mTicketId = info.getData().getTicketId();
        mBizNo = info.getData().getBizNo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", info.getData().getUrl());
        jsonObject.put("certifyId", info.getData().getBizNo());
        ServiceFactory.build().startService(getActivity(), jsonObject, new ICallback() {
            @Override
            public void onResponse(Map<String, String> map) {
                //请在此处处理h5页面回调返回的结果
                if (map == null) {
                    return;
                }
                String resultStatus = map.get("resultStatus");
                int resultCode;
                if (Tools.isEmpty(resultStatus)) {
                    return;
                }
                // Maps the status string to a code: "9000" gives 0, "6002", "6001" and "4000" give
                // 1 to 3, and anything else gives -1.
                switch (resultStatus) {
                    case "9000":
                        resultCode = 0;
                        break;
                    case "6002":
                        resultCode = 1;
                        break;
                    case "6001":
                        resultCode = 2;
                        break;
                    case "4000":
                        resultCode = 3;
                        break;
                    default:
                        resultCode = -1;
                        break;
                }
                // Only code 0 syncs the result; codes 1 to 3 remove the fragment, and -1 does
                // nothing, so the fragment stays attached.
                switch (resultCode) {
                    case 0:
                        //认证成功
                        synZMAuthResult(mTicketId, mBizNo);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        removeFragment();
                        break;
                    default:

                        break;
                }

            }
        });
    }

    private void synZMAuthResult(String ticketId, String bizNo) {
        BridgeCertifyResult bridgeCertifyResult = new BridgeCertifyResult();
        // The access token comes from SharedPreferences and falls back to "" when it is absent.
        bridgeCertifyResult.setToken(SharedPreferencesUtil.getString("access_token", ""));
        bridgeCertifyResult.setUsername(mUserOriginalName);
        bridgeCertifyResult.setIdnum(mUserOriginalIdNum);
        bridgeCertifyResult.setTicketId(ticketId);
        bridgeCertifyResult.setBizNo(bizNo);
        mCardBridgeController.getCertifyResult(bridgeCertifyResult, isCardReleated);
    }

    public void removeFragment() {
        // The isAdded check keeps a fragment that is already detached from reaching getActivity()
        // with no host.
        if (isAdded()) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            // commitAllowingStateLoss lets the removal go through even when a callback arrives
            // after the activity has saved its state, where commit() would throw.
            transaction.commitAllowingStateLoss();
        }
    }

    public void gotoNext() {
        Log.e("TAG", "gotoNext: " + isCardReleated);
        // An unrelated "proSocialCard" takes the sign path, other unrelated cards fetch available
        // data, and a related card opens mUrl directly.
        if (!isCardReleated) {
            if ("proSocialCard".equals(mCardSign)) {
                mCardBridgeController.proSocialSign(mCardSign);
            } else {
                mCardBridgeController.getAvailableData(mCardSign, mTicketId);
            }
        } else {
            // Opens mUrl as an ACTION_VIEW intent carrying cardSign and needRelation, then removes
            // this fragment.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(mUrl);
            intent.setData(contentUrl);
            Bundle bundle = new Bundle();
            bundle.putString("cardSign", mCardSign);
            bundle.putBoolean("needRelation", needRelation);
            intent.putExtras(bundle);
            startActivity(intent);
            removeFragment();
        }
    }

    public void initCardInfo(AvailableCardInfo body) {
        // Missing data or a null licenseId routes to NoCardActivity instead of the URL.
        if (body == null || body.getData() == null || body.getData().getLicenseId() == null) {
            Intent noCardIntent = new Intent(getActivity(), NoCardActivity.class);
            noCardIntent.putExtra("cardSign", mCardSign);
            getActivity().startActivity(noCardIntent);
            removeFragment();
        } else {
            String licenseId = body.getData().getLicenseId();
            String userName = body.getData().getUserNameDis();
            String userId = body.getData().getDataIdDis();
            // Passes the license ID and the display name and ID to the activity that handles mUrl,
            // together with cardSign and needRelation.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(mUrl);
            intent.setData(contentUrl);
            intent.putExtra("cardSign", mCardSign);
            intent.putExtra("licenseId", licenseId);
            intent.putExtra("userName", userName);
            intent.putExtra("userId", userId);
            intent.putExtra("needRelation", needRelation);
            getActivity().startActivity(intent);
            removeFragment();
        }
    }

    public void startSocialCardSdk(CardSignInfo body) {
        // With a null body or null data nothing is launched, and the fragment stays attached.
        if (body != null && body.getData() != null) {
            String sign = body.getData().getSign();

            // The SDK URL is the main URL from Biap, then "?", then the sign, for example
            // mainUrl?abc for sign "abc".
            String url = Biap.getInstance().getMainUrl() + "?" + sign;
            EsscSDK.getInstance().startSdk(getActivity(), url, this);
        }
    }

    @Override
    public void onESSCResult(String s) {
        Log.e("CardBridgeFragment", "the result is:" + s);
        MoudleBean moudleBean = JSONObject.parseObject(s, MoudleBean.class);

        // The three checks run one after another: 001, 002 or 005 with a non-empty signNo binds
        // the card, 003 fetches card details, 111 removes the fragment, and any other value is
        // ignored.
        if (!Tools.isEmpty(moudleBean.getActionType())
                && (moudleBean.getActionType().equals("001")
                || moudleBean.getActionType().equals("002")
                || moudleBean.getActionType().equals("005"))
                && !Tools.isEmpty(moudleBean.getSignNo())) {
            //绑卡
            CardSignBody body = new CardSignBody();
            body.setCardSign(mCardSign);
            body.setSignNo(moudleBean.getSignNo());
            mCardBridgeController.bindCard(body);
        }
        if (!Tools.isEmpty(moudleBean.getActionType()) && moudleBean.getActionType().equals("003")) {
            //获取卡片详情
            mCardBridgeController.getCardDetail(mCardSign);
        }
        if (!Tools.isEmpty(moudleBean.getActionType()) && moudleBean.getActionType().equals("111")) {
            removeFragment();
        }
    }

    /**
     * Unbinding only removes this fragment.
     */
    public void unbindCard() {
        removeFragment();
    }
}
