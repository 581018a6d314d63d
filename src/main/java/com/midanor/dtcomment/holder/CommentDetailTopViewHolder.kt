/*
 * Fills the top of a comment detail screen from a ServiceCommentScoreInfo: the score as text and
 * on a rating bar, plus a nested list of five star rows. The constructor wires one list to a
 * MultiTypeAdapter once. Each setData call clears and refills that same list, then calls
 * notifyDataSetChanged.
 */
package com.midanor.dtcomment.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtcomment.R
import com.midanor.dtcomment.binder.CommentDetailStarBinder
import com.midanor.dtcomment.binder.CommentDetailStarBinder.CommentDetailStarInfo
import com.midanor.dtcomment.view.DtRatingBar
import com.midanor.dtdataengine.bean.ServiceCommentScoreInfo

import me.drakeet.multitype.MultiTypeAdapter

class CommentDetailTopViewHolder(itemView: View) : BaseViewHolderWrapper<ServiceCommentScoreInfo>(itemView) {
    private val mRvDetailTopStar: RecyclerView = itemView.findViewById(R.id.rv_detail_top_star)
    private val mMultiTypeAdapter: MultiTypeAdapter
    private val mTvDetailTopScore: TextView = itemView.findViewById(R.id.tv_detail_top_score)
    private val mRatingBarDetailTop: DtRatingBar = itemView.findViewById(R.id.rating_bar_detail_top)
    private val mCommentDetailStarInfoArrayList: ArrayList<CommentDetailStarInfo>

    init {
        mCommentDetailStarInfoArrayList = ArrayList(5)
        mMultiTypeAdapter = MultiTypeAdapter()
        mMultiTypeAdapter.register(CommentDetailStarInfo::class.java, CommentDetailStarBinder())
        // The adapter holds this very list, so the in-place edits in setRatingDetail reach it
        // without reassigning items.
        mMultiTypeAdapter.items = mCommentDetailStarInfoArrayList
        mRvDetailTopStar.layoutManager = LinearLayoutManager(mContext)
        mRvDetailTopStar.adapter = mMultiTypeAdapter
    }

    override fun setData(info: ServiceCommentScoreInfo) {
        super.setData(info)
        mRatingBarDetailTop.setRating(info.score)
        mTvDetailTopScore.text = info.score
        setRatingDetail(info.evaDistribution)
    }

    // Comma-separated values per star level (1 star first); rows are listed from 5 stars down,
    // each normalized by the sum of all values.
    private fun setRatingDetail(value: String?) {
        mCommentDetailStarInfoArrayList.clear()
        if (value != null) {
            // Trailing empty strings are dropped, so "3,1," gives two entries. Any entry that is
            // not a number makes toFloat throw NumberFormatException.
            val splits = value.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var sum = 0f
            // Only the first five entries count toward the sum; any extra ones are ignored.
            for (i in 0..4) {
                if (i + 1 <= splits.size) {
                    sum += splits[i].toFloat()
                }
            }
            for (i in 4 downTo 0) {
                val commentDetailStarInfo = CommentDetailStarInfo()
                commentDetailStarInfo.star = i + 1
                // Missing levels and an all-zero sum both yield 0, which avoids dividing by zero.
                // For "3,1" the sum is 4: stars 5 to 3 get 0, two stars get 0.25 and one star gets
                // 0.75.
                if (i + 1 > splits.size || sum == 0f) {
                    commentDetailStarInfo.rating = 0f
                } else {
                    commentDetailStarInfo.rating = splits[i].toFloat() / sum
                }
                mCommentDetailStarInfoArrayList.add(commentDetailStarInfo)
            }
        } else {
            // Without distribution data, the five rows carry only their star level and keep
            // whatever rating CommentDetailStarInfo starts with.
            for (i in 4 downTo 0) {
                val commentDetailStarInfo = CommentDetailStarInfo()
                commentDetailStarInfo.star = i + 1
                mCommentDetailStarInfoArrayList.add(commentDetailStarInfo)
            }
        }
        mMultiTypeAdapter.notifyDataSetChanged()
    }
}
