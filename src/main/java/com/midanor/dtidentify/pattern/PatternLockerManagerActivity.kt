/*
 * Shows the gesture-lock settings and routes each change through another screen. Turning the lock
 * off requires verifying the pattern first, turning it on opens pattern setup, and changing it
 * opens verification with the reset page value. The checkbox states and the visibility of the
 * track and modify rows are read from SecuritySp in onResume, so they show whatever those screens
 * saved once the user returns.
 */
package com.midanor.dtidentify.pattern

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.midanor.dtbase.base.BaseActivity
import com.midanor.dtidentify.R
import com.midanor.dtidentify.SecuritySp
import com.midanor.dtidentify.controller.IdentifyController

/**
 * @功能：手势密码管理界面
 */
class PatternLockerManagerActivity : BaseActivity() {
    private lateinit var tvTitle: TextView
    private lateinit var cbPattern: CheckBox
    private lateinit var cbTrack: CheckBox
    private lateinit var llTrack: LinearLayout
    private lateinit var llModify: LinearLayout
    private lateinit var vTrack: View
    private lateinit var vModify: View
    private var identifyController: IdentifyController? = null

    override fun initLayout(): Int {
        return R.layout.dtidentify_activity_pattern_locker_manager
    }

    override fun findView() {
        tvTitle = findViewById(R.id.tv_title)
        cbPattern = findViewById(R.id.cb_pattern)
        cbTrack = findViewById(R.id.cb_track)
        llTrack = findViewById(R.id.ll_track)
        llModify = findViewById(R.id.ll_modify)
        vTrack = findViewById(R.id.v_track)
        vModify = findViewById(R.id.v_modify)
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "手势密码"
    }

    /**
     * Runs on every return to the screen, after the auth or set screen may have changed the stored
     * settings.
     */
    override fun onResume() {
        super.onResume()
        identifyController = IdentifyController(this)
        cbTrack.isChecked = SecuritySp.getPatternTrack()
        cbPattern.isChecked = SecuritySp.getPatternAuth()
        vTrack.visibility = if (SecuritySp.getPatternAuth()) View.VISIBLE else View.GONE
        vModify.visibility = if (SecuritySp.getPatternAuth()) View.VISIBLE else View.GONE
        llTrack.visibility = if (SecuritySp.getPatternAuth()) View.VISIBLE else View.GONE
        llModify.visibility = if (SecuritySp.getPatternAuth()) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_left).setOnClickListener { finish() }
        llModify.setOnClickListener { startActivity(PatternLockerAuthActivity.intentForPatternLockerAuthActivity(this, PatternLockerAuthActivity.RESET_PATTERN_AUTH)) }
        // The value is saved as soon as the box changes, including when onResume sets it from the
        // stored value.
        cbTrack.setOnCheckedChangeListener { _, isChecked -> SecuritySp.putPatternTrack(isChecked) }
        cbPattern.setOnClickListener {
            // The click has already flipped the box; flipping it back keeps the stored state on
            // screen, so the branch below tests the state from before the tap. Example: with the
            // lock on, a tap turns the box off, this line turns it back on, and the turn-off
            // verification is launched.
            cbPattern.isChecked = !cbPattern.isChecked
            if (cbPattern.isChecked) { //关闭手势密码
                startActivity(PatternLockerAuthActivity.intentForPatternLockerAuthActivity(this, PatternLockerAuthActivity.TURN_OFF_PATTERN_AUTH))
            } else { //设置手势密码
                startActivity(PatternLockerSetActivity.intentForPatternLockerSetActivity(this, "PatternSet"))
            }
        }
    }
}
