/*
 * Runs a two-step pattern-lock setup: a first drawing of at least four cells is kept in memory and
 * shown on the indicator, and a second drawing must match it before it is hashed and stored. Each
 * finished drawing from the lock view arrives in onPatternComplete, which picks a Status and hands
 * it to updateStatus; that method sets the tip text and colour, then performs the status's side
 * effect. The reset button clears the kept pattern so the next drawing counts as a first attempt
 * again. Storage is written only on a confirmed match, after which the screen closes.
 */
package com.midanor.dtidentify.pattern

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.midanor.dtbase.base.BaseActivity
import com.midanor.dtbase.utils.Tools
import com.midanor.dtidentify.R
import com.midanor.dtidentify.SecurityHelper
import com.midanor.dtidentify.SecuritySp
import com.midanor.dtidentify.controller.IdentifyController
import com.midanor.dtidentify.pattern.widget.ACache
import com.midanor.dtidentify.pattern.widget.LockPatternIndicator
import com.midanor.dtidentify.pattern.widget.LockPatternUtil
import com.midanor.dtidentify.pattern.widget.LockPatternView

class PatternLockerSetActivity : BaseActivity(), LockPatternView.OnPatternListener {

    /**
     * Null means the next finished drawing is a first attempt; non-null means it is a confirmation
     * attempt.
     */
    private var chosenPattern: List<LockPatternView.Cell>? = null       //保存第一次绘制的手势

    private lateinit var tvTitle: TextView

    private lateinit var tvTip: TextView
    private lateinit var tvRight: TextView

    /**
     * Mode supplied by the caller under the PAGE extra; saveChosenPattern compares it with
     * PATTERN_SET to decide whether extra flags are turned on.
     */
    private var page: String? = null

    private lateinit var patternLockerView: LockPatternView

    private lateinit var patternIndicatorView: LockPatternIndicator

    private var identifyController: IdentifyController? = null

    /**
     * Each status pairs a tip string resource with a colour resource, and updateStatus applies
     * both before acting on the status.
     */
    private enum class Status(val strId: Int, val colorId: Int) {
        //默认的状态，刚开始的时候（初始化状态）
        DEFAULT(R.string.create_gesture_default, R.color.grey_9e9e9e),

        //第一次记录成功
        CORRECT(R.string.create_gesture_correct, R.color.grey_9e9e9e),

        //连接的点数小于4
        LESS_ERROR(R.string.create_gesture_less_error, R.color.red_f43a3a),

        //二次验证不一致（二次）
        CONFIRM_ERROR(R.string.create_gesture_confirm_error, R.color.red_f43a3a),

        //二次验证一致（二次）
        CONFIRM_CORRECT(R.string.create_gesture_confirm_correct, R.color.grey_9e9e9e)
    }

    override fun initLayout(): Int = R.layout.dtidentify_activity_pattern_locker_set

    override fun findView() {
        tvTitle = findViewById(R.id.tv_title)
        tvTip = findViewById(R.id.tv_tip)
        tvRight = findViewById(R.id.tv_right)
        patternLockerView = findViewById(R.id.pattern_lock_view)
        patternIndicatorView = findViewById(R.id.pattern_indicator_view)
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvRight.text = "重设"
        tvRight.setTextColor(Color.parseColor("#1677ff"))
        tvTitle.text = "设置手势密码"
        // An absent or empty mode closes the screen, because the caller is expected to build the
        // intent with intentForPatternLockerSetActivity.
        page = intent.getStringExtra(PAGE)
        if (Tools.isEmpty(page)) {
            finish()
        }
    }

    override fun initListener() {
        patternLockerView.setOnPatternListener(this)
        findViewById<View>(R.id.iv_left).setOnClickListener { finish() }
        tvRight.setOnClickListener {
            // Dropping the kept pattern sends the next drawing back down the first-attempt branch.
            chosenPattern = null
            patternIndicatorView.setDefaultIndicator()
            tvTip.setText(Status.DEFAULT.strId)
            tvTip.setTextColor(resources.getColor(Status.DEFAULT.colorId))
        }
    }

    override fun onPatternStart() {
        // Cancels a pending delayed clear left by an earlier mismatch so it cannot wipe the
        // drawing now starting.
        patternLockerView.removePostClearPatternRunnable()
        patternLockerView.setPattern(LockPatternView.DisplayMode.DEFAULT)
    }

