/*
 * Shows the fixed cancellation notice text and uses the "class" extra to decide which button
 * appears. A caller tagged "AccountCancellationActivity" gets only the close button; any other
 * value, or no value, gets only the agree button. Agreeing asks the controller to unbind all
 * authorizations. The public toNextActivity takes an AccountCancellationInfo result and opens
 * CancellationCompletedActivity on success. Otherwise it opens CancellationFailedActivity with the
 * data serialized as JSON.
 */
package com.midanor.dtaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtaccount.R;
import com.midanor.dtaccount.controller.AccountCancellationController;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.AccountCancellationInfo;
import com.google.gson.Gson;

/**
 * @Description 重要提醒
 */
public class ImportantNoticeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvImportantNotice;
    private TextView mTvAgree;
    private TextView mTvClose;

    private AccountCancellationController mAccountCancellationController;

    /**
     * Null when the intent has no extras; null is treated like any non-entry caller, so the agree
     * button is shown.
     */
    private String mClassName;

    @Override
    protected int initLayout() {
        return R.layout.dtaccount_activity_important_notice;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvImportantNotice = findViewById(R.id.tv_important_notification_text);
        mTvAgree = findViewById(R.id.tv_agree);
        mTvClose = findViewById(R.id.tv_close);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("账号注销");

        mAccountCancellationController = new AccountCancellationController(this);

        // This must run before the visibility check below, because that check reads mClassName.
        getIntentData();

        mTvImportantNotice.setText("注销帐号是不可恢复的操作。操作之前，请确认与帐号相关的所有服务均已进行妥善处理。\n" +
                "请谨记：注销帐号，你将无法再使用本帐号或找回你添加或绑定的任何内容或信息（即使你使用相同的手机号码再次注册并使用），包括但不限于：\n" +
                "\r（1）你将无法登录、使用本帐号。\n" +
                "\r（2）帐号的个人资料和历史信息（包含昵称、头像、二维码名片等）都将无法找回。\n" +
                "\r（3）注销帐号前，你需妥善处理支付账户下所有资金问题。\n" +
                "\r（4）你通过帐号使用、授权登录或绑定帐号后使用的第三方的其他服务的所有记录将无法找回。你将无法再登录、使用前述服务，曾获得的充值余额及其他卡券等视为你自行放弃，将无法继续使用。你理解并同意，无法协助你重新恢复前述服务。\n" +
                "\r（5）你帐号的所有功能或服务都将无法继续使用。\n" +
                "\r（6）在帐号注销期间，如果你的帐号被他人投诉、被国家机关调查或者正处于诉讼、仲裁程序中，我们有权自行终止你帐号的注销而无需另行得到你的同意。\n" +
                "请注意，注销你的帐号并不代表本帐号注销前的帐号行为和相关责任得到豁免或减轻。");

        // Calling equals on the literal means a null mClassName does not throw and simply takes
        // the else branch.
        if ("AccountCancellationActivity".equals(mClassName)) {
            mTvClose.setVisibility(View.VISIBLE);
            mTvAgree.setVisibility(View.GONE);
        } else {
            mTvClose.setVisibility(View.GONE);
            mTvAgree.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mClassName = bundle.getString("class");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_close) {
            finish();
        } else if (id == R.id.tv_agree) {
            // This button is visible only when the screen was opened by something other than
            // AccountCancellationActivity.
            mAccountCancellationController.unbindAllAuth();
        }
    }

    public void toNextActivity(AccountCancellationInfo accountCancellationInfo) {
        // A null result or null data opens nothing, so the user stays on this screen.
        if (accountCancellationInfo != null && accountCancellationInfo.getData() != null) {
            if (accountCancellationInfo.getData().isSuccess()) {
                turnToNextActivity(CancellationCompletedActivity.class);
            } else {
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                // The key "data" and the DataBean type must match what CancellationFailedActivity
                // parses back in its getIntentData.
                bundle.putString("data", gson.toJson(accountCancellationInfo.getData()));
                turnToNextActivity(CancellationFailedActivity.class, bundle);
            }
        }
    }
}
