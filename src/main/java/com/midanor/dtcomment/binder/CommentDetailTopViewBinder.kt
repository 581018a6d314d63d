package com.midanor.dtcomment.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.midanor.binder.binder.BaseViewBinder
import com.midanor.dtcomment.R
import com.midanor.dtcomment.holder.CommentDetailTopViewHolder
import com.midanor.dtdataengine.bean.ServiceCommentScoreInfo

/**
 * The head of the comment list: the service's average score, its stars and the share of ratings
 * at each star level, from the dtcomment_detail_top_item layout.
 */
class CommentDetailTopViewBinder : BaseViewBinder<ServiceCommentScoreInfo, CommentDetailTopViewHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.dtcomment_detail_top_item
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): CommentDetailTopViewHolder {
        return CommentDetailTopViewHolder(getItemView(layoutInflater, parent))
    }
}
