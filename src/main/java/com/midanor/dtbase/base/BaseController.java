/*
 * Acts as the base for screen controllers: construction picks the personal or legal-person profile
 * request from the stored user type and writes the returned auth level and identity fields into
 * shared preferences. If that request fails, a Weex logout is attempted, and only when it succeeds
 * is the local session cleared, the main screen reopened and a login started. The class also owns
 * one reusable loading dialog bound to the host activity. It fires point requests whose results
 * are ignored, and exposes the stored token and user id.
 */
package com.midanor.dtbase.base;

import android.app.Dialog;
import android.widget.Toast;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.dialog.LoadingDialog;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtbase.view.CustomToast;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.PointResp;
import com.github.mzule.activityrouter.router.Routers;
import com.hanweb.android.complat.http.callback.RequestCallBack;
import com.hanweb.android.complat.utils.SPUtils;
import com.hanweb.android.utils.HanwebJSSDKUtil;
import com.hanweb.android.weexlib.HanwebWeex;

import valleto.valleto.ValleTo;

/**
 * control业务控制层基类
 */

public class BaseController {
    /**
     * Passed as the last ParamInfo argument of the legal-person request, as USER_INFO is for the
     * personal request.
     */
    private static final String BASE_LEGAL_USER_INFO = "BaseLegalUserInfo";
    public static final String USER_INFO = "UserInfo";
    public static final String S_COMPLETE_REAL_PEOPLE = "complateRealPeople";

    public static final String S_COMPLETE_REGISTER = "completeRegister";
    public static final String S_COMPLETE_REAL_NAME = "completeRealName";
    public static final String S_SUBSCRIBE_APP = "subscribeAPP";
    public static final String S_UPLOAD_HEAD_PORTRAIT = "uploadHeadPortrait";

    public static final String S_CERTIFICATE_MANAGE = "certificateManage";

    public static final String S_WRITE_MAIL_ADDRESS = "writeMailAddress";

    public static final String S_UPLOAD_MATERIAL = "uploadMaterial";

    /**
     * Stays null after the no-argument constructor, in which case showDialog and dismissDialog
     * return without doing anything.
     */
    protected BaseActivity mBaseActivity;
    /**
     * Set only by the fragment constructor.
     */
    protected BaseFragment mBaseFragment;
    /**
     * Created lazily and dropped after dismissal, so the next showDialog call builds a fresh one.
     */
    private Dialog loadingDialog;


    public BaseController() {

    }

