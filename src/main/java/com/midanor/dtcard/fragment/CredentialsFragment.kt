/*
 * Shows one group of credential cards in a recycler list, with the group picked by an index passed
 * in through the fragment arguments. newInstance packs type, index and name into a Bundle, and
 * onCreate reads them back before building the CardListController, so the controller exists before
 * onResume asks it to fetch. Results arrive through onSuccess or onEmpty. onSuccess wraps each
 * card map in a CredentialsBean tagged with activityType. registerBinder then uses that tag to
 * pick the item binder, so every row on one page uses the same binder.
 */
package com.midanor.dtcard.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.midanor.dtbase.base.BaseRecyclerViewFragment
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcard.CardManager
import com.midanor.dtcard.R
import com.midanor.dtcard.activity.CredentialsActivity
import com.midanor.dtcard.binder.AddCredentialsViewBinder
import com.midanor.dtcard.binder.CredentialsBean
import com.midanor.dtcard.binder.ShowCredentialsViewBinder
import com.midanor.dtcard.controller.CardListController
import com.midanor.dtcard.observer.CardBannerClickObserver
import com.midanor.dtcard.observer.FetchCredentialsObserver
import com.midanor.dtdataengine.bean.CredentialsInfo
import com.midanor.dtview.decoration.GeneralDecoration

class CredentialsFragment : BaseRecyclerViewFragment(), CardBannerClickObserver, FetchCredentialsObserver {

    /**
     * Defaults to 1 when no arguments are set. The value 1 adds the divider decoration, drops the
     * side padding, selects AddCredentialsViewBinder and uses the shorter empty text.
     */
    private var activityType = 1
    private lateinit var tvEmpty: TextView
    /**
     * Position in the fetched cardList of the group this page shows.
     */
    private var fragmentIndex = 0
    private var fragmentName: String? = ""
    private lateinit var controller: CardListController

    companion object {
        @JvmStatic
        fun newInstance(activityType: Int, fragmentIndex: Int, fragmentName: String): CredentialsFragment {
            val credentialsFragment = CredentialsFragment()
            val bundle = Bundle()
            bundle.putInt("type", activityType)
            bundle.putInt("fragmentIndex", fragmentIndex)
            bundle.putString("fragmentName",fragmentName)
            credentialsFragment.arguments = bundle
            return credentialsFragment
        }
    }

    /**
     * Passes the tapped card's string map on unchanged.
     */
    override fun onCardClick(cardComList: Map<String, String>) {
        CardManager.openCard(mActivity,cardComList)
    }

    override fun onAddCardClick() {
    }

    override fun onCardMoreClick() {
    }

    override fun updateView() {

    }

    override fun findView(rootView: View?) {
        super.findView(rootView)
        // Throws if the base class passes a null root view.
        tvEmpty = rootView!!.findViewById(R.id.tv_empty)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            activityType = it.getInt("type")
            fragmentIndex = it.getInt("fragmentIndex")
            fragmentName = it.getString("fragmentName")
        }
        controller = CardListController(this, activityType)
    }

    override fun initLayout(): Int {
        return R.layout.dtcard_fragment_credentials
    }


    override fun onSuccess(cardList: List<CredentialsInfo.CardBagVOListBean>) {
        tvEmpty.visibility = View.GONE
        ivEmpty.visibility = View.GONE
        // An index past the end counts as empty; for example, index 2 with two groups shows the
        // empty state.
        if (fragmentIndex >= cardList.size) {
            onEmpty()
            return
        }
        // A present group with a null card list also falls back to the empty state.
        if (cardList[fragmentIndex].cardComList == null) {
            onEmpty()
            return
        }

        val list = ArrayList<CredentialsBean>()
        val cardComList = cardList[fragmentIndex].cardComList
        for (card in cardComList) {
            val credentialsBean = CredentialsBean()
            credentialsBean.map = card
            credentialsBean.type = activityType
            list.add(credentialsBean)
        }
        // A non-null but empty card list ends here, so all three empty cases show the same view.
        if (list.size == 0) {
            onEmpty()
        } else {
            mRecyclerView.visibility = View.VISIBLE
            onComplete(1,list)
        }
    }

    override fun onEmpty() {
        tvEmpty.visibility = View.VISIBLE
        ivEmpty.visibility = View.VISIBLE
        mRecyclerView.visibility = View.GONE
        // The label depends on activityType, with the page name appended.
        tvEmpty.text = if (activityType == 1) "暂无$fragmentName" else "当前暂无关联$fragmentName"
    }

    override fun registerBinder() {
        // Views of any type other than 1 keep this horizontal padding based on 20.
        var padding = Tools.dp2px(Tools.px2dp(20f))
        if (activityType == 1) {
            val decoration = GeneralDecoration.Builder().build()
            mRecyclerView.addItemDecoration(decoration)
            padding = 0
        }
        mRecyclerView.setPadding(padding, 0, padding, 0)

        val showCredentialsViewBinder = ShowCredentialsViewBinder(this)
        val addCredentialsViewBinder = AddCredentialsViewBinder(this)

        // Both binders are registered for the same bean class, and the linker picks one per item
        // from its type field.
        mMultiTypeAdapter.register(CredentialsBean::class.java)
            .to(showCredentialsViewBinder, addCredentialsViewBinder)
            .withClassLinker { credentialsBean: CredentialsBean ->
                if (credentialsBean.type == 1) {
                    AddCredentialsViewBinder::class.java
                } else
                    ShowCredentialsViewBinder::class.java
            }
    }

    override fun onBaseLoadMore() {
    }

    override fun onBaseRefresh() {
        // The host activity is refreshed first, and only when it is a CredentialsActivity; the
        // list is refetched either way.
        if (activity is CredentialsActivity){
            (activity as CredentialsActivity).refresh()
        }
        controller.fetchCardListInfo()
    }

    override fun onResume() {
        super.onResume()
        // The list is fetched on every resume. A logged-out user closes the host activity instead.
        if (Tools.isLogin()){
            controller.fetchCardListInfo()
        } else {
            mActivity.finish()
        }
    }


}
