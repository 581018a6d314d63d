/*
 * Opens a mini app named by the "appid" query parameter of a VIEW deep link. A loading dialog
 * appears first. If there is an id, the app's info is fetched for the stored city code and token.
 * The first returned entry's level is then checked against the user type and auth level. Depending
 * on the result, the screen shows a toast and closes, shows an authority dialog, or opens the
 * app's URL through OpenUrlUtil and closes. The dialog's OK and cancel callbacks dismiss it and
 * finish.
 */
package com.midanor.qdgovernment.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.dialog.AuthorityAlterDialog;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AppInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.qdgovernment.R;
import com.hanweb.android.weexlib.HanwebWeex;

public class MiniAppActivity extends BaseActivity implements AuthorityAlterDialog.OnCancelClickListener, AuthorityAlterDialog.OnOkClickListener{

    /**
     * Filled by getIntentData. It stays null when the intent is not ACTION_VIEW or has no data
     * URI.
     */
    private String id;
    private int mUserType;
    /**
     * Assigned only in the level 3 and level 4 branches, just before this activity is registered
     * as the dialog's listener. That ordering keeps it non-null in onOkClick and onCancelClick.
     */
    private AuthorityAlterDialog mAuthorityAlterDialog;

    @Override
    protected void findView() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showDialog();
        mUserType = SharedPreferencesUtil.getInt("user_type", 1);
        getIntentData();
        // With no id, the loading dialog is dismissed and no request is made. The screen stays
        // open rather than finishing.
        if (!Tools.isEmpty(id)) {
            openAppWithId(id);
        } else {
            dismissDialog();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_mini_app;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A URI whose query is appid=abc sets id to "abc". Any other action leaves id unset.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                id = uri.getQueryParameter("appid");
            }
        }
    }

    private void openAppWithId(String id) {
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.getAppInfoWithAppId(id, "2", cityCode, SharedPreferencesUtil.getToken(), new IRequestCallback<AppInfo>() {
            @Override
            public void onFetchSuccess(AppInfo appInfo) {
                dismissDialog();
                // An empty or missing list only clears the loading dialog, and the screen remains
                // open. Otherwise only the first entry is used.
                if (appInfo.getData() == null || appInfo.getData().size() <= 0) {
                    return;
                }
                String url = appInfo.getData().get(0).getUrl();
                int level = appInfo.getData().get(0).getLevel();
                int type = appInfo.getData().get(0).getType();
                int status = appInfo.getData().get(0).getStatus();
                int serviceId = appInfo.getData().get(0).getServiceId();
                String serviceImg = appInfo.getData().get(0).getServiceImg();
                String operateCode = appInfo.getData().get(0).getOperateCode();
                String authLevel = SharedPreferencesUtil.getString("auth_level", "");
                int userType = SharedPreferencesUtil.getInt("user_type", 1);
                // Checks run in order. First, user type 2 may open only levels 1 and 5. Next,
                // level 5 is only for user type 2. Then auth-level gates apply to levels 3 and 4.
                // For example, user type 2 with level 3 gets a toast and finishes before any auth
                // check, while user type 1 with level 4 and authLevel "2" reaches the dialog.
                if (userType == 2 && level != 5 && level != 1) {
                    Tools.showToast("此应用不支持法人用户");
                    finish();
                    return;
                }
                if (level == 5 && userType != 2) {
                    Tools.showToast("此应用不支持个人用户");
                    finish();
                    return;
                }
                // Returns without finishing, so the screen waits for a dialog button, which then
                // closes it.
                if (level == 3 && "1".equals(authLevel)) {
                    final AuthorityAlterDialog mAuthorityAlterDialog = new AuthorityAlterDialog(MiniAppActivity.this);
                    mAuthorityAlterDialog.show();
                    MiniAppActivity.this.mAuthorityAlterDialog = mAuthorityAlterDialog;
                    mAuthorityAlterDialog.setOnOkClickListener(MiniAppActivity.this);
                    mAuthorityAlterDialog.setmOnCancelClickListener(MiniAppActivity.this);
                    return;
                }

                // Level 4 also blocks authLevel "2", which level 3 lets through.
                if (level == 4 && ("1".equals(authLevel) || "2".equals(authLevel))) {
                    final AuthorityAlterDialog mAuthorityAlterDialog = new AuthorityAlterDialog(MiniAppActivity.this);
                    mAuthorityAlterDialog.show();
                    MiniAppActivity.this.mAuthorityAlterDialog = mAuthorityAlterDialog;
                    mAuthorityAlterDialog.setOnOkClickListener(MiniAppActivity.this);
                    mAuthorityAlterDialog.setmOnCancelClickListener(MiniAppActivity.this);
                    return;
                }

                // OpenUrlUtil keeps the title and name in static fields, so they must be set
                // before openUrl runs.
                OpenUrlUtil.mTitle = appInfo.getData().get(0).getServiceName();
                OpenUrlUtil.mName = appInfo.getData().get(0).getServiceName();
                OpenUrlUtil.openUrl(MiniAppActivity.this, url, level, type, status,
                        serviceId, serviceImg, operateCode);
                finish();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // A failed request only clears the loading dialog, and the activity stays open.
                dismissDialog();
            }
        });
    }

    /**
     * 授权提醒确认按钮点击事件
     *
     * @param view
     */
    @Override
    public void onOkClick(View view) {
        // Opens the user info screen through HanwebWeex, then dismisses the dialog and closes this
        // screen.
        HanwebWeex.intentUserInfo(MiniAppActivity.this);
        mAuthorityAlterDialog.dismiss();
        finish();
    }

    /**
     * 授权提醒取消按钮点击事件
     *
     * @param view
     */
    @Override
    public void onCancelClick(View view) {
        // Dismisses the dialog and closes the screen without opening the app.
        mAuthorityAlterDialog.dismiss();
        finish();
    }
}