    /**
     * The stored "user_type" defaults to PERSON, so with nothing stored the personal profile is
     * fetched; both fetches return at once when not logged in.
     */
    public BaseController(BaseActivity activity) {
        mBaseActivity = activity;
        if(GlobalConstant.PERSON == SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON)){
            fetchUserInfo();
        }else{
            fetchLegalUserInfo();
        }
    }

    /**
     * Passing false skips the profile refresh entirely, leaving only the activity binding.
     */
    public BaseController(BaseActivity activity, boolean needFetch) {
        mBaseActivity = activity;
        if (needFetch) {
            if(GlobalConstant.PERSON == SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON)){
                fetchUserInfo();
            }else{
                fetchLegalUserInfo();
            }
        }
    }

    /**
     * The host activity comes from the fragment's mActivity; the cast throws ClassCastException if
     * that activity is not a BaseActivity.
     */
    public BaseController(BaseFragment fragment) {
        mBaseFragment = fragment;
        mBaseActivity = (BaseActivity) fragment.mActivity;
        if(GlobalConstant.PERSON == SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON)){
            fetchUserInfo();
        }else{
            fetchLegalUserInfo();
        }
    }

    public void showDialog() {
        if (mBaseActivity == null) {
            return;
        }

        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(mBaseActivity);
        }

        loadingDialog.show();
    }

    /**
     * The message is used only when a new dialog is built; if an earlier dialog was never
     * dismissed, it is shown again with its old message.
     */
    public void showDialog(String message){
        if (mBaseActivity == null) {
            return;
        }

        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(mBaseActivity,message);
        }

        loadingDialog.show();
    }

    /**
     * When the activity is finishing, this returns before touching the dialog, so the stored
     * reference is kept.
     */
    public void dismissDialog() {
        if (mBaseActivity == null || mBaseActivity.isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the reference lets a later showDialog(message) show a new message instead
            // of reusing the old dialog.
            loadingDialog = null;
        }
    }

    /**
     * Runs only after the Weex logout succeeds. It clears the stored user, resets the database and
     * removes cookies, and notifies statistics only when they were initialised. It then opens the
     * main screen, deletes the cached "userinfo" entry and logs out of the JS SDK.
     */
    private void logout() {
        SharedPreferencesUtil.clearUser();
        App.sInstance.setDatabase();

        if (App.sIsInitStatistic) {
            ValleTo.userOutLogin();
        }

        Tools.removeCookies(mBaseActivity);

        Routers.open(mBaseActivity, "router://MainActivity");
        SPUtils.init("user_info").remove("userinfo");
        HanwebJSSDKUtil.LoginOut();
    }

    public void fetchUserInfo() {
        if (!Tools.isLogin()) {
            return;
        }
        // The access token is read from preferences with an empty-string default and sent as is.
        DataRepository.sRemoteUserDataRepository.getUserInfo(new Token(SharedPreferencesUtil.getString("access_token", ""))
                , new ParamInfo<>(false, new IRequestCallback<UserInfo>() {
                    @Override
                    public void onFetchSuccess(UserInfo userInfo) {
                        // A null response or null data writes nothing, so the previously stored
                        // values remain.
                        if (userInfo != null && userInfo.getData() != null) {
                            SharedPreferencesUtil.putString("auth_level", userInfo.getData().getAuthlevel());
                            // Name and ID number are written only when the auth level is not "1";
                            // at level "1" older stored values are left in place.
                            if (!"1".equals(userInfo.getData().getAuthlevel())) {
                                SharedPreferencesUtil.putString("user_original_name", userInfo.getData().getOriginalName());
                                SharedPreferencesUtil.putString("id_original_number", userInfo.getData().getOriginalIdnum());
                                // Only the personal request stores the user name; the legal-person
                                // path has no counterpart.
                                SharedPreferencesUtil.putString("user_secret_name", userInfo.getData().getUsername());
                            }
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        // The error is shown first; a failed Weex logout then does nothing
                        // further, leaving the local session intact.
                        Tools.showToast(errorMessage.getErrorDetail());
                        HanwebWeex.logout(new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String response) {
                                BaseController.this.logout();
                                // Login is started after logout() has already opened the main
                                // screen, using the same host activity.
                                HanwebWeex.intnetLogin(mBaseActivity);
                            }

                            @Override
                            public void onFail(int status, String error) {}
                        });

                    }
                }, USER_INFO));
    }

    public void fetchLegalUserInfo(){
        if (!Tools.isLogin()) {
            return;
        }
        DataRepository.sRemoteUserDataRepository.getLegalPersonInfo(new Token(SharedPreferencesUtil.getString("access_token", ""),2)
                , new ParamInfo<>(false, new IRequestCallback<LegalPersonalInfo>() {
                    @Override
                    public void onFetchSuccess(LegalPersonalInfo legalUserInfo) {
                        // Same storage rules as the personal path, minus the user name.
                        if (legalUserInfo != null && legalUserInfo.getData() != null) {
                            SharedPreferencesUtil.putString("auth_level", legalUserInfo.getData().getAuthlevel());
                            if (!"1".equals(legalUserInfo.getData().getAuthlevel())) {
                                SharedPreferencesUtil.putString("user_original_name", legalUserInfo.getData().getOriginalName());
                                SharedPreferencesUtil.putString("id_original_number", legalUserInfo.getData().getOriginalIdnum());
                            }
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Tools.showToast(errorMessage.getErrorDetail());
                        HanwebWeex.logout(new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String response) {
                                BaseController.this.logout();
                                HanwebWeex.intnetLogin(mBaseActivity);
                            }

                            @Override
                            public void onFail(int status, String error) {}
                        });
                    }
                }, BASE_LEGAL_USER_INFO));
    }

    public void addPointApp(String appName) {
        // Skipped when not logged in or when the stored user type is 2; both callbacks are empty,
        // so the outcome is never reported.
        if (!Tools.isLogin() || 2 == SharedPreferencesUtil.getUserType()) {
            return;
        }
        String token = SharedPreferencesUtil.getToken();
        DataRepository.sRemoteIntegralDataRepository.addPointAPP(token, appName, new IRequestCallback<PointResp>() {

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
            }

            @Override
            public void onFetchSuccess(PointResp pointResp) {
            }
        });
    }

    public void addEntrySign() {
        // Same guard as addPointApp; the sign-in result is discarded.
        if (!Tools.isLogin() || 2 == SharedPreferencesUtil.getUserType()) {
            return;
        }
        String token = SharedPreferencesUtil.getToken();
        DataRepository.sRemoteIntegralDataRepository.addEntrySign(token, new IRequestCallback<PointResp>() {

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
            }

            @Override
            public void onFetchSuccess(PointResp pointResp) {
            }
        });
    }

    /**
     * Builds the subtitle by appending the point value to "积分+", so a value of 5 gives "积分+5". A
     * null response or null point data shows nothing, and the toast uses the host activity as
     * context.
     */
    protected void showToast(PointResp pointResp) {
        if (pointResp != null && pointResp.getPointData() != null) {
            String title = pointResp.getPointData().getDisplayText();
            String subTitle = "积分+" + pointResp.getPointData().getPoint();
            CustomToast.makeText(mBaseActivity, title, subTitle, Toast.LENGTH_SHORT).show();
        }
    }

    public String getToken() {
        return SharedPreferencesUtil.getToken();
    }

    /**
     * Returns an empty string when no user id has been stored.
     */
    public String getUserId() {
        return SharedPreferencesUtil.getString("user_id", "");
    }


}
