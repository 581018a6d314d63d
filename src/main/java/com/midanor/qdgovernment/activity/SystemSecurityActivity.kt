/*
 * Shows the security centre screen by overriding BaseActivity's hooks: the layout, the title set
 * in findView, and click listeners set in initListener. The back icon finishes the screen, and the
 * pattern row opens PatternLockerManagerActivity. A dialog helper tells legal-entity users that
 * they cannot change their password here, and its OK button opens an external login page. A new
 * IdentifyController is built each time the screen resumes.
 */
package com.midanor.qdgovernment.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.midanor.dtbase.base.BaseActivity
import com.midanor.dtbase.utils.OpenUrlUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtidentify.controller.IdentifyController
import com.midanor.dtidentify.pattern.PatternLockerManagerActivity
import com.midanor.dtuser.dialog.LegalCommonDialog
import com.midanor.qdgovernment.R

class SystemSecurityActivity : BaseActivity() {

    private lateinit var identifyController: IdentifyController
    override fun initLayout(): Int {
        return R.layout.activity_security
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun findView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "安全中心"
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_left).setOnClickListener { finish() }
        findViewById<View>(R.id.ll_pattern).setOnClickListener {
            // No activity is started when Tools.isFastDoubleClick reports a repeated tap.
            if (!Tools.isFastDoubleClick()) {
                startActivity(Intent(this, PatternLockerManagerActivity::class.java))
            }
        }
    }

    fun showLegalChangePwdDialog(){
        LegalCommonDialog(this).apply {
            setContent("爱山东·青e办APP不支持法人用户修改密码，请用户去省用户中心进行法人账户修改密码")
            setOnOkClickListener {
                // The this@SystemSecurityActivity label is needed because inside apply, a bare
                // this refers to the dialog and not the activity.
                OpenUrlUtil.openUrl(this@SystemSecurityActivity,
                    "http://zwfw.sd.gov.cn/JIS/front/login.do?uuid=LIzq0BD7vfLv&gotourl=aHR0cDovL3p3Zncuc2QuZ292LmNu&type=2")            }
            show()
        }
    }

    override fun onResume() {
        super.onResume()
        // A fresh controller replaces the previous one on every resume, not only on the first one.
        identifyController =  IdentifyController(this)
    }


    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, SystemSecurityActivity::class.java)
        }
    }
}
