/*
 * Runs the health-code screens' remote requests and hands each result back to the screen that owns
 * this controller. Each public method builds a request from its arguments and stored preferences,
 * then calls the shared remote card repository with an anonymous callback. The callback checks the
 * stored host activity or fragment with instanceof and calls the matching setter; hosts of any
 * other type get nothing. The requests cover card lists, QR data, test and vaccine records, SMS
 * checks, static-code apply, list, show and log-off, and the field menu, items, detail and search.
 * Most failures show the repository's error text as a toast, and several also pass an empty object
 * or null to the host.
 */
package com.midanor.dthealthcode.controller;

import android.util.Log;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;
import com.midanor.dtdataengine.bean.CardBanner;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.HealthCodeVaccineModel;
import com.midanor.dtdataengine.body.ApplyStaticCodeBody;
import com.midanor.dtdataengine.body.ApplyStaticCodeListBody;
import com.midanor.dtdataengine.body.ApplyStaticCodeShowBody;
import com.midanor.dtdataengine.body.CardSignBody;
import com.midanor.dtdataengine.body.StaticCodeLogOffBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.AccountingTestResp;
import com.midanor.dtdataengine.resp.ApplyStaticCodeListResp;
import com.midanor.dtdataengine.resp.ApplyStaticCodeResp;
import com.midanor.dtdataengine.resp.ApplyStaticCodeShowResp;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dtdataengine.resp.OneCodeFieldItemDetailResp;
import com.midanor.dtdataengine.resp.OneCodeFieldItemsResp;
import com.midanor.dtdataengine.resp.OneCodeFieldResp;
import com.midanor.dtdataengine.resp.StaticCodeLogOffResp;
import com.midanor.dthealthcode.activity.CardListActivity;
import com.midanor.dthealthcode.activity.HealthQrCodePassByActivity;
import com.midanor.dthealthcode.activity.NewHealthQrCodeActivity;
import com.midanor.dthealthcode.activity.NewHealthQrCodeTestingActivity;
import com.midanor.dthealthcode.activity.OneCodeActivity;
import com.midanor.dthealthcode.activity.OneCodeGridDetailsActivity;
import com.midanor.dthealthcode.activity.OneCodeSearchActivity;
import com.midanor.dthealthcode.activity.OneCodeVaccineActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeApplyActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeApplyFamilyActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeApplyRecordActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeDownloadListActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeLogOffActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeShowActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeShowListActivity;
import com.midanor.dthealthcode.fragment.OneCodeFragment;
import com.midanor.dthealthcode.fragment.OneCodeGridFragment;
import com.hanweb.android.weexlib.HanwebWeex;

/**
 * Keeps no state of its own; it reads the host references mBaseActivity and mBaseFragment and the
 * dialog helpers from BaseController. Some hosts expect an empty object and others null when a
 * request fails, so any new setter must follow the matching method's pattern.
 */
public class HealthCodeController extends BaseController {

    /**
     * Used when a fragment owns the controller. Callbacks that test mBaseFragment reach
     * OneCodeFragment or OneCodeGridFragment through this path.
     */
    public HealthCodeController(BaseFragment baseFragment) {
        super(baseFragment);
    }

    /**
     * Used when an activity owns the controller. Callbacks that test mBaseActivity dispatch on the
     * concrete activity class.
     */
    public HealthCodeController(BaseActivity baseActivity) {
        super(baseActivity);
    }


