/*
 * Shows one selectable tag and toggles its selection on tap. Unselected tags use grey text on the
 * dtcomment_exchange_status_ok background; selected ones use white text on
 * dtcomment_exchange_stauts_not_ok.
 */
package com.midanor.dtcomment.holder

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtcomment.R
import com.midanor.dtcomment.observer.TagsClickObserver
import com.midanor.dtdataengine.bean.ServiceTagsInfo

class CommentTagsViewHolder(itemView: View) : BaseViewHolderWrapper<ServiceTagsInfo>(itemView) {
    private val mTextView: TextView = itemView.findViewById(R.id.dtcomment_tv_tag)
    override fun setData(serviceTagsInfo: ServiceTagsInfo) {
        super.setData(serviceTagsInfo)
        mTextView.text = serviceTagsInfo.name
        if (!serviceTagsInfo.isSelect) {
            mTextView.setTextColor(Color.parseColor("#9e9e9e"))
            mTextView.setBackgroundResource(R.drawable.dtcomment_exchange_status_ok)
        } else {
            mTextView.setTextColor(Color.parseColor("#ffffff"))
            mTextView.setBackgroundResource(R.drawable.dtcomment_exchange_stauts_not_ok)
        }
    }

    override fun onClick(v: View) {
        // The flag is flipped here, but the colors are not redrawn; they change only when setData
        // runs again for this item. The TagsClickObserver, if one is registered, gets the item and
        // its adapter position.
        mT!!.isSelect = !mT!!.isSelect
        val observer = getObserver(TagsClickObserver::class.java)
        if (observer != null) {
            observer.onClick(mT!!, adapterPosition)
        }
    }

}
