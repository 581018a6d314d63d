/*
 * Shows service apps grouped by category in a vertical list, with a tab strip kept in step with
 * the scroll, above a header of up to three subscribed apps that can be edited. onViewCreated
 * wires views, adapters and listeners, then asks SubscribeController to fetch; setSubscribeData,
 * setServiceData and updateTab fill the header, list and tabs. mSubscribeInfoList is the working
 * list that edit mode, subscribe, cancel-subscribe and drag all change. backupSubscribeInfoList is
 * the last saved copy: Done refreshes it and sends the order to the controller, and Cancel
 * restores from it.
 */
package com.midanor.dtsubscribe.fragment

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.midanor.dtbase.base.BaseFragment
import com.midanor.dtbase.utils.RxBus
import com.midanor.dtbase.utils.Tools
import com.midanor.dtbase.utils.toPx
import com.midanor.dtdataengine.bean.ServiceAppInfo
import com.midanor.dtsubscribe.R
import com.midanor.dtsubscribe.adapter.SubscribeAdapter
import com.midanor.dtsubscribe.controller.SubscribeController
import com.midanor.dtsubscribe.util.PositionUtil
import com.midanor.dtview.bean.SubscribeInfo
import com.midanor.dtview.component.AllAppH2PlusViewBinder
import com.midanor.dtview.holder.AllAppH2PlusViewHolder
import com.midanor.dtview.widget.CustomTabLayout
import com.midanor.dtview.widget.TabListener
import com.google.android.material.tabs.TabLayout

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Every listener interface implemented here is registered on a view, adapter or binder in
 * onViewCreated.
 */
