/*
 * Collects a tax account and password and keeps the next button enabled only while both trimmed
 * fields are non-empty. It submits them to ConnectedRegisterController with the channel value
 * "ds". The result comes back through initRegisterResult, which maps the response code to a toast
 * or to one of two follow-up screens that carry the returned user details. The password field is
 * cleared on every onResume, so returning to this screen means typing it again.
 */
package com.midanor.dtuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ConnectedAccountResult;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.ConnectedRegisterController;

public class TaxRegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher{
    private ImageView mIvBack;
    private TextView mTvTitle;

    private EditText mEtInputTaxAccount;
    private EditText mEtInputTaxPwd;
    private ImageView mIvShowTaxPwd;
    private TextView mTvNext;

    /**
     * Created in initView and used by goToNext, so initView must have run before next is tapped.
     */
    private ConnectedRegisterController mConnectedRegisterController;
    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_tax_register;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);

        mEtInputTaxAccount =findViewById(R.id.et_input_tax_account);
        mEtInputTaxPwd = findViewById(R.id.et_input_tax_pwd);
        mIvShowTaxPwd = findViewById(R.id.iv_show_tax_password);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("青岛地税关联注册");
        // Applies the space filter from Tools to the password field only; the account field gets
        // none. setFilters replaces any filters the field already had.
        mEtInputTaxPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        mConnectedRegisterController = new ConnectedRegisterController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mEtInputTaxAccount.addTextChangedListener(this);
        mEtInputTaxPwd.addTextChangedListener(this);
        mIvShowTaxPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_show_tax_password) {
            // Uses the icon's selected state as the show-password toggle: selected shows the text
            // in plain form, unselected masks it.
            mIvShowTaxPwd.setSelected(!mIvShowTaxPwd.isSelected());
            mEtInputTaxPwd.setInputType(mIvShowTaxPwd.isSelected() ?
                    (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD):
                    (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            // Changing the input type can move the caret, so it is put back at the end of the
            // current text.
            mEtInputTaxPwd.setSelection(mEtInputTaxPwd.getText().length());
        } else if (id == R.id.tv_next) {
            goToNext();
        }
    }

    private void goToNext() {
        String mTaxAccount = mEtInputTaxAccount.getText().toString().trim();
        String mTaxPassword = mEtInputTaxPwd.getText().toString().trim();

        // Checked again here with toasts, even though afterTextChanged already gates the button.
        // Because of the trim, an entry of only spaces counts as empty.
        if(Tools.isEmpty(mTaxAccount)){
            Tools.showToast("请输入地税账号");
            return;
        }

        if (Tools.isEmpty(mTaxPassword)) {
            Tools.showToast("请输入密码");
            return;
        }

        // Sends the trimmed values, so spaces at either end of the account or password are
        // dropped.
        mConnectedRegisterController.getConnectedResult(mTaxAccount,mTaxPassword,"ds");
    }

    /**
     * 账号关联注册结果回调
     * @param connectedAccountResult
     */
    public void initRegisterResult(ConnectedAccountResult connectedAccountResult) {
        // A missing result, missing data or null code ends here with no message. This also keeps
        // the Integer comparisons below from unboxing null.
        if (connectedAccountResult == null || connectedAccountResult.getData() == null || connectedAccountResult.getData().getCode() == null) {
            return;
        }

        Integer code = connectedAccountResult.getData().getCode();
        String userName = connectedAccountResult.getData().getUsername();
        String realName = connectedAccountResult.getData().getRealNamePrivy();
        String idCodeRrivy = connectedAccountResult.getData().getIdCodePrivy();
        String label = connectedAccountResult.getData().getLabel();
        String phone = connectedAccountResult.getData().getMobile();
        String phonePrivy = connectedAccountResult.getData().getMobilePrivy();

        // Codes other than 420, 421, 221 and 220 fall through with no feedback. Both 221 and 220
        // pass the user details on, and only the 220 screen also gets phonePrivy.
        if (code == 420) {
            Tools.showToast("账号或密码错误");
        } else if (code == 421) {
            Tools.showToast("很抱歉，您的账号无法进行关联，请联系客服进行咨询");
        } else if (code == 221) {
            Intent intent = new Intent(TaxRegisterActivity.this, ConfirmInformationActivity.class);
            intent.putExtra("userName",userName);
            intent.putExtra("realName",realName);
            // The value read from getIdCodePrivy is passed under the key idNum.
            intent.putExtra("idNum",idCodeRrivy);
            intent.putExtra("label",label);
            intent.putExtra("phone",phone);
            startActivity(intent);

        } else if (code == 220) {
            Intent intent = new Intent(TaxRegisterActivity.this, InformationConflictActivity.class);
            intent.putExtra("userName",userName);
            intent.putExtra("realName",realName);
            intent.putExtra("idNum",idCodeRrivy);
            intent.putExtra("label",label);
            intent.putExtra("phone",phone);
            intent.putExtra("phonePrivy",phonePrivy);
            startActivity(intent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves both fields, so it reads both fields instead of the changed Editable
        // s. Example: account "abc" with password "  " trims to an empty password, so next stays
        // disabled.
        String mTaxAccount = mEtInputTaxAccount.getText().toString().trim();
        String mTaxPassword = mEtInputTaxPwd.getText().toString().trim();

        if (!Tools.isEmpty(mTaxAccount) && !Tools.isEmpty(mTaxPassword)) {
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the text fires afterTextChanged, which disables next until the password is
        // typed again. The emptiness check avoids clearing a field that is already empty.
        if (mEtInputTaxPwd != null
                && mEtInputTaxPwd.getText() != null
                && !Tools.isEmpty(mEtInputTaxPwd.getText().toString())) {
            mEtInputTaxPwd.getText().clear();
        }
    }
}
