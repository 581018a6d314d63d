/*
 * Gives the list the comment item layout and wraps each row from getItemView in a
 * CommentViewHolder, the holder for ServiceCommentInfo items.
 */
package com.midanor.dtcomment.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.midanor.binder.binder.BaseViewBinder
import com.midanor.dtcomment.R
import com.midanor.dtcomment.holder.CommentViewHolder
import com.midanor.dtdataengine.bean.ServiceCommentInfo

/**
 * One user's comment in the service's comment list, from the dtcomment_service_comment_item layout.
 */
class ServiceCommentViewBinder : BaseViewBinder<ServiceCommentInfo, CommentViewHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.dtcomment_service_comment_item
    }

    /**
     * The returned holder type must match the second type argument of BaseViewBinder.
     */
    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): CommentViewHolder {
        return CommentViewHolder(getItemView(layoutInflater, parent))
    }
}
