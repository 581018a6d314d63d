/*
 * Shows the account cancellation entry screen and gathers the phone numbers the verification step
 * needs. On each resume it reads the stored user type and asks the controller for either the
 * personal or the legal-person profile. The public initUserData and initLegalUserData methods copy
 * the current and original phone numbers out of a profile into fields. Tapping the notice text
 * opens ImportantNoticeActivity tagged with this class name. Tapping the cancellation button
 * passes the cached numbers to MobileVerificationActivity.
 */
package com.midanor.dtaccount.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtaccount.R;
import com.midanor.dtaccount.controller.AccountCancellationController;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.UserInfo;

public class AccountCancellationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvImportantNotification;
    private TextView mTvCanaelNation;

    /**
     * Set only by initUserData or initLegalUserData. It stays null until a profile with non-null
     * data arrives, and in that case the cancellation button forwards null phone extras.
     */
    private String mPhone;
    private String mOriginalPhone;

    private AccountCancellationController mAccountCancellationController;

    @Override
    protected int initLayout() {
        return R.layout.dtaccount_activity_account_cancellation;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvImportantNotification = findViewById(R.id.tv_important_notification);
        mTvCanaelNation = findViewById(R.id.tv_cancellation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("账号注销");

        // onResume checks this for null and skips the profile request until it exists.
        mAccountCancellationController = new AccountCancellationController(this);

        // The colored notice span depends on Html.fromHtml turning the font tag into styled text.
        // The whole TextView is one click target, not just the colored part.
        mTvImportantNotification.setText(Html.fromHtml("轻按下方的“申请注销”按钮，表示您已阅读并同意<font color='#21A0FF'>《重要提醒》</font>"));
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvImportantNotification.setOnClickListener(this);
        mTvCanaelNation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_important_notification) {
            Bundle bundle = new Bundle();
            // ImportantNoticeActivity reads this "class" extra, and this exact value makes it show
            // only its close button, not the agree button.
            bundle.putString("class", "AccountCancellationActivity");
            turnToNextActivity(ImportantNoticeActivity.class, bundle);
        } else if (id == R.id.tv_cancellation) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("phone", mPhone);
            bundle2.putString("originalPhone", mOriginalPhone);
            turnToNextActivity(MobileVerificationActivity.class, bundle2);
        }
    }

    @Override
    protected void onResume() {
        // The profile is fetched on every resume, not once, so the cached phone numbers reflect
        // the profile each time the screen comes back to the foreground.
        super.onResume();
        // 1: personal user, 2: legal person
        int mUserType = SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON);

        if (mAccountCancellationController != null) {
            if (GlobalConstant.PERSON == mUserType) {
                mAccountCancellationController.getPersonInfo();
            } else if (GlobalConstant.LEGAL_PERSON == mUserType) {
                mAccountCancellationController.getLegalPersonInfo();
            }
        }
    }

    public void initUserData(UserInfo userInfo) {
        // A null profile or null data leaves the previously cached numbers untouched instead of
        // clearing them.
        if (userInfo != null && userInfo.getData() != null) {
            mPhone = userInfo.getData().getMobilephone();
            mOriginalPhone = userInfo.getData().getOriginalPhone();
        }
    }

    public void initLegalUserData(LegalPersonalInfo legalPersonalInfo) {
        if (legalPersonalInfo != null && legalPersonalInfo.getData() != null) {
            mPhone = legalPersonalInfo.getData().getMobilephone();
            mOriginalPhone = legalPersonalInfo.getData().getOriginalPhone();
        }
    }
}
