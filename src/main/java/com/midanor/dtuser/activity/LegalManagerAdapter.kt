/*
 * Binds a possibly null list of legal entities to rows that show the enterprise name and a checked
 * or unchecked icon. The row whose isCurrentRole is true gets the checked icon and no click
 * listener. Every other row forwards a click, with its icon view and id, to the
 * ILegalManagerAdapter passed to the constructor. The list reference is fixed for the adapter's
 * life, so the activity builds a new adapter for each load.
 */
package com.midanor.dtuser.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.midanor.dtdataengine.bean.kt.LegalInfoList
import com.midanor.dtuser.R

class LegalManagerAdapter(infoList: List<LegalInfoList>?, legalManager: ILegalManagerAdapter) :
        RecyclerView.Adapter<LegalManagerAdapter.LegalManagerViewHolder>() {

    private val legalInfoList: List<LegalInfoList>?
    private var legalManagerAdapter: ILegalManagerAdapter

    init {
        legalInfoList = infoList
        legalManagerAdapter = legalManager
    }

    interface ILegalManagerAdapter {
        fun onCheckBoxClick(iv: ImageView, id: String?)
    }

    class LegalManagerViewHolder(itemV: View) : ViewHolder(itemV) {
        var tvName: TextView = itemV.findViewById(R.id.tv_name)
        var iv: ImageView = itemV.findViewById(R.id.iv)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LegalManagerViewHolder {
        val itemview: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.dtuser_item_legal_manager, viewGroup, false)
        return LegalManagerViewHolder(itemview)
    }

    override fun getItemCount(): Int {
        // A null list gives 0 rows, so binding never runs for a null list.
        return legalInfoList?.size ?: 0
    }

    override fun onBindViewHolder(legalManagerViewHolder: LegalManagerViewHolder, position: Int) {
        legalManagerViewHolder.tvName.text = legalInfoList?.get(position)?.enterpriseName
        // A null item or a null flag counts as not current, so that row gets the unchecked icon
        // and stays clickable.
        if (legalInfoList?.get(position)?.isCurrentRole == true) {
            legalManagerViewHolder.iv.setImageResource(R.drawable.dtuser_ic_address_checked)
            // A recycled holder may still carry the click listener of another item
            legalManagerViewHolder.itemView.setOnClickListener(null)
        } else {
            legalManagerViewHolder.iv.setImageResource(R.drawable.dtuser_ic_address_unchecked)
            legalManagerViewHolder.itemView.setOnClickListener {
                // position is captured when the row is bound; this adapter never changes its list,
                // so the index still points at the same item when the row is clicked.
                legalManagerAdapter.onCheckBoxClick(legalManagerViewHolder.iv, legalInfoList?.get(position)?.id)
            }
        }
    }
}
