/*
 * Links a third-party account, identified by the openId from the launching intent, to a phone
 * number verified by SMS captcha, then logs the user in. The view reads the input and hands
 * network calls to RegisterByThirdPresenter, which answers through IRegisterByThirdPresenter.
 * afterTextChanged enables the commit button only while both the phone and captcha fields are
 * non-empty. The captcha request is sent only for input that RegExUtil accepts as a phone number.
 * A sent captcha starts a 60-second countdown on its button, which onDestroy cancels; a successful
 * registration saves the returned user info, sets up the database and opens the main screen
 * through the router.
 */
package com.midanor.dtuser.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.midanor.dtbase.app.App
import com.midanor.dtbase.base.BaseActivity
import com.midanor.dtbase.utils.CountDownTimerUtils
import com.midanor.dtbase.utils.DeviceUuidUtil
import com.midanor.dtbase.utils.RegExUtil
import com.midanor.dtbase.utils.SharedPreferencesUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtdataengine.bean.CommonInfo
import com.midanor.dtdataengine.bean.LoginInfo
import com.midanor.dtdataengine.bean.ThirdRegister
import com.midanor.dtuser.R
import com.github.mzule.activityrouter.router.Routers

import kotlin.jvm.JvmStatic

class RegisterByThirdPartyActivity : BaseActivity(), TextWatcher, RegisterByThirdPresenter.IRegisterByThirdPresenter {

    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null

    private var etPhone: EditText? = null
    private var etCaptcha: EditText? = null
    private var btnCaptcha: AppCompatButton? = null
    private var tvCommit: TextView? = null

    /**
     * Read from the OPEN_ID extra in initView; it stays null when the extra is absent and is then
     * sent as null.
     */
    private var openId: String? = null

    private var registerByThirdPresenter: RegisterByThirdPresenter? = null
    private var countDownTimer: CountDownTimerUtils? = null

    override fun initLayout(): Int {
        return R.layout.user_activity_register_by_third
    }

    override fun findView() {
        ivBack = findViewById(R.id.iv_left)
        tvTitle = findViewById(R.id.tv_title)
        etPhone = findViewById(R.id.et_input_phone)
        etCaptcha = findViewById(R.id.et_input_verification)
        btnCaptcha = findViewById(R.id.btn_getCaptcha)
        tvCommit = findViewById(R.id.tv_commit)
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle?.text = "手机号验证"

        val intent = intent
        if (intent != null) {
            openId = intent.getStringExtra(OPEN_ID)
        }

        registerByThirdPresenter = RegisterByThirdPresenter(this)
    }

    override fun initListener() {
        etCaptcha?.addTextChangedListener(this)
        etPhone?.addTextChangedListener(this)

        btnCaptcha?.setOnClickListener { fetchCaptcha() }
        tvCommit?.setOnClickListener { thirdRegister() }
        ivBack?.setOnClickListener { finish() }
    }

    private fun fetchCaptcha() {
        // If the field were missing, toString on the null text would give the string "null", which
        // fails the phone check.
        val phone = etPhone?.text.toString()
        if (RegExUtil.isPhoneNumber(phone)) {
            registerByThirdPresenter?.fetchCaptcha(phone)
        } else {
            Tools.showToast("请输入正确的手机号码")
        }
    }

    private fun thirdRegister() {
        // Two device ids are sent: a UUID from DeviceUuidUtil and the id held in App.sDeviceId.
        val deviceUuidUtil = DeviceUuidUtil(this)
        val register = ThirdRegister()
        register.setPhoneDeviceId(deviceUuidUtil.uuid)
        register.setAliDeviceId(App.sDeviceId)
        // Captcha and phone are sent as typed; the phone pattern is checked only in fetchCaptcha,
        // not here.
        register.setCaptcha(etCaptcha?.text.toString())
        register.setMobile(etPhone?.text.toString())
        register.setOpenId(openId)
        registerByThirdPresenter?.registerByThird(register)
    }

    override fun afterTextChanged(editable: Editable) {
        if (tvCommit != null) {
            // Called after every edit in either field, because the activity watches both, so the
            // button always reflects the latest pair of values.
            tvCommit!!.isEnabled = etCaptcha?.text.toString().isNotEmpty() &&
                    etPhone?.text.toString().isNotEmpty()
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onFetchCaptchaSuccess(commonInfo: CommonInfo?) {
        // 60000 ms in total with 1000 ms ticks gives a 60-second countdown; the reference is kept
        // so onDestroy can cancel it.
        countDownTimer = CountDownTimerUtils(btnCaptcha, 60000, 1000).apply { start() }
    }

    override fun onFetchCaptchaFail(err: String?) {
        Tools.showToast(err)
    }

    override fun onRegisterByThirdSuccess(loginInfo: LoginInfo?) {
        // A success callback with null loginInfo does nothing: no save, no toast and no
        // navigation.
        if (loginInfo != null) {
            SharedPreferencesUtil.saveUserInfo(loginInfo)
            App.sInstance.setDatabase()
            Tools.showToast("登录成功")
            Routers.open(this, "router://MainActivity")
        }
    }

    override fun onRegisterByThirdFail(err: String?) {
        Tools.showToast(err)
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy, so the timer stops updating the button of a destroyed
        // screen.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    companion object {

        /**
         * Key shared by newIntent, which writes the extra, and initView, which reads it.
         */
        const val OPEN_ID = "openId"

        @JvmStatic
        fun newIntent(context: Context, openId: String): Intent {
            val intent = Intent(context, RegisterByThirdPartyActivity::class.java)
            intent.putExtra(OPEN_ID, openId)
            return intent
        }
    }
}
