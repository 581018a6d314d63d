/*
 * Sends several kinds of identity verification to the remote user repository and passes each
 * result back to the activity that owns the controller. Most request methods read the access token
 * from shared preferences, build a request body, show the progress dialog and dismiss it in both
 * callbacks; failures usually show the server's error detail as a toast. Results reach a screen
 * only when an instanceof check finds the expected activity type, so calling a method from another
 * screen still sends the request but drops that follow-up step. Successful submissions record
 * point events through addPointApp and usually finish the activity. doVerify and hasApplication
 * open the Alipay app or offer its download page.
 */
package com.midanor.dtuser.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AliAuthInfo;
import com.midanor.dtdataengine.bean.AuthResultInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.AliAuth;
import com.midanor.dtdataengine.body.AliAuthResultBody;
import com.midanor.dtdataengine.body.AliPayNameAuth;
import com.midanor.dtdataengine.body.AuthIdentity;
import com.midanor.dtdataengine.body.DrivingAuth;
import com.midanor.dtdataengine.body.FundAuth;
import com.midanor.dtdataengine.body.Param;
import com.midanor.dtdataengine.body.SinAuth;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.AliPersonAuthActivity;
import com.midanor.dtuser.activity.AliPersonAuthGuideActivity;
import com.midanor.dtuser.activity.AliRealNameAuthActivity;
import com.midanor.dtuser.activity.AuthIdentityActivity;
import com.midanor.dtuser.activity.FundAuthActivity;
import com.midanor.dtuser.activity.IdAuthActivity;
import com.midanor.dtuser.activity.SinAuthActivity;
import com.github.mzule.activityrouter.router.Routers;

import java.net.URLEncoder;
import java.util.List;

public class AuthIdentityController extends BaseController {
    public static final String USER_INFO = "UserInfo";

