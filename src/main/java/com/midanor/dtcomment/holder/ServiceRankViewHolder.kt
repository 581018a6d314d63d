/*
 * Binds a ranked service row and opens that service's comment list when tapped. The constructor's
 * mType chooses the subtitle: 0 shows the service intro, and any other value shows the access
 * count with a usage suffix. The rank, name, score, rating bar and image are set on every bind.
 */
package com.midanor.dtcomment.holder

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtcomment.R
import com.midanor.dtcomment.activity.ServiceCommentListActivity
import com.midanor.dtcomment.view.DtRatingBar
import com.midanor.dtdataengine.bean.SubscribeServiceInfo

import java.text.MessageFormat

class ServiceRankViewHolder(itemView: View, private val mType: Int) : BaseViewHolderWrapper<SubscribeServiceInfo>(itemView) {
    private val mIvService: ImageView = itemView.findViewById(R.id.dtcomment_iv_service)
    private val mTvRank: TextView = itemView.findViewById(R.id.dtcomment_tv_rank)
    private val mTvServiceName: TextView = itemView.findViewById(R.id.dtcomment_tv_service_name)
    private val mTvServiceUseCount: TextView = itemView.findViewById(R.id.dtcomment_tv_service_use_count)
    private val mTvServiceRating: TextView = itemView.findViewById(R.id.dtcomment_tv_service_rating)
    private val mDtRatingBar: DtRatingBar = itemView.findViewById(R.id.rating_bar)
    override fun setData(serviceInfo: SubscribeServiceInfo) {
        super.setData(serviceInfo)
        // The rank is the adapter position plus one, so the first row reads 1.
        mTvRank.text = (adapterPosition + 1).toString()
        mTvServiceName.text = serviceInfo.serviceName
        if (mType == 0) {
            mTvServiceUseCount.text = serviceInfo.intro
        } else {
            mTvServiceUseCount.text = MessageFormat.format("{0}人使用", serviceInfo.accessTimes)
        }
        mTvServiceRating.text = serviceInfo.score.toString()
        // The rating bar reads back the score text just set, so the score's string form must parse
        // as a float. A score of 4.5 shows "4.5" and fills 4.5.
        mDtRatingBar.rating = mTvServiceRating.text.toString().toFloat()
        Glide.with(mContext).load(serviceInfo.serviceImg).into(mIvService)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val intent = Intent(mContext, ServiceCommentListActivity::class.java)
        // The id is converted to a String before it goes into the "serviceId" extra. super.onClick
        // has already run by this point.
        intent.putExtra("serviceId", mT!!.serviceId.toString())
        intent.putExtra("serviceName", mT!!.serviceName)
        mContext.startActivity(intent)
    }
}