    /**
     * Loads the first page of the card promotion banner list. Hands the result to
     * NewHealthQrCodeActivity or OneCodeFragment, whichever hosts this controller.
     */
    public void fetchCardList(int pageSize) {
        // Falls back to the literal "370299" when no cityCode is stored. The two other card-list
        // methods use the same fallback, but the field methods below use "370201".
        String areaCode = SharedPreferencesUtil.getString("cityCode", "370299");

        CardBanner cardBanner = new CardBanner();
        // Channel, page number 1 and the show-list flag are fixed; only pageSize comes from the
        // caller.
        cardBanner.setChannel("a");
        cardBanner.setCityCode(areaCode);
        cardBanner.setPageNo(1);
        cardBanner.setPageSize(pageSize);
        cardBanner.setShowList(true);

        // The token is read under the "access_token" key with an empty default, not through
        // getToken() as the later methods do.
        DataRepository.sRemoteCardDataRepository.fetchZJCardBannerPromotionList(
                SharedPreferencesUtil.getString("access_token", ""),
                cardBanner, new IRequestCallback<CredentialsResp>() {
                    @Override
                    public void onFetchSuccess(CredentialsResp credentialsResp) {
                        // The activity check and the fragment check are independent ifs, so each
                        // match gets the response.
                        if (mBaseActivity instanceof NewHealthQrCodeActivity) {
                            ((NewHealthQrCodeActivity) mBaseActivity).setData(credentialsResp);
                        }
                        if (mBaseFragment instanceof OneCodeFragment) {
                            ((OneCodeFragment) mBaseFragment).setData(credentialsResp);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        // On failure the two hosts differ. NewHealthQrCodeActivity gets
                        // setErrorData() and no toast, while OneCodeFragment gets only the
                        // error-detail toast.
                        if (mBaseActivity instanceof NewHealthQrCodeActivity) {
                            ((NewHealthQrCodeActivity) mBaseActivity).setErrorData();
                        }
                        if (mBaseFragment instanceof OneCodeFragment) {
                            Tools.showToast(errorMessage.getErrorDetail());
                        }
                    }
                });
    }

    /**
     * Loads page 1 of the card list for one fixed group id, for CardListActivity.
     * fetchMoreCardList loads the pages after it.
     */
    public void fetchHealthCodeCardList(int pageSize) {
        String areaCode = SharedPreferencesUtil.getString("cityCode", "370299");

        CardBanner cardBanner = new CardBanner();
        cardBanner.setChannel("a");
        cardBanner.setCityCode(areaCode);
        cardBanner.setPageNo(1);
        cardBanner.setPageSize(pageSize);
        cardBanner.setShowList(true);
        // fetchMoreCardList sets the same literal, so the first page and later pages are asked for
        // under one group id.
        cardBanner.setGroupId("444867876789157888");

        DataRepository.sRemoteCardDataRepository.fetchHealthCodeCardListWithGroupId(
                SharedPreferencesUtil.getString("access_token", ""),
                cardBanner, new IRequestCallback<CredentialsResp>() {
                    @Override
                    public void onFetchSuccess(CredentialsResp credentialsResp) {
                        // Only CardListActivity takes the result. For any other host a successful
                        // response is dropped.
                        if (mBaseActivity instanceof CardListActivity) {
                            ((CardListActivity) mBaseActivity).setCardListData(credentialsResp);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        // The error toast is shown whatever the host type is.
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
    }

    /**
     * Loads one later page of the same group-id list. The caller picks pageNo; for example pageNo
     * 3 with pageSize 10 asks the server for the third block of ten cards, and that block is
     * appended through setMoreCardListData.
     */
    public void fetchMoreCardList(int pageNo, int pageSize) {
        String areaCode = SharedPreferencesUtil.getString("cityCode", "370299");

        CardBanner cardBanner = new CardBanner();
        cardBanner.setChannel("a");
        cardBanner.setCityCode(areaCode);
        cardBanner.setPageNo(pageNo);
        cardBanner.setPageSize(pageSize);
        cardBanner.setShowList(true);
        cardBanner.setGroupId("444867876789157888");

        DataRepository.sRemoteCardDataRepository.fetchHealthCodeCardListWithGroupId(
                SharedPreferencesUtil.getString("access_token", ""),
                cardBanner, new IRequestCallback<CredentialsResp>() {
                    @Override
                    public void onFetchSuccess(CredentialsResp credentialsResp) {
                        if (mBaseActivity instanceof CardListActivity) {
                            ((CardListActivity) mBaseActivity).setMoreCardListData(credentialsResp);
                        }
                    }

                    // A failed page load does nothing here: there is no toast and no callback, so
                    // CardListActivity gets no signal for that page.
                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                    }
                });
    }

    /**
     * Asks for the QR data of one card. The caller's cardId is sent as the card sign, and the
     * result goes to NewHealthQrCodeActivity or OneCodeFragment.
     */
    public void getHealthQrCode(String cardId) {
        // Logs the current epoch milliseconds at error level when the request starts.
        Log.e("TAG", "开始时间：getHealthQrCode: " + System.currentTimeMillis());
        CardSignBody cardSignBody = new CardSignBody();
        cardSignBody.setCardSign(cardId);
        // Unlike the card-list calls, this request gets its token from
        // SharedPreferencesUtil.getToken().
        DataRepository.sRemoteCardDataRepository.getHealthQrCode(
                SharedPreferencesUtil.getToken(),
                cardSignBody, new IRequestCallback<CommonInfo>() {
                    @Override
                    public void onFetchSuccess(CommonInfo commonInfo) {

                        // Both host checks run in turn, matching the dispatch in fetchCardList.
                        if (mBaseActivity instanceof NewHealthQrCodeActivity) {
                            ((NewHealthQrCodeActivity) mBaseActivity).setQrData(commonInfo);
                        }
                        if (mBaseFragment instanceof OneCodeFragment) {
                            ((OneCodeFragment) mBaseFragment).setQrData(commonInfo);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        // The error toast comes first for every host. After it, each host is reset
                        // with setQrData(null), so both setQrData implementations must accept
                        // null.
                        Tools.showToast(errorMessage.getErrorDetail());
                        // The activity host just gets null. It gets no expiry handling, unlike the
                        // fragment branch below.
                        if (mBaseActivity instanceof NewHealthQrCodeActivity) {
                            ((NewHealthQrCodeActivity) mBaseActivity).setQrData(null);
                        }
                        if (mBaseFragment instanceof OneCodeFragment) {
                            // For the fragment host, an error flagged as expired finishes the
                            // hosting activity and opens the login flow. The fragment's QR data is
                            // cleared whether or not that branch runs.
                            if (errorMessage.isExpired()) {
                                mBaseActivity.finish();
                                Log.e("TAG", "onFetchFail: " + errorMessage.isExpired());
                                HanwebWeex.intnetLogin(mBaseActivity);
                            }

                            ((OneCodeFragment) mBaseFragment).setQrData(null);
                        }
                    }
                });
    }

    /**
     * Fetches test records behind a progress dialog. Both callbacks dismiss that dialog before
     * dispatching, so it never stays open after a reply.
     */
    public void getAccountingTest() {
        showDialog();
        DataRepository.sRemoteCardDataRepository.getAccountingTest(
                SharedPreferencesUtil.getToken(),
                new IRequestCallback<AccountingTestResp>() {
                    @Override
                    public void onFetchSuccess(AccountingTestResp accountingTestResp) {
                        dismissDialog();
                        // NewHealthQrCodeActivity and NewHealthQrCodeTestingActivity both take the
                        // same response through setTestingData.
                        if (mBaseActivity instanceof NewHealthQrCodeActivity) {
                            ((NewHealthQrCodeActivity) mBaseActivity).setTestingData(accountingTestResp);
                        }
                        if (mBaseActivity instanceof NewHealthQrCodeTestingActivity) {
                            ((NewHealthQrCodeTestingActivity) mBaseActivity).setTestingData(accountingTestResp);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        // On failure a new, empty AccountingTestResp is passed instead of null, so
                        // these hosts always get a non-null object. No toast is shown.
                        if (mBaseActivity instanceof NewHealthQrCodeActivity) {
                            ((NewHealthQrCodeActivity) mBaseActivity).setTestingData(new AccountingTestResp());
                        }
                        if (mBaseActivity instanceof NewHealthQrCodeTestingActivity) {
                            ((NewHealthQrCodeTestingActivity) mBaseActivity).setTestingData(new AccountingTestResp());
                        }
                    }
                });
    }

    /**
     * Variant of getAccountingTest that uses the province endpoint and opens no dialog. It feeds
     * NewHealthQrCodeTestingActivity through a separate setter, and OneCodeFragment through
     * setTestingData.
     */
    public void getAccountingTestProvince() {
        DataRepository.sRemoteCardDataRepository.getAccountingTestProvince(
                SharedPreferencesUtil.getToken(),
                new IRequestCallback<AccountingTestResp>() {
                    @Override
                    public void onFetchSuccess(AccountingTestResp accountingTestResp) {
                        if (mBaseActivity instanceof NewHealthQrCodeTestingActivity) {
                            ((NewHealthQrCodeTestingActivity) mBaseActivity).setTestingProvinceData(accountingTestResp);
                        }
                        if (mBaseFragment instanceof OneCodeFragment) {
                            ((OneCodeFragment) mBaseFragment).setTestingData(accountingTestResp);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        // As in getAccountingTest, a failure gives each host an empty response
                        // instead of null, and no toast is shown.
                        if (mBaseActivity instanceof NewHealthQrCodeTestingActivity) {
                            ((NewHealthQrCodeTestingActivity) mBaseActivity).setTestingProvinceData(new AccountingTestResp());
                        }
                        if (mBaseFragment instanceof OneCodeFragment) {
                            ((OneCodeFragment) mBaseFragment).setTestingData(new AccountingTestResp());
                        }
                    }
                });
    }

    /**
     * Fetches vaccination data for the signed-in card. It feeds either NewHealthQrCodeActivity or
     * OneCodeVaccineActivity, with no dialog.
     */
    public void getInoculationByCard() {
        DataRepository.sRemoteCardDataRepository.getInoculationByCard(
                SharedPreferencesUtil.getToken(),
                new IRequestCallback<HealthCodeVaccineModel>() {
                    @Override
                    public void onFetchSuccess(HealthCodeVaccineModel healthCodeVaccineModel) {
                        if (mBaseActivity instanceof NewHealthQrCodeActivity) {
                            ((NewHealthQrCodeActivity)mBaseActivity).setInoculationData(healthCodeVaccineModel);
                        }
                        if (mBaseActivity instanceof OneCodeVaccineActivity) {
                            ((OneCodeVaccineActivity)mBaseActivity).setInoculationData(healthCodeVaccineModel);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        // On failure a new HealthCodeVaccineModel is passed, so setInoculationData
                        // never receives null from this method.
                        if (mBaseActivity instanceof NewHealthQrCodeActivity) {
                            ((NewHealthQrCodeActivity)mBaseActivity).setInoculationData(new HealthCodeVaccineModel());
                        }
                        if (mBaseActivity instanceof OneCodeVaccineActivity) {
                            ((OneCodeVaccineActivity)mBaseActivity).setInoculationData(new HealthCodeVaccineModel());
                        }
                    }
                });
    }

    /**
     * Requests an SMS verification code for the current token. Both a transport failure and a
     * reply whose business flag is false end in an error toast.
     */
    public void getSmsLoginCaptcha() {
        DataRepository.sRemoteCardDataRepository.sendSms(
                SharedPreferencesUtil.getToken(),
                new IRequestCallback<BaseResp>() {
                    @Override
                    public void onFetchSuccess(BaseResp baseResp) {
                        // A reply that reached onFetchSuccess can still report failure, so
                        // isSuccess() decides between the fixed success toast and the server's
                        // error detail.
                        if (baseResp.isSuccess()) {
                            Tools.showToast("验证码发送成功！");
                            // updataStatus() runs only after a successful send, and only on
                            // HealthQrCodePassByActivity.
                            if (mBaseActivity instanceof HealthQrCodePassByActivity) {
                                ((HealthQrCodePassByActivity)mBaseActivity).updataStatus();
                            }
                        } else {
                            Tools.showToast(baseResp.getErrorDetail());
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
    }

    /**
     * Sends the code the user typed, for the current token, and on success hands the reply to
     * HealthQrCodePassByActivity through queryData.
     */
    public void checkVerificationResult(String code) {
        dismissDialog();
        DataRepository.sRemoteCardDataRepository.checkVerificationResult(
                SharedPreferencesUtil.getToken(),
                code,
                new IRequestCallback<BaseResp>() {
                    @Override
                    public void onFetchSuccess(BaseResp baseResp) {
                        // As in getSmsLoginCaptcha, the business flag in the reply decides which
                        // toast shows. queryData runs only when the flag is true.
                        if (baseResp.isSuccess()) {
                            Tools.showToast("查询成功！");
                            if (mBaseActivity instanceof HealthQrCodePassByActivity) {
                                ((HealthQrCodePassByActivity)mBaseActivity).queryData(baseResp);
                            }
                        } else {
                            Tools.showToast(baseResp.getErrorDetail());
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
    }

    /**
     * Submits a static-code application behind a progress dialog. Success passes two checks: first
     * the response-level isSuccess(), then the success flag inside getData().getSendInfo().
     */
    public void applyStaticCode(ApplyStaticCodeBody body) {
        showDialog();
        DataRepository.sRemoteCardDataRepository.fetchApplyStaticCode(
                SharedPreferencesUtil.getToken(),
                body,
                new IRequestCallback<ApplyStaticCodeResp>() {
                    @Override
                    public void onFetchSuccess(ApplyStaticCodeResp applyStaticCodeResp) {
                        dismissDialog();
                        if (applyStaticCodeResp.isSuccess()) {
                            // When isSuccess() is true, getData() and getSendInfo() are called
                            // without null checks, so a successful reply must carry both.
                            if (applyStaticCodeResp.getData().getSendInfo().getSuccess()) {
                                // Both apply screens, single and family, take the response through
                                // applySuccess. Only the one matching the host runs.
                                if (mBaseActivity instanceof QDStaticCodeApplyActivity) {
                                    ((QDStaticCodeApplyActivity)mBaseActivity).applySuccess(applyStaticCodeResp);
                                }

                                if (mBaseActivity instanceof QDStaticCodeApplyFamilyActivity) {
                                    ((QDStaticCodeApplyFamilyActivity)mBaseActivity).applySuccess(applyStaticCodeResp);
                                }
                            }
                            // The sendInfo message is shown whether or not its success flag was
                            // true, so an application the server turned down still gets the
                            // server's text.
                            Tools.showToast(applyStaticCodeResp.getData().getSendInfo().getMsg());
                        } else {
                            Tools.showToast(applyStaticCodeResp.getErrorDetail());
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
    }

    /**
     * Loads a page of the user's static codes for one of four list screens. It opens no dialog
     * itself, yet both callbacks call dismissDialog.
     */
    public void fetchStaticCodeListByPage(ApplyStaticCodeListBody body) {
        DataRepository.sRemoteCardDataRepository.fetchStaticCodeListByPage(
                SharedPreferencesUtil.getToken(),
                body,
                new IRequestCallback<ApplyStaticCodeListResp>() {
                    @Override
                    public void onFetchSuccess(ApplyStaticCodeListResp applyStaticCodeListResp) {
                        dismissDialog();
                        if (applyStaticCodeListResp.isSuccess()) {
                            // Here getSendInfo() may be null; the null case is handled in the else
                            // branch below.
                            ApplyStaticCodeListInfo.SendInfo data = applyStaticCodeListResp.getData().getSendInfo();
                            if (data != null) {

                                // Four independent checks send the same SendInfo to whichever
                                // list-type activity is the host.
                                if (mBaseActivity instanceof QDStaticCodeShowListActivity) {
                                    ((QDStaticCodeShowListActivity)mBaseActivity).setData(data);
                                }
                                if (mBaseActivity instanceof QDStaticCodeLogOffActivity) {
                                    ((QDStaticCodeLogOffActivity)mBaseActivity).setData(data);
                                }
                                if (mBaseActivity instanceof QDStaticCodeDownloadListActivity) {
                                    ((QDStaticCodeDownloadListActivity)mBaseActivity).setData(data);
                                }
                                if (mBaseActivity instanceof QDStaticCodeApplyRecordActivity) {
                                    ((QDStaticCodeApplyRecordActivity)mBaseActivity).setData(data);
                                }
                            } else {
                                // A null SendInfo becomes a new empty SendInfo for each of the
                                // four hosts, so their setData never gets null from this method.
                                if (mBaseActivity instanceof QDStaticCodeShowListActivity) {
                                    ((QDStaticCodeShowListActivity)mBaseActivity).setData(new ApplyStaticCodeListInfo.SendInfo());
                                }
                                if (mBaseActivity instanceof QDStaticCodeLogOffActivity) {
                                    ((QDStaticCodeLogOffActivity)mBaseActivity).setData(new ApplyStaticCodeListInfo.SendInfo());
                                }
                                if (mBaseActivity instanceof QDStaticCodeDownloadListActivity) {
                                    ((QDStaticCodeDownloadListActivity)mBaseActivity).setData(new ApplyStaticCodeListInfo.SendInfo());
                                }
                                if (mBaseActivity instanceof QDStaticCodeApplyRecordActivity) {
                                    ((QDStaticCodeApplyRecordActivity)mBaseActivity).setData(new ApplyStaticCodeListInfo.SendInfo());
                                }
                            }
                        } else {
                            // A reply whose business flag is false shows the server's error
                            // detail, and no host setter is called.
                            Tools.showToast(applyStaticCodeListResp.getErrorDetail());
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
    }

    /**
     * Fetches one static code for display behind a progress dialog. The raw response goes to
     * QDStaticCodeShowActivity without an isSuccess check, so that screen must check the response
     * itself.
     */
    public void fetchStaticCodeAndShow(ApplyStaticCodeShowBody body) {
        showDialog();
        DataRepository.sRemoteCardDataRepository.fetchStaticCodeAndShow(
                SharedPreferencesUtil.getToken(),
                body,
                new IRequestCallback<ApplyStaticCodeShowResp>() {
                    @Override
                    public void onFetchSuccess(ApplyStaticCodeShowResp applyStaticCodeShowResp) {
                        dismissDialog();
                        if (mBaseActivity instanceof QDStaticCodeShowActivity) {
                            ((QDStaticCodeShowActivity)mBaseActivity).setData(applyStaticCodeShowResp);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });

    }

    /**
     * Cancels a static code, with a dialog showing a custom message instead of the default one
     * used by showDialog().
     */
    public void staticCodeLogOff(StaticCodeLogOffBody body) {
        showDialog("正在注销...");
        DataRepository.sRemoteCardDataRepository.staticCodeLogOff(
                SharedPreferencesUtil.getToken(),
                body,
                new IRequestCallback<StaticCodeLogOffResp>() {
                    @Override
                    public void onFetchSuccess(StaticCodeLogOffResp staticCodeLogOffResp) {
                        dismissDialog();
                        // logOffSuccess gets the response without any isSuccess check, so
                        // QDStaticCodeLogOffActivity must read the result itself.
                        if (mBaseActivity instanceof QDStaticCodeLogOffActivity) {
                            ((QDStaticCodeLogOffActivity)mBaseActivity).logOffSuccess(staticCodeLogOffResp);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
    }

    /**
     * Loads the field menu for OneCodeActivity. A failure shows only the error toast and no host
     * is updated.
     */
    public void fetchFieldMenu() {
        // Falls back to "370201" here, not the "370299" used by the card-list methods.
        String areaCode = SharedPreferencesUtil.getString("cityCode", "370201");

        if (areaCode.equals("370299")) {

        }

        DataRepository.sRemoteCardDataRepository.fetchFieldMenu(
                SharedPreferencesUtil.getToken(),
                "",
                new IRequestCallback<OneCodeFieldResp>() {
                    @Override
                    public void onFetchSuccess(OneCodeFieldResp oneCodeFieldResp) {
                        if (mBaseActivity instanceof OneCodeActivity) {
                            ((OneCodeActivity)mBaseActivity).setData(oneCodeFieldResp);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
    }

    /**
     * Loads the items of one catalog, keyed by catalogId, for OneCodeGridFragment. This is the
     * only field request that dispatches on the fragment host.
     */
    public void fetchFieldItem(String catalogId) {
        String areaCode = SharedPreferencesUtil.getString("cityCode", "370201");
        if (areaCode.equals("370299")) {

        }

        DataRepository.sRemoteCardDataRepository.fetchFieldItem(
                SharedPreferencesUtil.getToken(),
                "",
                catalogId,
                new IRequestCallback<OneCodeFieldItemsResp>() {
                    @Override
                    public void onFetchSuccess(OneCodeFieldItemsResp oneCodeFieldItemsResp) {
                        if (mBaseFragment instanceof OneCodeGridFragment) {
                            ((OneCodeGridFragment)mBaseFragment).setData(oneCodeFieldItemsResp);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
    }

    /**
     * Loads the detail of one field item behind a progress dialog, for OneCodeGridDetailsActivity.
     * This call passes serialId before the token, the reverse of most other repository calls here.
     */
    public void fetchFieldItemDetail(String serialId) {
        showDialog();
        DataRepository.sRemoteCardDataRepository.fetchFieldItemDetail(
                serialId,
                SharedPreferencesUtil.getToken(),
                new IRequestCallback<OneCodeFieldItemDetailResp>() {
                    @Override
                    public void onFetchSuccess(OneCodeFieldItemDetailResp oneCodeFieldItemDetailResp) {
                        dismissDialog();
                        if (mBaseActivity instanceof OneCodeGridDetailsActivity) {
                            ((OneCodeGridDetailsActivity)mBaseActivity).setData(oneCodeFieldItemDetailResp);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
    }

    /**
     * Searches field items by name behind a progress dialog. Results reuse the
     * OneCodeFieldItemsResp type from fetchFieldItem but are delivered only to
     * OneCodeSearchActivity.
     */
    public void searchField(String fieldItemName) {
        // Logs the search term at error level before the request is made.
        Log.e("TAG", "searchField: " + fieldItemName);
        showDialog();
        DataRepository.sRemoteCardDataRepository.searchField(
                fieldItemName,
                SharedPreferencesUtil.getToken(),
                new IRequestCallback<OneCodeFieldItemsResp>() {
                    @Override
                    public void onFetchSuccess(OneCodeFieldItemsResp oneCodeFieldItemsResp) {
                        dismissDialog();
                        if (mBaseActivity instanceof OneCodeSearchActivity) {
                            ((OneCodeSearchActivity)mBaseActivity).setData(oneCodeFieldItemsResp);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());
                    }
                });
    }
}
