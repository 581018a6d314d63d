/*
 * Collects a legal-person type and a company code and name, then submits them through
 * LegalAddPresenter. On success it shows a toast and finishes; on failure it shows the error as a
 * toast. The type is picked in LegalRegisterChooseLegalTypeDialog, and the tag of the clicked view
 * is mapped to a type code and display name, with "1" as the default. Both text fields share one
 * TextWatcher that enables submit only while both trimmed fields are non-empty. findView must run
 * before initListener, because initListener immediately attaches listeners to the lateinit views.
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
import android.widget.LinearLayout
import android.widget.TextView
import com.midanor.dtbase.base.BaseActivity
import com.midanor.dtbase.utils.SharedPreferencesUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtdataengine.body.kt.LegalAdd
import com.midanor.dtuser.R
import com.midanor.dtuser.dialog.LegalRegisterChooseLegalTypeDialog

class LegalAddActivity : BaseActivity(), TextWatcher, LegalAddPresenter.ILegalAddPresenter, LegalRegisterChooseLegalTypeDialog.OnChooseItemClick {
    private lateinit var tvTitle:TextView
    private lateinit var ivLeft:ImageView
    private lateinit var llLegalType:LinearLayout
    private lateinit var tvLegalType:TextView
    private lateinit var etCompanyCode:EditText
    private lateinit var etCompanyName:EditText
    /**
     * Type code sent with the request; it stays "1" until the dialog reports another choice.
     */
    private var legalType:String = "1"
    /**
     * Label shown in tvLegalType, kept in step with legalType by chooseItemClick.
     */
    private var legalTypeName:String = "企业法人"

    private lateinit var legalAddPresenter: LegalAddPresenter
    override fun initLayout(): Int {
        return R.layout.dtuser_activity_legal_add
    }

    override fun findView() {
        tvTitle = findViewById(R.id.tv_title)
        ivLeft = findViewById(R.id.iv_left)
        llLegalType = findViewById(R.id.ll_legal_type)
        tvLegalType = findViewById(R.id.tv_legalType)
        etCompanyCode = findViewById(R.id.et_companyCode)
        etCompanyName = findViewById(R.id.et_companyName)
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "添加法人"
        legalAddPresenter = LegalAddPresenter(this)
    }

    override fun initListener() {
        etCompanyName.addTextChangedListener(this)
        etCompanyCode.addTextChangedListener(this)
        ivLeft.setOnClickListener {
            finish()
        }

        llLegalType.setOnClickListener {
            // A new dialog is created on every tap, and this activity is registered as its item
            // listener after show is called.
            val dialog = LegalRegisterChooseLegalTypeDialog()
            dialog.show(supportFragmentManager,"legalType")
            dialog.setOnChooseItemClick(this)
        }

        // Sends the field text as typed, not trimmed, together with a fixed source value and the
        // current legalType.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val token = SharedPreferencesUtil.getToken()
            val companyCode = etCompanyCode.text.toString()
            val companyName = etCompanyName.text.toString()
            val legalAdd = LegalAdd(
                token,
                companyCode,
                companyName,
                "gongshang",
                legalType
            )
            legalAddPresenter.legalAdd(legalAdd)
        }
    }

    /**
     * Maps the tapped view's tag to a type code and name, so tag "3" gives legalType "3" and
     * 事业单位法人. A null view or an unknown tag keeps the previous choice, and the label is rewritten
     * with that same name.
     */
    override fun chooseItemClick(v: View?) {
        val tag = v?.getTag()
        if(tag == "1"){
            legalType = "1"
            legalTypeName = "企业法人"
        }else if(tag == "2"){
            legalType = "2"
            legalTypeName = "机关法人"
        }else if(tag == "3"){
            legalType = "3"
            legalTypeName = "事业单位法人"
        }else if(tag == "4"){
            legalType = "4"
            legalTypeName = "社会团体法人"
        }else if(tag == "5"){
            legalType = "5"
            legalTypeName = "其他"
        }
        tvLegalType.text = legalTypeName
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Runs after an edit in either field. A whitespace-only entry such as "  " trims to empty
     * before the Tools.isEmpty check, so the button stays disabled even when the other field is
     * filled.
     */
    override fun afterTextChanged(s: Editable?) {
        val btnSubmit = findViewById<Button>(R.id.btn_submit)
        val companyCode = etCompanyCode.text.toString().trim()
        val companyName = etCompanyName.text.toString().trim()
        btnSubmit.isEnabled = !Tools.isEmpty(companyCode) && !Tools.isEmpty(companyName)
    }

    /**
     * Called from the presenter's success callback; the page closes right after the toast.
     */
    override fun onLegalAddSuccess() {
        Tools.showToast("添加成功")
        finish()
    }

    /**
     * The message is null when no ErrorMessage or detail came back; the page stays open, so the
     * user can submit again.
     */
    override fun onLegalAddFail(string: String?) {
        Tools.showToast(string)
    }

    companion object{
        fun sIntentForLegalAddActivity(context: Context):Intent{
            return Intent(context,LegalAddActivity::class.java)
        }
    }
}
