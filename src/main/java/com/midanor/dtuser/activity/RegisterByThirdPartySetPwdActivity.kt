/*
 * Second step of third-party registration: the user picks a password for the account named by the
 * openId in the launching Intent, and the screen hands it to RegisterByThirdSetPwdPresenter. The
 * activity is its own click listener, text watcher and presenter callback. Typing enables the
 * finish button, and the finish click checks the password and sends a SetThirdRegisterPwd. The
 * presenter answers through onSetPwdSuccess or onSetPwdFail. Back presses are ignored, so the only
 * exit in this code is a successful save, which routes to the main screen and finishes.
 */
package com.midanor.dtuser.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.midanor.dtbase.base.BaseActivity
import com.midanor.dtbase.utils.RegExUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtdataengine.bean.SetThirdRegisterPwd
import com.midanor.dtuser.R
import com.github.mzule.activityrouter.router.Routers

class RegisterByThirdPartySetPwdActivity : BaseActivity(), TextWatcher, View.OnClickListener, RegisterByThirdSetPwdPresenter.IRegisterByThirdSetPwdPresenter {

    private lateinit var registerByThirdSetPwdPresenter: RegisterByThirdSetPwdPresenter
    private lateinit var etSetPwd: EditText
    private lateinit var ivPwd: ImageView
    private lateinit var btnFinish: Button
    /**
     * Read from the Intent in initView and copied into every password request.
     */
    private lateinit var openId: String
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun initLayout(): Int {
        return R.layout.user_activity_register_by_third_set_pwd
    }

    /**
     * Must run before initView, initListener and onResume, since they all use these lateinit
     * views.
     */
    override fun findView() {
        ivBack = findViewById(R.id.iv_left)
        tvTitle = findViewById(R.id.tv_title)
        etSetPwd = findViewById(R.id.et_setPwd)
        ivPwd = findViewById(R.id.iv_setPwd)
        btnFinish = findViewById(R.id.btn_finish)
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "设置密码"
        ivBack.visibility = View.GONE
        // The !! throws if the OPEN_ID extra is missing, so callers should build the Intent with
        // sIntentForRegisterByThirdSetPwdActivity.
        openId = intent.getStringExtra(OPEN_ID)!!
        registerByThirdSetPwdPresenter = RegisterByThirdSetPwdPresenter(this)
    }

    override fun initListener() {
        ivPwd.setOnClickListener(this)
        btnFinish.setOnClickListener(this)
        etSetPwd.addTextChangedListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.iv_setPwd -> {
                // 129 为隐藏密码，145 为明文显示
                val inputType = if (ivPwd.isSelected) 129 else 145
                etSetPwd.inputType = inputType
                // isSelected records that the password is shown in plain text: a selected icon
                // switches the field to hidden and is then cleared, and the reverse when it is not
                // selected.
                ivPwd.isSelected = !ivPwd.isSelected
                val text = etSetPwd.text
                // Puts the cursor back at the end of the text after the input type changes.
                etSetPwd.setSelection(text.length)
            }

            R.id.btn_finish -> {
                // Trimming with it <= ' ' strips spaces and control characters at both ends, so "
                // abc1234 " is checked and sent as "abc1234".
                val setPwd = etSetPwd.text.toString().trim { it <= ' ' }
                if (RegExUtil.isPWD(setPwd)) {
                    val setThirdRegisterPwd = SetThirdRegisterPwd()
                    setThirdRegisterPwd.openId = openId

                    setThirdRegisterPwd.password = setPwd
                    registerByThirdSetPwdPresenter.setPwd(setThirdRegisterPwd)
                } else {
                    Tools.showToast("请输入8-16位数字、字母或符号的组合")
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // The button stays enabled only while the trimmed text is non-empty, so input of only
        // spaces keeps it disabled.
        val text = etSetPwd.text.toString().trim { it <= ' ' }
        if (!Tools.isEmpty(text)) {
            btnFinish.isEnabled = true
        } else {
            btnFinish.isEnabled = false
        }
    }

    override fun onBackPressed() {
        //屏蔽回退键
    }

    override fun onSetPwdSuccess() {
        Tools.showToast("设置成功")
        Routers.open(this, "router://MainActivity")
        finish()
    }

    override fun onSetPwdFail(err: String?) {
        Tools.showToast(err)
    }

    /**
     * Every return to the screen wipes any typed password. The clear fires afterTextChanged, which
     * disables the finish button again.
     */
    override fun onResume() {
        super.onResume()
        if (etSetPwd.text != null) {
            if (!Tools.isEmpty(etSetPwd.text.toString())) {
                etSetPwd.text.clear()
            }
        }
    }

    companion object {
        const val OPEN_ID = "OpenId"

        /**
         * Puts openId under OPEN_ID, the key initView reads back.
         */
        fun sIntentForRegisterByThirdSetPwdActivity(context: Context, openId: String): Intent {
            val intent = Intent(context, RegisterByThirdPartySetPwdActivity::class.java)
            intent.putExtra(OPEN_ID, openId)
            return intent
        }
    }
}
