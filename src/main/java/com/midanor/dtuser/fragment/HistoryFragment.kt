/*
 * Shows one type of history records in a list fed by HistoryController. updateView and pull-down
 * load page 1, pull-up asks for pageNo + 1, and each result goes into the items list that
 * HistoryAdapter reads by position. Public methods switch select mode, check every row and delete
 * the checked rows, and each change of mode is copied onto the items so rows can draw checkboxes.
 * Single-row deletes from the adapter and batch deletes both go through delete, which drops the
 * ids from items once the server succeeds. Pending requests share one CompositeDisposable that is
 * cleared in onDestroy.
 */
package com.midanor.dtuser.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midanor.dtbase.base.BaseFragment
import com.midanor.dtbase.utils.OpenUrlUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtdataengine.bean.HistoryItem
import com.midanor.dtuser.R
import com.midanor.dtuser.activity.ExitEditModeCallback
import com.midanor.dtuser.controller.HistoryController
import com.midanor.dtuser.dialog.DeleteHistoryConfirmAlterDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.disposables.CompositeDisposable

/**
 * One page of HistoryActivity: the signed-in user's records of one type, refreshed by pulling
 * down and paged by pulling up. A row opens its service; swiping it shows delete. In select mode
 * rows are checked instead, and the checked ones are deleted together after a confirm dialog.
 */
class HistoryFragment : BaseFragment() {

    private val controller = HistoryController()
    private val disposables = CompositeDisposable()
    private val items = mutableListOf<HistoryItem>()
    /**
     * Record type sent with every fetch, read from the arguments in initView; it falls back to 1
     * when no arguments were given.
     */
    private var type = 1
    /**
     * Last page that returned records. Pull-up asks for the page after it, and an empty page does
     * not advance it.
     */
    private var pageNo = 1
    /**
     * Copied onto each HistoryItem's enableSelectMode, including rows loaded later, so that rows
     * and onItemClick agree on the mode.
     */
    private var selectMode = false
    private lateinit var refresh: SmartRefreshLayout
    private lateinit var list: RecyclerView

    override fun initLayout(): Int = R.layout.dtuser_fragment_history

    override fun findView(rootView: View) {
        refresh = rootView.findViewById(R.id.smt_refresh)
        list = rootView.findViewById(R.id.rv_history)
    }

    override fun initView(savedInstanceState: Bundle?) {
        type = arguments?.getInt(KEY_TYPE, 1) ?: 1
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = HistoryAdapter()
    }

    override fun initListener() {
        // Pull-down restarts at page 1, and load then clears items and re-enables loading more.
        refresh.setOnRefreshListener { load(1) }
        refresh.setOnLoadMoreListener { load(pageNo + 1) }
    }

    override fun updateView() {
        load(1)
    }

    /** Page 1 replaces the list; a later page is appended, and an empty one ends paging. */
    private fun load(page: Int) {
        // Both callbacks stop both indicators, because either a refresh or a load-more may have
        // started this request.
        disposables.add(controller.fetchData(type, page).subscribe({ records ->
            if (page == 1) {
                items.clear()
                // Clears any earlier no-more-data state so that a fresh list can be paged again.
                refresh.setNoMoreData(false)
            }
            // Rows loaded while selecting also get checkboxes.
            records.forEach { it.enableSelectMode = selectMode }
            items.addAll(records)
            // Example: with pageNo 2, pull-up requests page 3; five records set pageNo to 3, while
            // none leave it at 2 and end paging below.
            if (records.isNotEmpty()) {
                pageNo = page
            }
            list.adapter?.notifyDataSetChanged()
            refresh.finishRefresh()
            // An empty page 1 is just an empty list and does not end paging; only an empty later
            // page does.
            if (records.isEmpty() && page > 1) {
                refresh.finishLoadMoreWithNoMoreData()
            } else {
                refresh.finishLoadMore()
            }
        }, { error ->
            refresh.finishRefresh()
            refresh.finishLoadMore()
            Tools.showToast(error.message)
        }))
    }

    /**
     * Entering or leaving select mode unchecks every row, so a selection never carries over to the
     * next session.
     */
    fun setEnableSelectMode(enable: Boolean) {
        selectMode = enable
        items.forEach {
            it.enableSelectMode = enable
            it.isSelected = false
        }
        list.adapter?.notifyDataSetChanged()
    }

    fun selectAll() {
        items.forEach { it.isSelected = true }
        list.adapter?.notifyDataSetChanged()
    }

    fun deleteAllSelectedItems() {
        // The ids are taken when the dialog opens, so confirming deletes exactly what was checked
        // at that moment.
        val ids = items.filter { it.isSelected }.map { it.id }.toMutableList()
        if (ids.isEmpty()) {
            Tools.showToast("请选择要删除的记录")
            return
        }
        val dialog = DeleteHistoryConfirmAlterDialog(requireContext())
        // The server call starts only after the user confirms in the dialog.
        dialog.setOnConfirmClickListener { delete(ids) }
        dialog.show()
    }

    /** Deletes on the server, then drops the rows here; leaving select mode is the host's part. */
    private fun delete(ids: MutableList<String>) {
        disposables.add(controller.deleteData(ids).subscribe({
            // Rows are removed only after the server succeeds; on failure the list is left
            // unchanged and the error message is shown.
            items.removeAll { ids.contains(it.id) }
            list.adapter?.notifyDataSetChanged()
            // Only a delete made in select mode ends that mode and tells the activity, if it
            // implements ExitEditModeCallback, to leave edit mode.
            if (selectMode) {
                setEnableSelectMode(false)
                (activity as? ExitEditModeCallback)?.exitEditMode()
            }
        }, { error -> Tools.showToast(error.message) }))
    }

    override fun onDestroy() {
        // clear disposes pending requests, so their callbacks no longer touch these views.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Reads the fragment's items directly, which is why every change elsewhere is followed by
     * notifyDataSetChanged.
     */
    private inner class HistoryAdapter : RecyclerView.Adapter<HistoryViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.dtuser_item_history, parent, false)
            // Row clicks go to onItemClick with their position; the second callback deletes the
            // single id it is given through the same server path as a batch delete.
            return HistoryViewHolder(view, { item, position -> onItemClick(item, position) }, { id, _ -> delete(mutableListOf(id)) })
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            holder.setData(items[position])
        }

        override fun getItemCount(): Int = items.size
    }

    /** In select mode a row toggles its check; otherwise it opens the service it records. */
    private fun onItemClick(item: HistoryItem, position: Int) {
        if (position < 0) {
            return
        }
        if (selectMode) {
            item.isSelected = !item.isSelected
            list.adapter?.notifyDataSetChanged()
            return
        }
        val service = item.service
        // The service name is stored as both name and title in OpenUrlUtil's shared fields before
        // openUrl is called.
        OpenUrlUtil.mName = service.serviceName
        OpenUrlUtil.mTitle = service.serviceName
        OpenUrlUtil.openUrl(context, service.url, service.level, service.type, service.status, service.serviceId, service.serviceImg, service.operateCode)
    }

    companion object {
        private const val KEY_TYPE = "type"

        @JvmStatic
        fun newInstance(type: Int): HistoryFragment {
            val fragment = HistoryFragment()
            fragment.arguments = Bundle().apply { putInt(KEY_TYPE, type) }
            return fragment
        }
    }
}