    public AuthIdentityController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public void fetchUserInfo() {
        // If no token is stored, the default given here is used instead of null, so the request is
        // still sent.
        String token = SharedPreferencesUtil.getString("access_token", "");
        // No progress dialog is shown for this fetch, and the loaded user is passed on only when
        // the host is AuthIdentityActivity.
        DataRepository.sRemoteUserDataRepository.getUserInfo(new Token(token), new ParamInfo<>(true, new IRequestCallback<UserInfo>() {
            @Override
            public void onFetchSuccess(UserInfo result) {
                if (mBaseActivity instanceof AuthIdentityActivity) {
                    ((AuthIdentityActivity) mBaseActivity).initUserData(result);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        }, USER_INFO));
    }

    public void checkAuthResult() {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        // On failure no toast appears; the host screen is reset through setDefaultState instead,
        // so a failed check looks like an unverified state.
        DataRepository.sRemoteUserDataRepository.checkAuthResult(new Token(token), new IRequestCallback<AuthResultInfo>() {
            @Override
            public void onFetchSuccess(AuthResultInfo result) {
                dismissDialog();
                if (mBaseActivity instanceof AuthIdentityActivity) {
                    ((AuthIdentityActivity) mBaseActivity).initAuthData(result);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                if (mBaseActivity instanceof AuthIdentityActivity) {
                    ((AuthIdentityActivity) mBaseActivity).setDefaultState();
                }
            }
        });
    }

    /**
     * 公安认证
     */
    public void authIdentity(String name, String idCard) {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        // The cert type is fixed to "identity" for this check.
        AuthIdentity authIdentity = new AuthIdentity();
        authIdentity.setToken(token);
        authIdentity.setIdCode(idCard);
        authIdentity.setRealName(name);
        authIdentity.setCertType("identity");
        DataRepository.sRemoteUserDataRepository.authIdentity(authIdentity, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                Tools.showToast("提交认证成功");
                // Only the completeRealName point is recorded here, while the other submissions
                // also record complateRealPeople.
                addPointApp("completeRealName");
                // Only IdAuthActivity is closed; if another screen calls this, it stays open after
                // the success toast.
                if (mBaseActivity instanceof IdAuthActivity) {
                    mBaseActivity.finish();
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
     * The caller supplies the complete body and no token is read here, unlike the other
     * submissions.
     */
    public void normalAuth(AuthIdentity authIdentity) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.normalAuth(authIdentity, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                Tools.showToast("提交认证成功");
                addPointApp("complateRealPeople");
                addPointApp("completeRealName");
                // Finishes the host activity whatever its type.
                mBaseActivity.finish();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 社保认证
     */
    public void sinAuth(String name, String idCard, String sinCode) {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        SinAuth sinAuth = new SinAuth();
        sinAuth.setToken(token);
        sinAuth.setIdCode(idCard);
        sinAuth.setRealName(name);
        sinAuth.setSinCode(sinCode);
        // The body is sent through sinIdentity, and on success both points are recorded; only
        // SinAuthActivity is closed.
        DataRepository.sRemoteUserDataRepository.sinIdentity(sinAuth, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                Tools.showToast("提交认证成功");
                addPointApp("complateRealPeople");
                addPointApp("completeRealName");
                if (mBaseActivity instanceof SinAuthActivity) {
                    mBaseActivity.finish();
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
     * 公积金认证
     */
    public void fundAuth(String name, String idCard, String prodCode) {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        FundAuth fundAuth = new FundAuth();
        fundAuth.setToken(token);
        fundAuth.setIdCode(idCard);
        fundAuth.setRealName(name);
        // prodCode goes into the provident fund number field of the body.
        fundAuth.setprovidentFundNumber(prodCode);
        DataRepository.sRemoteUserDataRepository.fundIdentity(fundAuth, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                Tools.showToast("提交认证成功");
                addPointApp("complateRealPeople");
                addPointApp("completeRealName");
                if (mBaseActivity instanceof FundAuthActivity) {
                    mBaseActivity.finish();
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
     * 驾照实名认证
     */
    public void drivingAuth(String idCard, String licence, String name) {
        // The parameters come in the order idCard, licence, name, while the other submit methods
        // take the name first, so check argument order when calling this.
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        DrivingAuth drivingAuth = new DrivingAuth();
        drivingAuth.setToken(token);
        drivingAuth.setIdCard(idCard);
        drivingAuth.setDriverLicence(licence);
        drivingAuth.setName(name);
        DataRepository.sRemoteUserDataRepository.drivingIdentity(drivingAuth, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                Tools.showToast("提交认证成功");
                addPointApp("complateRealPeople");
                addPointApp("completeRealName");
                // Unlike sinAuth and fundAuth, there is no type check: any host activity is
                // finished.
                mBaseActivity.finish();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 获取支付宝认证参数
     */
    public void getAuthInfo() {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        DataRepository.sRemoteUserDataRepository.getAuthInfo(new Token(token), new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                // A null result or null payload ends the flow silently after closing the dialog,
                // with no toast or callback to the screen.
                if (result != null && result.getData() != null) {
                    // The payload is expected to be a String; the cast throws if the server
                    // returns another type.
                    String authInfo = (String) result.getData();
                    if (mBaseActivity instanceof AliRealNameAuthActivity) {
                        ((AliRealNameAuthActivity) mBaseActivity).getAuthCode(authInfo);
                    }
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
     * 支付宝实名认证
     */
    public void aliPayNameAuth(String authCode) {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        // The auth code is sent together with the stored token; on success both points are
        // recorded and only AliRealNameAuthActivity is closed.
        AliPayNameAuth aliPayNameAuth = new AliPayNameAuth();
        aliPayNameAuth.setAuthCode(authCode);
        aliPayNameAuth.setToken(token);
        DataRepository.sRemoteUserDataRepository.aliPayNameAuth(aliPayNameAuth, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                Tools.showToast("提交认证成功");
                addPointApp("complateRealPeople");
                addPointApp("completeRealName");
                if (mBaseActivity instanceof AliRealNameAuthActivity) {
                    mBaseActivity.finish();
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
     * 初始化支付宝实名认证
     */
    public void initAliAuth(AliAuth aliAuth) {
        showDialog();
        // The body comes prebuilt from the caller, and no token is read here.
        DataRepository.sRemoteUserDataRepository.initAliAuth(aliAuth, new IRequestCallback<AliAuthInfo>() {
            @Override
            public void onFetchSuccess(AliAuthInfo result) {
                dismissDialog();
                // The SDK is launched only when the response has data with a non-empty URL;
                // otherwise the dialog closes and nothing else happens, with no message. The
                // result object itself is assumed to be non-null.
                if (result.getData() != null && !Tools.isEmpty(result.getData().getUrl())) {
                    if (mBaseActivity instanceof AliPersonAuthGuideActivity) {
                        ((AliPersonAuthGuideActivity) mBaseActivity).launchZMSDK(result.getData().getUrl(), result.getData().getBizNo());
                    }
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
     * 同步支付宝个人认证结果
     */
    public void synAliAuthResult(AliAuthResultBody aliAuthResultBody) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.synAliAuthResult(aliAuthResultBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                // Opens AuthIdentityActivity through the router but does not finish the current
                // activity, so it stays on the back stack.
                Routers.open(mBaseActivity, "router://AuthIdentityActivity");
                addPointApp("complateRealPeople");
                addPointApp("completeRealName");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    public void sendCertifyResult(Param param) {
        // No progress dialog is shown for this request; on success only AliPersonAuthActivity is
        // closed.
        DataRepository.sRemoteUserDataRepository.sendCertifyResult(param, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                if (mBaseActivity instanceof AliPersonAuthActivity) {
                    mBaseActivity.finish();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 跳转支付宝个人认证
     */
    private void doVerify(String certifyUrl) {
        // When some installed app handles the alipays scheme, the certify URL is opened inside it;
        // otherwise a dialog offers to open the download page in a browser.
        boolean installed = hasApplication();
        if (installed) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The certify URL travels as a query parameter of the outer scheme URI, so it is
            // encoded first; unencoded '&' or '?' characters would split it into extra parameters
            // of the outer URI.
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url="
                    + URLEncoder.encode(certifyUrl)));
            mBaseActivity.startActivity(intent);
        } else {
            new AlertDialog.Builder(mBaseActivity).setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent action = new Intent(Intent.ACTION_VIEW);
                            action.setData(Uri.parse("https://m.alipay.com"));
                            mBaseActivity.startActivity(action);
                        }
                    })
                    .setNegativeButton("算了", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only closes the dialog, and no verification is started.
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * 检测是否安装支付宝
     */
    private boolean hasApplication() {
        PackageManager manager = mBaseActivity.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }
}
