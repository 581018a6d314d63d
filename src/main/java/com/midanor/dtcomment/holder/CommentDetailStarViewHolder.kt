/*
 * Binds one star-distribution row. The rating bar shows the row's star level, and the seek bar
 * shows that level's share, which CommentDetailTopViewHolder computes as a fraction of all
 * ratings. For example, five stars with 10 of 20 ratings draws 0.5.
 */
package com.midanor.dtcomment.holder

import android.view.View

import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtcomment.R
import com.midanor.dtcomment.binder.CommentDetailStarBinder
import com.midanor.dtcomment.view.DtRatingBar
import com.midanor.dtcomment.view.DtSeekBar

class CommentDetailStarViewHolder(itemView: View) : BaseViewHolderWrapper<CommentDetailStarBinder.CommentDetailStarInfo>(itemView) {
    private val mDtRatingBar: DtRatingBar = itemView.findViewById(R.id.dtcomment_detail_top_star_item_rating_bar)
    private val mSeekBar: DtSeekBar = itemView.findViewById(R.id.dtcomment_detail_top_star_item_seek_bar)
    override fun setData(commentDetailStarInfo: CommentDetailStarBinder.CommentDetailStarInfo) {
        super.setData(commentDetailStarInfo)
        mDtRatingBar.setRating(commentDetailStarInfo.star)
        mSeekBar.rating = commentDetailStarInfo.rating
    }

}
