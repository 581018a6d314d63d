/*
 * Row holder that nests a grid. Each DataBean row hosts its own RecyclerView with a three-column
 * GridLayoutManager. The row's exhibitionService list is fed to AdapterDT, which builds a
 * PublicInfoItemViewHolder for each entry. For example, 7 services fill rows of 3, 3 and 1 cells.
 */
package com.midanor.qdgovernment.view.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.midanor.binder.adapter.DTBaseRecyclerViewAdapter
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtdataengine.bean.ServiceInfo
import com.midanor.qdgovernment.R

class PublicInfoViewHolder(itemView: View) : RecyclerViewViewHolder<ServiceInfo.DataBean>(itemView) {

    private val adapter by lazy {
        AdapterDT(mContext)
    }

    /**
     * Runs after the base constructor, so mContext and the lazy recyclerView can already be read.
     * The first access to adapter creates it here.
     */
    init {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
    }

    /**
     * Each bind replaces the inner list, and notifyDataSetChanged redraws the whole grid for the
     * new row.
     */
    override fun setData(t: ServiceInfo.DataBean) {
        super.setData(t)
        adapter.setData(t.exhibitionService)
        adapter.notifyDataSetChanged()
    }

    inner class AdapterDT(context: Context) : DTBaseRecyclerViewAdapter<ServiceInfo.DataBean.ExhibitionServiceBean>(context) {

        /**
         * Every cell is inflated from item_public_info, whatever the viewType.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWrapper<ServiceInfo.DataBean.ExhibitionServiceBean> {
            return PublicInfoItemViewHolder(getItemView(R.layout.item_public_info, parent))
        }

    }
}
