/*
 * View binder for service tags whose row layout depends on a mode set through setType. One mode is
 * for a dialog fragment and one for a plain fragment. Every holder is a CommentTagsViewHolder,
 * whichever layout is used.
 */
package com.midanor.dtcomment.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.midanor.binder.binder.BaseViewBinder
import com.midanor.dtcomment.R
import com.midanor.dtcomment.holder.CommentTagsViewHolder
import com.midanor.dtdataengine.bean.ServiceTagsInfo

class CommentTagsViewBinder : BaseViewBinder<ServiceTagsInfo, CommentTagsViewHolder>() {

    private var mType: Int = 0

    companion object {
        const val TYPE_DIALOG_FRAGMENT = 1
        const val TYPE_FRAGMENT = 2
    }

    override fun getLayoutId(): Int {
        // TYPE_DIALOG_FRAGMENT picks the item2 layout. TYPE_FRAGMENT, the default 0 and any other
        // value all fall back to the plain tags layout.
        return when(mType) {
            TYPE_DIALOG_FRAGMENT -> R.layout.dtcomment_comment_tags_item2
            TYPE_FRAGMENT -> R.layout.dtcomment_comment_tags_item
            else -> R.layout.dtcomment_comment_tags_item
        }
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): CommentTagsViewHolder {
        return CommentTagsViewHolder(getItemView(layoutInflater, parent))
    }

    /**
     * getLayoutId reads mType each time it runs, so a new type only affects layouts requested
     * after this call.
     */
    fun setType(type: Int) {
        this.mType = type
    }
}