    override fun onPatternComplete(pattern: List<LockPatternView.Cell>) {
        // Branch order matters: with no kept pattern, 4 or more cells are kept and fewer are
        // rejected; once a pattern is kept, every drawing is a confirmation whatever its length.
        // E.g. a first drawing of 3 cells gives LESS_ERROR, one of 5 cells gives CORRECT, and a
        // different 5-cell drawing after that gives CONFIRM_ERROR while the kept pattern stays.
        if (chosenPattern == null && pattern.size >= 4) {
            //一次绘制成功
            tvRight.visibility = View.VISIBLE
            // A copy is kept so later changes to the list handed over by the view cannot alter the
            // first pattern.
            chosenPattern = ArrayList(pattern)
            updateStatus(Status.CORRECT, pattern)
        } else if (chosenPattern == null && pattern.size < 4) {
            //输入的 < 4
            updateStatus(Status.LESS_ERROR, pattern)
        } else if (chosenPattern != null) {
            // List equality compares elements pairwise in order, so the same cells drawn in
            // another order do not match.
            if (chosenPattern == pattern) {
                //存储到缓存
                updateStatus(Status.CONFIRM_CORRECT, pattern)
            } else {
                updateStatus(Status.CONFIRM_ERROR, pattern)
            }
        }
    }

    private fun updateStatus(status: Status, pattern: List<LockPatternView.Cell>) {
        tvTip.setTextColor(resources.getColor(status.colorId))
        tvTip.setText(status.strId)
        when (status) {
            Status.DEFAULT//重置
            -> patternLockerView.setPattern(LockPatternView.DisplayMode.DEFAULT)
            Status.CONFIRM_ERROR                    //设置手势错误
            -> {
                //当前手势设置错误，图案标记为错误状态
                patternLockerView.setPattern(LockPatternView.DisplayMode.ERROR)
                //清除最后的手势绘制图案
                patternLockerView.postClearPatternRunnable(600)
            }
            Status.CONFIRM_CORRECT                  //设置手势正确
            -> {
                //保存绘制手势
                saveChosenPattern(pattern)
                patternLockerView.setPattern(LockPatternView.DisplayMode.DEFAULT)
                setLockPatternSuccess()
            }
            Status.CORRECT                          //第一次绘制成功
            -> {
                updateLockPatternIndicator()
                //图案重置
                patternLockerView.setPattern(LockPatternView.DisplayMode.DEFAULT)
            }
            Status.LESS_ERROR                       //手势少于4
            -> patternLockerView.setPattern(LockPatternView.DisplayMode.DEFAULT)
        }
    }


    private fun updateLockPatternIndicator() {
        val pattern = chosenPattern ?: return
        patternIndicatorView.setIndicator(pattern)
    }


    private fun setLockPatternSuccess() {
        Toast.makeText(this, "手势设置成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * 将手势转换为哈希并保存
     */
    private fun saveChosenPattern(cells: List<LockPatternView.Cell>) {
        // Only the hash is stored, under a key made of a fixed prefix plus the current user id, so
        // each user has a separate entry.
        val bytes = LockPatternUtil.patternToHash(cells)
        //进行本地化存储
        ACache.get(this).put("PatternPwd" + SecurityHelper.userId, bytes)
        SecuritySp.putPatternAuth(true)
        // In change mode only the hash and the pattern auth flag are written; the flags below are
        // set only during first-time setup.
        if (page == PATTERN_SET) {
            //第一次设置，开启追踪
            SecuritySp.putPatternTrack(true)
            //如果没有指纹的话，标识开启了app解锁
            if (!SecuritySp.getFingerprintAuth()) {
                SecuritySp.putAppAuth(true)
            }
        }
    }


    companion object {
        const val DELAY_TIME: Long = 600
        private const val PAGE = "page"
        const val PATTERN_SET: String = "PatternSet"
        const val PATTERN_CHANGE: String = "PatternChange"

        /**
         * Callers pass PATTERN_SET or PATTERN_CHANGE as the mode.
         */
        fun intentForPatternLockerSetActivity(context: Context, page: String): Intent {
            val intent = Intent(context, PatternLockerSetActivity::class.java)
            intent.putExtra(PAGE, page)
            return intent
        }
    }
}
