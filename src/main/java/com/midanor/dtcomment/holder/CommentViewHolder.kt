/*
 * Renders one user comment: the score on the rating bar, the login name, the creation day, the
 * comment text and the avatar.
 */
package com.midanor.dtcomment.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtcomment.R
import com.midanor.dtcomment.view.DtRatingBar
import com.midanor.dtdataengine.bean.ServiceCommentInfo

import java.text.SimpleDateFormat
import java.util.Locale

class CommentViewHolder(itemView: View) : BaseViewHolderWrapper<ServiceCommentInfo>(itemView) {
    private val mIvUserAvatar: ImageView = itemView.findViewById(R.id.dtcomment_iv_user_avatar)
    private val mTvUserPhone: TextView = itemView.findViewById(R.id.dtcomment_tv_user_phone)
    private val mTvCommentContent: TextView = itemView.findViewById(R.id.dtcomment_tv_comment_content)
    private val mTvCommentTime: TextView = itemView.findViewById(R.id.dtcomment_tv_comment_time)
    private val mDtRatingBar: DtRatingBar = itemView.findViewById(R.id.rating_bar)
    override fun setData(serviceCommentInfo: ServiceCommentInfo) {
        super.setData(serviceCommentInfo)
        mDtRatingBar.setRating(serviceCommentInfo.score)
        mTvUserPhone.text = serviceCommentInfo.loginName
        // A formatter is made on each bind and prints only the year, month and day of createTime,
        // so the time of day is dropped.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        mTvCommentTime.text = simpleDateFormat.format(serviceCommentInfo.createTime)
        mTvCommentContent.text = serviceCommentInfo.info
        val headpicture: String? = serviceCommentInfo.headpicture
        // Glide loads the avatar URL, center-cropped into the image view. When headpicture is null
        // or empty it loads the default login avatar drawable instead, since TextUtils.isEmpty
        // covers both cases.
        Glide.with(mContext)
                .load(if (TextUtils.isEmpty(headpicture)) R.drawable.dtbase_ic_avatar_login_default else headpicture)
                .apply(RequestOptions()
                        .centerCrop())
                .into(mIvUserAvatar)
    }

}
