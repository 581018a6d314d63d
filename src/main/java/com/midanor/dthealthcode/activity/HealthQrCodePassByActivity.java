/*
 * Lets the user request an SMS code and query a 14-day visit result through HealthCodeController.
 * The stored phone number is shown masked. The code request proceeds only after the consent button
 * has been toggled to selected. The query button is enabled only while both the phone field and
 * the code field are non-blank. updataStatus, which starts the code-button countdown, and
 * queryData, which shows the text for the response's "value", are public and are not called from
 * this class. A press outside the focused EditText closes the soft keyboard.
 */
package com.midanor.dthealthcode.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.CountDownTimerUtils;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.controller.HealthCodeController;

import java.util.Map;

public class HealthQrCodePassByActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private TextView mEtInputSmsPhoneNum;
    private EditText mEtInputSmsCaptcha;
    private AppCompatButton mBtnGetSmsCaptcha;
    private CountDownTimerUtils mCountDownTimerUtils;
    private Button mBtApply;
    private TextView mTvqQuery;
    private TextView mTvContent;
    private HealthCodeController mHealthCodeController;
    private LinearLayout mLlContent;

    @Override
    protected int initLayout() {
        return R.layout.activity_new_healthcode_passby;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mEtInputSmsPhoneNum = findViewById(R.id.et_input_phone_number);
        mEtInputSmsCaptcha = findViewById(R.id.et_input_captcha);
        mBtnGetSmsCaptcha = findViewById(R.id.btn_get_captcha);
        mBtApply = findViewById(R.id.bt_apply);
        mTvqQuery = findViewById(R.id.tv_query);
        mTvContent = findViewById(R.id.tv_content);
        mLlContent = findViewById(R.id.ll_content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("途经位置查询");
        mHeader.setBackgroundColor(Color.parseColor("#3FA5F9"));
        mTvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mIvBack.setImageResource(R.drawable.one_code_left_back);
        // If nothing is stored, the field stays empty, and afterTextChanged then keeps the query
        // button disabled.
        String phone = SharedPreferencesUtil.getString("phone", "");
        // Masked only when the stored phone has at least 11 characters, else shown as stored. Example:
        // "12345678901" shows as "123****8901".
        String hideNum = phone.length() >= 11
                ? phone.substring(0, 3) + "****" + phone.substring(7, 11) : phone;
        mEtInputSmsPhoneNum.setText(hideNum);
        mHealthCodeController = new HealthCodeController(this);
    }

    @Override
    protected void initListener() {
        mBtnGetSmsCaptcha.setOnClickListener(this);
        // Only the code field is watched. The phone field is set once here, so afterTextChanged
        // sees that value.
        mEtInputSmsCaptcha.addTextChangedListener(this);
        mBtApply.setOnClickListener(this);
        mTvqQuery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The ids are distinct, so at most one of these branches runs for any click.
        if (id == R.id.btn_get_captcha) {
            getSmsLoginCaptcha();
        }
        if (id == R.id.bt_apply) {
            // bt_apply works as a consent toggle through its selected state, which
            // getSmsLoginCaptcha reads.
            v.setSelected(!v.isSelected());
            Log.e("TAG", "onClick: " + v.isSelected());
        }
        if (id == R.id.tv_query) {
            // The code is sent as typed, while the enabled check used the trimmed text.
            mHealthCodeController.checkVerificationResult(mEtInputSmsCaptcha.getText().toString());
        }
    }

    private void getSmsLoginCaptcha() {
        // Without consent selected, no code is requested and only a toast is shown.
        if (!mBtApply.isSelected()) {
            Tools.showToast("请先勾选同意授权!");
            return;
        }
        mHealthCodeController.getSmsLoginCaptcha();
    }

    /**
     * 获取验证码按钮倒计时
     */
    public void updataStatus() {
        // A 60000 ms total with 1000 ms ticks gives 60 one-second steps. The timer is kept in a
        // field so that onDestroy can cancel it.
        mCountDownTimerUtils = new CountDownTimerUtils(mBtnGetSmsCaptcha, 60000, 1000);
        mCountDownTimerUtils.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating a button whose activity is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }

    /**
     * 显示查询结果数据
     */

    public void queryData(BaseResp baseResp) {
        // Any value other than "1", "2" or "3" leaves mTvContent unchanged, even though the
        // container still becomes visible.
        Map<String, String> data = (Map<String, String>) baseResp.getData();
        if (data != null) {
            mLlContent.setVisibility(View.VISIBLE);
            String item = data.get("value");
            if (item.equals("1")) {
                mTvContent.setText("您14天内未到访过中高风险地区所在城市");
            }
            if (item.equals("2")) {
                mTvContent.setText("* 您14天内到访过中高风险地区所在城市");
            }
            if (item.equals("3")) {
                mTvContent.setText("未查询到您的到访记录");
            }
        }
    }


    /**
     * 输入变化时更新查询按钮的可用状态
     */
    @Override
    public void afterTextChanged(Editable editable) {
        Log.e("TAG", "afterTextChanged: 开始改变");
        // For example, with the phone shown as "123****8901" and the code field holding only
        // spaces, the trimmed code is empty, so query stays disabled.
        if (!Tools.isEmpty(mEtInputSmsPhoneNum.getText().toString().trim()) && !Tools.isEmpty(mEtInputSmsCaptcha.getText().toString().trim())) {
            mTvqQuery.setEnabled(true);
        } else {
            mTvqQuery.setEnabled(false);
        }
    }

    /**
     * 点击软键盘外的区域关闭软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is checked only on ACTION_DOWN, before dispatch. The event is always passed on, so
        // the touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lands outside its
     * window bounds. For example, a field at left 40, top 300, size 600x100 counts as inside for
     * 40<x<640 and 300<y<400. A touch at (100, 450) is outside, and a touch exactly on an edge
     * also counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {

            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A null token means the view has no window, so there is no keyboard to hide.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The TextWatcher interface requires this method and onTextChanged. Only afterTextChanged does
     * any work.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
