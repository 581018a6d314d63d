/*
 * Binds a HistoryItem to a swipeable list row that shows its title, creation time and selection
 * checkbox. The item's enableSelectMode flag picks between select mode and swipe-to-delete mode.
 * Clicks on the content and on the delete button go to the constructor callbacks, along with the
 * holder's adapterPosition at the moment of the click.
 */
package com.midanor.dtuser.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.midanor.dtbase.view.SwipeMenuLayout
import com.midanor.dtdataengine.bean.HistoryItem
import com.midanor.dtuser.R
import com.midanor.dtview.holder.BaseViewHolderWrapper

internal class HistoryViewHolder(itemView: View,
                                private val onClickCallback: (item: HistoryItem, position: Int) -> Unit,
                                private val onDeleteCallback: (id: String, position: Int) -> Unit) :
        BaseViewHolderWrapper<HistoryItem>(itemView) {

    private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
    private val cbSelect: CheckBox = itemView.findViewById(R.id.cb_select)
    private val slRoot: SwipeMenuLayout = itemView.findViewById(R.id.sl_container)
    private val tvDelete: TextView = itemView.findViewById(R.id.tv_delete)
    private val llContent: View = itemView.findViewById(R.id.content)

    override fun setData(item: HistoryItem) {
        tvTitle.text = item.title
        tvTime.text = item.createTime

        // Select mode shows the checkbox and disables swiping, so the delete menu cannot be
        // opened.
        if (item.enableSelectMode) {
            cbSelect.visibility = View.VISIBLE
            slRoot.setSwipeEnable(false)
        } else {
            cbSelect.visibility = View.GONE
            slRoot.setSwipeEnable(true)
            tvDelete.setOnClickListener {
                // After the delete callback runs, the swipe menu closes at once.
                onDeleteCallback.invoke(item.id, adapterPosition)
                slRoot.quickClose()
            }
        }

        // Set in both modes, so a recycled row shows this item's selection.
        cbSelect.isChecked = item.isSelected
        llContent.setOnClickListener {
            onClickCallback.invoke(item, adapterPosition)
        }
    }
}
