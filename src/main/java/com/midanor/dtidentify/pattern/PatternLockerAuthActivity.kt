/*
 * Verifies the user's drawn gesture pattern against the one cached for the current user id, then
 * acts on the page value passed in the launching intent. LockPatternView reports each drawing
 * through onPatternStart and onPatternComplete. updateStatus then either runs the success path or
 * counts down the remaining tries, which are stored in SecuritySp under "PatternAuthTimes". When
 * the tries run out, the user is signed out locally and a dialog leads to onLogin, while the
 * forgot-pattern dialog leads to onForgotLogin or onForgotCancel. Both logout paths finish the
 * activity without waiting for the logout request.
 */
package com.midanor.dtidentify.pattern

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.midanor.dtbase.base.BaseActivity
import com.midanor.dtidentify.R
import com.midanor.dtidentify.SecurityHelper
import com.midanor.dtidentify.SecuritySp
import com.midanor.dtidentify.controller.IdentifyController
import com.midanor.dtidentify.pattern.widget.ACache
import com.midanor.dtidentify.pattern.widget.LockPatternUtil
import com.midanor.dtidentify.pattern.widget.LockPatternView
import com.hanweb.android.complat.http.callback.RequestCallBack
import com.hanweb.android.utils.RxBus
import com.hanweb.android.weexlib.HanwebWeex

/**
 * @功能：手势密码验证界面
 */
