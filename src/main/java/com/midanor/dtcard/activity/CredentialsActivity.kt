/*
 * A screen that shows credential groups as tabs over a paged view, in either add mode or
 * show-added mode, taken from the launching Intent. Each time it resumes with a logged-in user, it
 * asks CardListController for the card list; if no user is logged in, it closes. The onSuccess and
 * onEmpty observer callbacks handle the result. onSuccess rebuilds the fragment and title lists
 * only when the group names differ, then refreshes the adapter and the tabs. Those two lists are
 * the same instances that MainAdapter holds.
 */
package com.midanor.dtcard.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.midanor.dtbase.base.BaseActivity
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcard.R
import com.midanor.dtcard.adapter.MainAdapter
import com.midanor.dtcard.controller.CardListController
import com.midanor.dtcard.fragment.CredentialsFragment
import com.midanor.dtcard.observer.FetchCredentialsObserver
import com.midanor.dtdataengine.bean.CredentialsInfo
import com.midanor.dtview.view.NoScrollViewPager
import com.midanor.dtview.widget.CustomTabLayout
import com.midanor.dtview.widget.TabListener

/**
 * description: 证件和电子证照
 */
class CredentialsActivity : BaseActivity(), FetchCredentialsObserver {

    companion object {
        /**
         * Extra key under which newIntent stores the mode and getIntentData reads it back; a
         * missing extra falls back to add mode.
         */
        const val ACTIVITY_TYPE = "type"
        const val FRAGMENT_NAME = "fragmentName"
        const val FRAGMENT_INDEX = "fragmentIndex"

        // 证件显示类型
        const val CREDENTIALS_ADD = 1
        const val CREDENTIALS_SHOW_ADDED = 2

        /**
         * 证件页面初始化
         *
         * @param activity 启动页面的 Activity
         * @param type     证件显示类型
         * @return 启动证件页面的 Intent
         */
        @JvmStatic
        fun newIntent(activity: Activity, type: Int): Intent {
            val intent = Intent(activity, CredentialsActivity::class.java)
            intent.putExtra(ACTIVITY_TYPE, type)
            return intent
        }
    }

    //添加证件或者显示已关联证件
    private var type = CREDENTIALS_ADD
    /**
     * Views resolve lazily on first access, so they work only once the layout is in place.
     */
    private val tabLayout by lazy { findViewById<CustomTabLayout>(R.id.tab_layout_credentials) }
    private val viewPager by lazy { findViewById<NoScrollViewPager>(R.id.vp_credentials) }
    private val btAdd by lazy { findViewById<TextView>(R.id.bt_add_credentials) }
    private val llAddCredentials by lazy { findViewById<LinearLayout>(R.id.ll_add_credentials) }
    private val controller: CardListController = CardListController(this)
    /**
     * Passed to mainAdapter by reference and kept index-aligned with nameList, so onSuccess must
     * clear and refill them in place rather than replace them.
     */
    private val list = mutableListOf<Fragment>()
    private val nameList = ArrayList<String>()
    private val mainAdapter = MainAdapter(supportFragmentManager, list, nameList)

    override fun findView() {}

    override fun initLayout(): Int {
        return R.layout.dtcard_activity_credentials
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must run first, because the title and button visibility below depend on type.
        getIntentData()
        findViewById<TextView>(R.id.tv_title).text = if (type == CREDENTIALS_ADD) "添加证件" else "已关联的证件"
        findViewById<FrameLayout>(R.id.fl_left).setOnClickListener { view -> finish() }
        //只有已关联证件才会展示添加按钮
        llAddCredentials.visibility = if (type == CREDENTIALS_SHOW_ADDED) View.VISIBLE else View.GONE
        // Opens a new instance of this screen in add mode on top of the current one.
        llAddCredentials.setOnClickListener { startActivity(newIntent(CredentialsActivity@ this, CREDENTIALS_ADD)) }
        tabLayout.visibility = View.VISIBLE
        viewPager.visibility = View.VISIBLE
        viewPager.adapter = mainAdapter
        tabLayout.setupWithViewPager(viewPager)

    }

    override fun initListener() {
        tabLayout.listener = object : TabListener {
            override fun onTabSelected(position: Int) {
                // Relies on nameList matching the tab order; a group named X labels the button
                // 添加X.
                btAdd.text = ("添加" + nameList[position])
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Re-fetching on every resume picks up credentials added on the add-mode screen.
        if (Tools.isLogin()) {
            controller.fetchCardListInfo()
        } else {
            finish()
        }
    }

    /**
     * 刷新证件列表
     *
     */
    fun refresh() {
        if (Tools.isLogin()) {
            controller.fetchCardListInfo()
        }
    }

    private fun getIntentData() {
        type = intent.getIntExtra(ACTIVITY_TYPE, CREDENTIALS_ADD)
    }

    override fun onSuccess(cardList: List<CredentialsInfo.CardBagVOListBean>) {
        var ischange = false
        // Rebuild only on a change: with nameList [A, B] and groups [B, A], the sizes match and
        // every name is present, so nothing is rebuilt and the old order stays.
        if (nameList.size != cardList.size) {
            ischange = true
        } else {
            for (bean in cardList) {
                if (!nameList.contains(bean.groupName))
                    ischange = true
            }
        }
        if (!ischange)
            return
        list.clear()
        nameList.clear()
        for (bean in cardList) {
            list.add(CredentialsFragment.newInstance(type, cardList.indexOf(bean), bean.groupName))
            nameList.add(bean.groupName)
        }
        // 超过五个标签时可滚动，否则固定
        if (list.size > 5)
            tabLayout.setTabMode(0)
        else
            tabLayout.setTabMode(1)
        // Notify the adapter before rebuilding the tabs, so the new tabs line up with the new
        // pages.
        mainAdapter.notifyDataSetChanged()
        tabLayout.removeAllTabs()
        for (title in nameList) {
            tabLayout.addSubTab(title)
        }
    }

    override fun onEmpty() {
        // Only shows a message; tabs from an earlier load stay as they were.
        Tools.showToast("暂无证件")
    }

}
