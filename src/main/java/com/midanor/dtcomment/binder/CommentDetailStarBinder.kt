/*
 * Supplies the layout and holder for a star-rating row on a comment detail screen.
 * CommentDetailStarInfo is the plain data object this binder is typed on. Both of its fields start
 * at zero.
 */
package com.midanor.dtcomment.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.midanor.binder.binder.BaseViewBinder
import com.midanor.dtcomment.R
import com.midanor.dtcomment.holder.CommentDetailStarViewHolder

class CommentDetailStarBinder : BaseViewBinder<CommentDetailStarBinder.CommentDetailStarInfo, CommentDetailStarViewHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.dtcomment_detail_top_star_item
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): CommentDetailStarViewHolder {
        // The holder wraps the item view that is inflated from the layout id above.
        return CommentDetailStarViewHolder(getItemView(layoutInflater, parent))
    }

    class CommentDetailStarInfo {
        var star : Int = 0
        var rating : Float = 0f
    }
}
