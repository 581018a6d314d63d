/*
 * Drives a document signing flow for the hybrid bridge screen by combining the Signet SDK with
 * remote business requests. A run starts at startSignTask, which asks the server for a sign task.
 * signDocu then signs it through the SDK, startDownloadPdf asks the server to build the signed
 * PDF, and after a fixed wait getPdfUrl fetches its address and ends in onSignSuccess. Failures
 * along the way end in onSignFail. Query methods forward results only to a BridgeActivity host,
 * and every server request reads the access token from shared preferences at call time.
 */
package com.midanor.dthybrid.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import cn.org.bjca.signet.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.callback.CheckStateCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataCallBack;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CertificateExistInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.SignTaskResultInfo;
import com.midanor.dtdataengine.body.SignPdfBody;
import com.midanor.dtdataengine.body.SignTaskBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dthybrid.BridgeActivity;
import com.google.gson.Gson;

import java.util.List;

public class BridgeCertificateController extends BaseController {

    /**
     * Receives the final outcome of a sign run; hasCertificate also reports its request failures
     * here rather than to the activity.
     */
    private OnSignCallback mOnSignCallback;

    public BridgeCertificateController(BaseActivity baseActivity, OnSignCallback onSignCallback) {
        super(baseActivity);
        mOnSignCallback = onSignCallback;
    }

    public void hasCertificate() {
        // An empty string is sent when no token has been stored.
        String token = SharedPreferencesUtil.getString("access_token", "");
        DataRepository.sRemoteBusinessDataRepository.certificateExist(token, new IRequestCallback<CertificateExistInfo>() {
            @Override
            public void onFetchSuccess(CertificateExistInfo certificateExistInfo) {
                if (mBaseActivity instanceof BridgeActivity) {
                    ((BridgeActivity) mBaseActivity).hasCertificate(certificateExistInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                mOnSignCallback.onSignFail();
            }
        });
    }

    public void getUserList() {
        // Synchronous SDK query; the result is logged as JSON before being forwarded.
        GetUserListResult getUserListResult = SignetToolApi.getUserList(mBaseActivity);
        Log.e("certificate","getUser: "+ new Gson().toJson(getUserListResult));
        if (mBaseActivity instanceof  BridgeActivity) {
            ((BridgeActivity) mBaseActivity).getUserList(getUserListResult);
        }
    }

    public void getCertificateStatus(Context context, String userId) {
        // The SDK answers asynchronously through this callback. The given context is used for the
        // SDK call, but the result goes to mBaseActivity.
        SignetCoreApi.useCoreFunc(new CheckStateCallBack(context, userId) {
            @Override
            public void onCheckKeyStateResult(UserStateResult result) {
                Log.e("certificate","state: "+ new Gson().toJson(result));
                if (mBaseActivity instanceof  BridgeActivity) {
                    ((BridgeActivity) mBaseActivity).getCertificateStatus(result);
                }
            }
        });
    }

    public void getSignImage(Context context, String userId) {
        SignImageResult signImageResult = SignetToolApi.getSignImage(context, userId);
        Log.e("certificate","sign image: "+ new Gson().toJson(signImageResult));
        // Unlike the other queries, this checks the passed context rather than mBaseActivity, so
        // the image is delivered only when the caller passes the BridgeActivity itself.
        if (context instanceof  BridgeActivity) {
            ((BridgeActivity) context).getSignImage(signImageResult);
        }
    }

    public void startSignTask(List<String> imgs, String userId) {
        String token = SharedPreferencesUtil.getString("access_token", "");
        SignTaskBody signTaskBody = new SignTaskBody();
        signTaskBody.setImgs(imgs);
        // The SDK user id is sent in the body's device id field.
        signTaskBody.setDeviceId(userId);
        DataRepository.sRemoteBusinessDataRepository.startSignTask(token, signTaskBody, new IRequestCallback<SignTaskResultInfo>() {
            @Override
            public void onFetchSuccess(SignTaskResultInfo signTaskResultInfo) {
                // A missing response or missing data ends the run here, since there is no sign id
                // to continue with.
                if (signTaskResultInfo == null || signTaskResultInfo.getData() == null) {
                    mOnSignCallback.onSignFail();
                } else {
                    String signId = signTaskResultInfo.getData().getSignId();
                    String msspid = signTaskResultInfo.getData().getMsspid();
                    // The returned msspid becomes the SDK identifier used to sign the task's sign
                    // id.
                    signDocu(msspid, signId);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                mOnSignCallback.onSignFail();
            }
        });
    }

    private void signDocu(String identifier, String signId) {
        SignetCoreApi.useCoreFunc(new SignDataCallBack(mBaseActivity, identifier, signId) {
            @Override
            public void onSignDataResult(SignDataResult result) {
                Log.e("sign", "sign result: "+ new Gson().toJson(result));
                if (result != null) {
                    // Only this exact error code string lets the run continue. After that, the
                    // SDK's job id, not the server's sign id, is used for the PDF steps.
                    if ("0x00000000".equals(result.getErrCode())) {
                        String signId = result.getSignDataJobId();
                        startDownloadPdf(signId);
                    } else {
                        mOnSignCallback.onSignFail();
                    }
                } else {
                    mOnSignCallback.onSignFail();
                }
            }
        });
    }

    private void startDownloadPdf(String signId) {
        // The dialog stays up through the 20-second wait and is dismissed only in getPdfUrl's
        // callbacks. If the activity is finishing when the wait ends, getPdfUrl is skipped and no
        // sign callback fires.
        mBaseActivity.showDialog("正在生成签章，请等待…");
        String token = SharedPreferencesUtil.getString("access_token", "");
        SignPdfBody signPdfBody = new SignPdfBody();
        signPdfBody.setSignId(signId);
        DataRepository.sRemoteBusinessDataRepository.startDownloadPdf(token, signPdfBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                // A main-looper Handler runs the delayed fetch on the UI thread; 20 * 1000 is
                // 20000 ms.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBaseActivity.isFinishing()) {
                            return;
                        }
                        getPdfUrl(signId);
                    }
                }, 20 * 1000);

            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // A failed build request is treated like a successful one: the URL fetch is still
                // tried after the same wait.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBaseActivity.isFinishing()) {
                            return;
                        }
                        getPdfUrl(signId);
                    }
                }, 20 * 1000);
            }
        });
    }

    public void getPdfUrl(String signId) {
        String token = SharedPreferencesUtil.getString("access_token", "");
        SignPdfBody signPdfBody = new SignPdfBody();
        signPdfBody.setSignId(signId);
        DataRepository.sRemoteBusinessDataRepository.getSignPdf(token, signPdfBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo body) {
                mBaseActivity.dismissDialog();
                // The data field is cast to String and passed on as the URL, even when it is null.
                if (body != null) {
                    String url = (String) body.getData();
                    Log.e("sign", "the pdf url is: "+ url);
                    mOnSignCallback.onSignSuccess(url);
                } else {
                    mOnSignCallback.onSignFail();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                mBaseActivity.dismissDialog();
                mOnSignCallback.onSignFail();
            }
        });
    }

    /**
     * Implemented by the caller of startSignTask to learn how the run ended.
     */
    public interface OnSignCallback {
        void onSignSuccess(String url);

        void onSignFail();
    }
}
