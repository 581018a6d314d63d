/*
 * Shows the user's legal entities by enterprise name and lets them switch which one is current.
 * The activity creates a LegalManagerPresenter in initView and asks it to fetch the list on every
 * onResume; the presenter reports back through the ILegalManagerPresenter callbacks, and each
 * loaded list gets a new adapter. Tapping a row that is not current comes back through
 * onCheckBoxClick, which sends a switch request. A successful switch triggers another fetch, so
 * the checkmark moves to the new row. The lateinit presenter must be set in initView before
 * onResume runs, or the fetch throws.
 */
package com.midanor.dtuser.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.midanor.dtbase.base.BaseActivity
import com.midanor.dtbase.utils.SharedPreferencesUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtdataengine.bean.kt.LegalInfoList
import com.midanor.dtdataengine.body.kt.LegalSwitch
import com.midanor.dtuser.R

class LegalManagerActivity : BaseActivity(), LegalManagerPresenter.ILegalManagerPresenter,
        LegalManagerAdapter.ILegalManagerAdapter {

    private lateinit var tvTitle: TextView

    private lateinit var ivLeft: ImageView
    private lateinit var tvAdd: TextView
    private lateinit var rvLegal: RecyclerView
    private lateinit var legalManagerPresenter: LegalManagerPresenter
    private lateinit var iv: ImageView

    override fun initLayout(): Int {
        return R.layout.dtuser_activity_legal_manager
    }

    override fun findView() {
        tvTitle = findViewById(R.id.tv_title)
        ivLeft = findViewById(R.id.iv_left)
        tvAdd = findViewById(R.id.tv_add)
        rvLegal = findViewById(R.id.rv_legal)
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "法人管理"
        rvLegal.layoutManager = LinearLayoutManager(this)
        legalManagerPresenter = LegalManagerPresenter(this)
    }

    override fun initListener() {
        ivLeft.setOnClickListener {
            finish()
        }
        tvAdd.setOnClickListener {
            startActivity(LegalAddActivity.sIntentForLegalAddActivity(this))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume too, so the list loads on entry and reloads after returning
        // from LegalAddActivity.
        legalManagerPresenter.fetchLegalInfoList()
    }

    companion object {
        fun sIntentForLegalManagerActivity(context: Context): Intent {
            return Intent(context, LegalManagerActivity::class.java)
        }
    }

    override fun onLoadLegalInfoListSuccess(infoList: List<LegalInfoList>?) {
        // A new adapter is set for each result instead of updating the old one; a null list shows
        // no rows because the adapter's count falls back to 0.
        rvLegal.adapter = LegalManagerAdapter(infoList, this)
    }

    override fun onLoadLegalInfoListFail(err: String?) {
        Tools.showToast(err)
    }

    override fun onCheckBoxClick(iv: ImageView, id: String?) {
        this.iv = iv
        // The request carries the saved token and the tapped entity's id, which can be null if the
        // item or its id was null.
        val kt = LegalSwitch(SharedPreferencesUtil.getToken(), id)
        legalManagerPresenter.legalSwitch(kt)
    }

    override fun onSwitchLegalSuccess() {
        Tools.showToast("切换成功")
        // Reloads so the checked icon and the click handling follow the server's new current role.
        legalManagerPresenter.fetchLegalInfoList()
    }

    override fun onSwitchLegalFail(err: String?) {
        Tools.showToast(err)
    }
}