class SubscribeServiceFragment : BaseFragment(), View.OnClickListener, View.OnDragListener,
    SubscribeAdapter.OnDragListener, SubscribeAdapter.OnCancelSubscribeListener,
    AllAppH2PlusViewHolder.OnSubscribeClickListener {

    companion object {
        @JvmStatic
        fun newInstance(edit: Boolean): SubscribeServiceFragment {
            return SubscribeServiceFragment().apply {
                this.edit = edit
            }
        }

        /**
         * Cap enforced in onSubscribeClick, in the truncation in setSubscribeData, and on drag
         * targets in onDrag.
         */
        const val MAX_SUBSCRIBE_NUMBER = 3
    }

    override fun initLayout(): Int {
        return R.layout.dtsubscribe_fragment_subscribe_service
    }

    override fun findView(rootView: View) {
        // Order matters: initImageView shows data[i] in mImageViews[i], so iv_0 is the first
        // subscribed app.
        mImageViews.add(rootView.findViewById(R.id.iv_0))
        mImageViews.add(rootView.findViewById(R.id.iv_1))
        mImageViews.add(rootView.findViewById(R.id.iv_2))
        mImageViews.add(rootView.findViewById(R.id.iv_3))
        mImageViews.add(rootView.findViewById(R.id.iv_4))
        mImageViews.add(rootView.findViewById(R.id.iv_5))

    }

    override fun initListener() {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun updateView() {
    }

    private var edit = false

    @Deprecated("这里可以直接获取到改变后的高度，不需要再去计算")
    private var mChangeHeight = 0

    private var position = 0
    /**
     * Each lazy view calls requireNotNull(view), so its first access must come after the
     * fragment's view exists, or it throws.
     */
    private val mTvLeft: TextView by lazy { requireNotNull(view).findViewById(R.id.tv_left) }
    private val mTvRight: TextView by lazy { requireNotNull(view).findViewById(R.id.tv_right) }
    private val mIvLeft: ImageView by lazy { requireNotNull(view).findViewById(R.id.iv_left) }
    private val mTvTitle: TextView by lazy { requireNotNull(view).findViewById(R.id.tv_title) }
    private val mTvEdit: TextView by lazy { requireNotNull(view).findViewById(R.id.tv_edit) }
    private val mRvCategory: RecyclerView by lazy { requireNotNull(view).findViewById(R.id.rv_category) }
    private val mRvSubscribe: RecyclerView by lazy { requireNotNull(view).findViewById(R.id.rv_subscribe) }
    private val mLlSubscribe: LinearLayout by lazy { requireNotNull(view).findViewById(R.id.ll_subscribe) }
    private val mCvSubscribed: CardView by lazy { requireNotNull(view).findViewById(R.id.cv_subscribeHeader) }
    private val mTabService: CustomTabLayout by lazy { requireNotNull(view).findViewById(R.id.tab_service) }

    /**
     * -1 means the current drag location is not a valid target slot.
     */
    private var mNewPosition = -1
    /**
     * Set by the adapter through onDragPosition and used as the source index when onDrag moves an
     * item.
     */
    private var mCurrentPosition = -1

    private val mMultiTypeAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    private val mSubscribeAdapter: SubscribeAdapter by lazy { SubscribeAdapter(requireContext()) }
    private val mSubscribeController: SubscribeController by lazy { SubscribeController(this) }

    private val mImageViews = java.util.ArrayList<ImageView>()

    private var mSubscribeInfoList: MutableList<SubscribeInfo> = ArrayList()
    private var backupSubscribeInfoList: MutableList<SubscribeInfo> = ArrayList()
    private val mAllAppH2PlusViewBinder by lazy { AllAppH2PlusViewBinder() }
    private val mRequestManager: RequestManager by lazy { Glide.with(this) }
    private var mItems: Items = Items()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mTabService.setTabMode(TabLayout.MODE_SCROLLABLE)
        mTvTitle.text = "服务"
        mTvLeft.text = "取消"
        mTvLeft.setTextColor(resources.getColor(R.color.app_main_color3))
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        mTvRight.text = "完成"

        // Initial header visibility; updateView later sets it from the mode instead.
        mCvSubscribed.visibility = if (edit) View.VISIBLE else View.GONE

        mRvSubscribe.layoutManager = GridLayoutManager(requireContext(), 4)
        mRvSubscribe.adapter = mSubscribeAdapter

        // The binder is registered before fetching, so data that arrives has a view type to bind
        // to.
        initRecyclerView()
        mSubscribeController.fetchSubscribeService()

        mIvLeft.setOnClickListener(this)
        mTvRight.setOnClickListener(this)
        mTvLeft.setOnClickListener(this)
        mTvEdit.setOnClickListener(this)

        mRvSubscribe.setOnDragListener(this)
        mSubscribeAdapter.setOnDragListener(this)
        mSubscribeAdapter.setOnCancelSubscribeListener(this)

        mAllAppH2PlusViewBinder.setOnSubscribeClickListener(this)

        mTabService.setListener(object : TabListener {
            override fun onTabSelected(position: Int) {
                // Selecting the same tab again does nothing. During a scroll (scrollState not
                // idle), the position is stored but no scroll is issued, so tabs selected by the
                // scroll listener do not jump the list.
                if (position == this@SubscribeServiceFragment.position) {
                    return
                }
                this@SubscribeServiceFragment.position = position
                if (mRvCategory.scrollState != 0) {
                    return
                }
                (mRvCategory.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(position, 0)
            }
        })
        // Maps the first visible list item to a tab index, which assumes one list item per tab in
        // the same order, as updateTab builds them.
        mRvCategory.addOnScrollListener(OnPeopleRecycleViewScroll())
    }

    private fun initRecyclerView() {
        mAllAppH2PlusViewBinder.setShowMore(false)
        mAllAppH2PlusViewBinder.setShowDecoration(false)

        mMultiTypeAdapter.register(
            ServiceAppInfo.ServiceAppInfoBean::class.java,
            mAllAppH2PlusViewBinder
        )
        mRvCategory.layoutManager = LinearLayoutManager(requireContext())
        mRvCategory.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                //最底部修饰和 最后一个修饰
                val margin = 16.toPx

                // Every item except the last gets a bottom margin; with 4 items, positions 0 to 2
                // get it and position 3 does not.
                if (mMultiTypeAdapter.itemCount != parent.getChildAdapterPosition(view) + 1) {
                    outRect.bottom = margin
                }

                // Measures the item at the list's exact width with unbounded height to get its
                // natural height.
                view.measure(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                val layoutParams = view.layoutParams
                // The last item is stretched to the list's height when its natural height fits.
                // With a 1200 px list and a 400 px last item, it becomes 1200, so
                // scrollToPositionWithOffset can bring the last category to the top. At 1500 it
                // stays WRAP_CONTENT.
                layoutParams.height =
                    if (parent.getChildAdapterPosition(view) == mMultiTypeAdapter.itemCount - 1
                        && view.measuredHeight <= parent.height
                    ) {
                        parent.height
                    } else {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                view.layoutParams = layoutParams
            }
        })
        mRvCategory.adapter = mMultiTypeAdapter
    }

    override fun onSubscribeClick(v: View) {
        // The clicked view's tag is cast to SubscribeInfo; any other tag type throws
        // ClassCastException.
        val info = v.tag as SubscribeInfo
        // With 2 subscribed the item is added, making 3; at 3 a toast is shown instead.
        if (mSubscribeInfoList.size < MAX_SUBSCRIBE_NUMBER) {
            mSubscribeInfoList.add(info)
            mSubscribeAdapter.notifyDataSetChanged()
            // Both adapters are refreshed because the header grid and the category list both show
            // subscription state.
            mMultiTypeAdapter.notifyDataSetChanged()
        } else {
            Tools.showToast("最多只能订阅${MAX_SUBSCRIBE_NUMBER}个应用.")
        }
    }

    override fun onCancelSubscribeClick(view: View) {
        val info = view.tag as SubscribeInfo
        // socked == 1 marks an item that cannot be unsubscribed, so the list is left untouched.
        if (1 == info.socked) {
            Tools.showToast("该应用不支持删除")
            return
        }
        mSubscribeInfoList.removeAt(mSubscribeInfoList.indexOf(info))
        mSubscribeAdapter.notifyDataSetChanged()
        mMultiTypeAdapter.notifyDataSetChanged()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_right -> {//点击完成按钮
                // Done leaves edit mode, snapshots the working list as the new backup, redraws the
                // header icons, sends the new order to the controller and resets to the first tab.
                updateView(true)
                // Copies element by element, so later edits to the working list do not change the
                // backup list (the items themselves are shared).
                backupSubscribeInfoList.clear()
                for (item in mSubscribeInfoList) {
                    backupSubscribeInfoList.add(item)
                }

                initImageView(mSubscribeInfoList)
                mSubscribeController.advanceSortSubscribeService(mSubscribeInfoList)
                mTabService.getTabAt(0)?.select()
            }
            R.id.tv_left -> {//取消的时候重新返回
                // Cancel refills the same list object from the backup instead of assigning a new
                // list.
                mSubscribeInfoList.clear()
                for (item in backupSubscribeInfoList) {
                    mSubscribeInfoList.add(item)
                }
                mTabService.getTabAt(0)?.select()
                updateView(true)
            }
            R.id.tv_edit -> {
                updateView(false)
            }
            R.id.iv_left -> {
                requireActivity().finish()
            }
            else -> {

            }
        }
    }

    /**
     * 拖动时候位置信息
     */
    override fun onDragPosition(position: Int) {
        // Records which item is being dragged before onDrag starts moving it.
        mCurrentPosition = position
    }

    private fun updateView(isShowHeader: Boolean) {
        // isShowHeader true is normal mode and false is edit mode. The subscribe panel collapses
        // to height 0 in normal mode and wraps its content in edit mode.
        mLlSubscribe.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                if (isShowHeader) 0 else ViewGroup.LayoutParams.WRAP_CONTENT)

        // Subscribe buttons in the category list only appear in edit mode.
        mAllAppH2PlusViewBinder.setShowSubscribe(!isShowHeader)

        mSubscribeAdapter.notifyDataSetChanged()
        mMultiTypeAdapter.notifyDataSetChanged()

        mCvSubscribed.visibility = if (isShowHeader) View.VISIBLE else View.GONE
        mTvRight.visibility = if (isShowHeader) View.INVISIBLE else View.VISIBLE
        mTvLeft.visibility = if (isShowHeader) View.INVISIBLE else View.VISIBLE
        mIvLeft.visibility = if (isShowHeader) View.VISIBLE else View.INVISIBLE
        // Posts the editMyAppNotice event on every mode switch, with a null payload.
        RxBus.getInstace().post("editMyAppNotice", null)
    }

    fun setSubscribeData(data: MutableList<SubscribeInfo>) {
        // Header icons are drawn from the full data (up to six) before it is cut to the cap.
        initImageView(data)

        // subList returns a view backed by data: 5 items give the first 3, and 2 items give both.
        mSubscribeInfoList = if (data.size >= MAX_SUBSCRIBE_NUMBER) {
            data.subList(0, MAX_SUBSCRIBE_NUMBER)
        } else {
            data.subList(0, data.size)
        }

        backupSubscribeInfoList.clear()
        for (item in mSubscribeInfoList) {
            backupSubscribeInfoList.add(item)
        }

        // The adapter and the binder are handed the same mSubscribeInfoList.
        mSubscribeAdapter.setData(mSubscribeInfoList)
        mSubscribeAdapter.notifyDataSetChanged()
        mAllAppH2PlusViewBinder.setSubscribeInfoList(mSubscribeInfoList)
    }

    fun initImageView(data: List<SubscribeInfo>) {
        // With 2 items, iv_0 and iv_1 load their images and iv_2 to iv_5 become INVISIBLE, which
        // keeps their layout space.
        for (i in mImageViews.indices) {
            if (data.size > i) {
                mRequestManager.load(data[i].imgUrl).into(mImageViews[i])
                mImageViews[i].visibility = View.VISIBLE
            } else {
                mImageViews[i].visibility = View.INVISIBLE
            }
        }
    }

    fun setServiceData(items: Items) {
        mItems = items
        // Replaces the category list's items and redraws the whole list.
        mMultiTypeAdapter.setItems(items)
        mMultiTypeAdapter.notifyDataSetChanged()
    }

    fun updateTab(serviceInfo: List<ServiceAppInfo.ServiceAppInfoBean>) {
        // Rebuilds the tabs from scratch: one tab per bean, in list order, named by its category
        // name.
        mTabService.removeAllTabs()
        mTabService.tabGravity = TabLayout.GRAVITY_CENTER

        mTabService.setTabMode(TabLayout.MODE_SCROLLABLE)
        for (item in serviceInfo) {
            val tabName = item.serviceCategoryDataBo.name
            mTabService.addSubTab(tabName)
        }
    }

    override fun onDrag(view: View, dragEvent: DragEvent): Boolean {
        // The local state is the dragged view; it is made visible again on ACTION_DRAG_ENDED.
        val v = dragEvent.localState as View
        when (dragEvent.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                // PositionUtil converts the drag coordinates into a slot index.
                mNewPosition = PositionUtil.getPosition(dragEvent.x, dragEvent.y)
                if (mNewPosition >= MAX_SUBSCRIBE_NUMBER) {
                    mNewPosition = -1
                }
                //不是三个，最新位置必须小于总数
                if (mSubscribeInfoList.size != MAX_SUBSCRIBE_NUMBER) {
                    if (mNewPosition >= mSubscribeInfoList.size) {
                        mNewPosition = -1
                    }
                }
                if (mNewPosition != -1) {
                    // Moves the item live while hovering: from 0 to 2, the item is removed at 0,
                    // inserted at 2, and mCurrentPosition becomes 2, so the next location event
                    // moves it from its new slot.
                    mSubscribeAdapter.notifyItemMoved(mCurrentPosition, mNewPosition)
                    val info = mSubscribeInfoList[mCurrentPosition]
                    mSubscribeInfoList.removeAt(mCurrentPosition)
                    mSubscribeInfoList.add(mNewPosition, info)
                    mCurrentPosition = mNewPosition
                }
            }
            DragEvent.ACTION_DROP -> {
            }
            DragEvent.ACTION_DRAG_EXITED -> {
            }
            DragEvent.ACTION_DRAG_ENDED -> v.visibility = View.VISIBLE
        }
        // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view receiving
        // the rest of the drag events.
        return true
    }

    private inner class OnPeopleRecycleViewScroll : RecyclerView.OnScrollListener() {
        /**
         * Last tab index selected by scrolling, so a tab is only reselected when the first visible
         * item changes.
         */
        private var mTabPosition = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val firstVisibleItemPosition =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // NO_POSITION is returned when no item is visible, such as when the list is empty.
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION) return
            if (mTabPosition != firstVisibleItemPosition) {
                mTabPosition = firstVisibleItemPosition
                mTabService.getTabAt(mTabPosition)?.select()
            }
        }
    }
}