class PatternLockerAuthActivity : BaseActivity(), LockPatternView.OnPatternListener,
        PatternTipDialog.OnLoginListener, PatternForgotTipDialog.OnForgotDialogListener {

    private lateinit var tvTitle: TextView
    private lateinit var tvTip: TextView
    private lateinit var tvLogin: TextView
    private lateinit var patternLockerView: LockPatternView
    /**
     * Stored pattern bytes read in initView and compared by LockPatternUtil.checkPattern on every
     * completed drawing.
     */
    private var pwdPattern: ByteArray? = null
    /**
     * Tries left before a forced logout; it is loaded from SecuritySp, so the count survives
     * leaving and reopening this screen.
     */
    private var maxAuthTimes = DEFAULT_AUTH_TIME
    /**
     * Decides what a correct pattern leads to in authLockPatternSuccess; set from the PAGE extra.
     */
    private var page: String? = null
    private var identifyController: IdentifyController? = null
    private var patternTipDialog: PatternTipDialog? = null
    private var patternForgotTipDialog: PatternForgotTipDialog? = null

    companion object {
        /**
         * Intent extra key holding the page value that initView reads.
         */
        const val PAGE = "Page"
        const val TURN_OFF_PATTERN_AUTH = "TurnOffPattern"
        const val RESET_PATTERN_AUTH = "ResetPatternAuth"
        /**
         * Milliseconds a wrong pattern stays shown in error mode before the view clears it.
         */
        const val DELAY_TIME = 600L
        /**
         * Tries a user gets; this count is also written back after a correct pattern to restore
         * the full allowance.
         */
        const val DEFAULT_AUTH_TIME = 5

        fun intentForPatternLockerAuthActivity(context: Context, pageValue: String): Intent {
            val intent = Intent(context, PatternLockerAuthActivity::class.java)
            intent.putExtra(PAGE, pageValue)
            return intent
        }
    }

    /**
     * Pairs the tip text resource, which is formatted with the remaining tries, with its text
     * color.
     */
    private enum class Status(val strId: Int, val colorId: Int) {
        DEFAULT(R.string.auth_gesture_default, R.color.grey_9e9e9e),
        CORRECT(R.string.auth_gesture_correct, R.color.grey_9e9e9e),
        ERROR(R.string.auth_gesture_error, R.color.red_f43a3a)
    }

    override fun initLayout(): Int {
        return R.layout.dtidentify_activity_pattern_locker_auth
    }

    override fun findView() {
        tvTitle = findViewById(R.id.tv_title)
        tvTip = findViewById(R.id.tv_tip)
        tvLogin = findViewById(R.id.tv_login)
        patternLockerView = findViewById(R.id.pattern_lock_view)
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "验证手势密码"
        pwdPattern = ACache.get(this).getAsBinary("PatternPwd" + SecurityHelper.userId)
        page = intent.getStringExtra(PAGE)
        maxAuthTimes = SecuritySp.getInt("PatternAuthTimes", DEFAULT_AUTH_TIME)
    }

    override fun initListener() {
        patternLockerView.setOnPatternListener(this)
        findViewById<View>(R.id.iv_left).setOnClickListener { finish() }
        tvLogin.setOnClickListener { showForgotTipDialog() }
    }

    private fun showForgotTipDialog() {
        patternForgotTipDialog = PatternForgotTipDialog(this, this)
        patternForgotTipDialog!!.show()
    }

    override fun onPatternStart() {
        // Cancels the delayed clear scheduled after a wrong attempt, so it cannot reset the view
        // while a new pattern is being drawn.
        patternLockerView.removePostClearPatternRunnable()
        patternLockerView.setPattern(LockPatternView.DisplayMode.DEFAULT)
    }

    override fun onPatternComplete(pattern: List<LockPatternView.Cell>) {
        if (LockPatternUtil.checkPattern(pattern, pwdPattern)) {
            // Drops the saved counter; the CORRECT branch then writes the full count again.
            SecuritySp.removeKey("PatternAuthTimes")
            updateStatus(Status.CORRECT, pattern)
        } else {
            updateStatus(Status.ERROR, pattern)
        }
    }

    private fun updateStatus(status: Status, pattern: List<LockPatternView.Cell>) {
        when (status) {
            Status.DEFAULT -> {
                patternLockerView.setPattern(LockPatternView.DisplayMode.DEFAULT)
                tvTip.setTextColor(resources.getColor(status.colorId))
                tvTip.text = String.format(resources.getString(status.strId), maxAuthTimes)
            }
            Status.ERROR -> {
                // Example: with 5 tries stored, the first wrong pattern leaves 4, which is saved
                // and shown in the tip; the fifth wrong pattern in a row reaches 0 and takes the
                // logout branch below.
                maxAuthTimes--
                patternLockerView.setPattern(LockPatternView.DisplayMode.ERROR)
                patternLockerView.postClearPatternRunnable(DELAY_TIME)
                if (maxAuthTimes == 0) {
                    // Out of tries: stored auth settings are cleared and the user is signed out
                    // locally before the dialog is shown, and the early return skips saving a zero
                    // count and updating the tip.
                    SecuritySp.clearAuth()
                    SecurityHelper.logOut()
                    patternTipDialog = PatternTipDialog(this, this)
                    patternTipDialog!!.show()
                    return
                }
                SecuritySp.putInt("PatternAuthTimes", maxAuthTimes)
                tvTip.setTextColor(resources.getColor(status.colorId))
                tvTip.text = String.format(resources.getString(status.strId), maxAuthTimes)
            }
            Status.CORRECT -> {
                patternLockerView.setPattern(LockPatternView.DisplayMode.DEFAULT)
                SecuritySp.putInt("PatternAuthTimes", DEFAULT_AUTH_TIME)
                SecurityHelper.showToast("手势验证成功")
                authLockPatternSuccess()
            }
        }
    }

    /**
     * Called from the dialog shown after the last wrong try. Local sign-out already happened
     * there, so this only sends the logout request and, on success, posts "logout" on RxBus. A
     * failed request is ignored, and the activity finishes at once either way.
     */
    override fun onLogin() {
        if (patternTipDialog != null) patternTipDialog!!.dismiss()
        HanwebWeex.logout(object : RequestCallBack<String>() {
            override fun onSuccess(result: String) {
                RxBus.getInstace().post("logout", null)
            }

            override fun onFail(errorCode: Int, msg: String) {
            }
        })
        finish()
    }

    override fun onForgotLogin() {
        if (patternForgotTipDialog != null) patternForgotTipDialog!!.dismiss()
        // Unlike onLogin, this path clears stored auth settings and signs out locally itself before
        // the logout request, so a failed request leaves no one signed in without the lock.
        SecuritySp.clearAuth()
        SecurityHelper.logOut()
        HanwebWeex.logout(object : RequestCallBack<String>() {
            override fun onSuccess(result: String) {
                RxBus.getInstace().post("logout", null)
            }

            override fun onFail(errorCode: Int, msg: String) {
            }
        })
        finish()
    }

    /**
     * Closes only the dialog; the user stays on this screen and can keep drawing.
     */
    override fun onForgotCancel() {
        if (patternForgotTipDialog != null) patternForgotTipDialog!!.dismiss()
    }

    /**
     * After a correct pattern, a page value other than the two constants just closes the screen.
     */
    private fun authLockPatternSuccess() {
        if (page == TURN_OFF_PATTERN_AUTH) { //关闭手势密码，未开启指纹时一并关闭应用锁
            SecuritySp.clearAuth()
            if (!SecuritySp.getFingerprintAuth()) {
                SecuritySp.putAppAuth(false)
            }
        } else if (page == RESET_PATTERN_AUTH) {
            // The change-pattern screen is reached only after the old pattern is verified here,
            // and this screen still finishes behind it.
            startActivity(PatternLockerSetActivity.intentForPatternLockerSetActivity(this, "PatternChange"))
        }
        finish()
    }
}
