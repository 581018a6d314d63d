/*
 * Binds a ServiceInfo.DataBean to a card with an image, a name and an optional service count, and
 * sends taps either to a URL or to WorkDetailActivity. setData fills the views from the bean, and
 * onClick reads it back through mT, assuming it is non-null.
 */
package com.midanor.qdgovernment.view.item

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtbase.utils.OpenUrlUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtdataengine.bean.ServiceInfo
import com.midanor.qdgovernment.R
import com.midanor.qdgovernment.activity.WorkDetailActivity

class WorkItemViewHolder(itemView: View) : BaseViewHolderWrapper<ServiceInfo.DataBean>(itemView) {

    private val imageView by lazy { itemView.findViewById<ImageView>(R.id.iv_work) }
    private val tvWorkName by lazy { itemView.findViewById<TextView>(R.id.tv_work_name) }
    private val tvWorkDesc by lazy { itemView.findViewById<TextView>(R.id.tv_work_desc) }


    override fun setData(t: ServiceInfo.DataBean) {
        super.setData(t)
        Glide.with(mContext).load(t.exhibitionImg).into(imageView)
        tvWorkName.setText(t.exhibitionName)

        // Only a showWork of 1 shows the count line. Any other value hides it, and because
        // visibility is set in both branches, a reused row never keeps an old count.
        if (1 != t.showWork) {
            tvWorkDesc.visibility = View.GONE
        } else {
            tvWorkDesc.visibility = View.VISIBLE
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("共")
            spannableStringBuilder.append(t.exhibitionService.size.toString())
            val length = spannableStringBuilder.length
            // For example, 12 services gives "共12" with length 3, so the span covers indices 1 to
            // 3, which are the digits. The exclusive end keeps the text appended next uncoloured.
            spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#FF4040")), 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append("项服务")
            tvWorkDesc.text = spannableStringBuilder
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (!Tools.isFastDoubleClick()) {
            // A non-empty moreUrl takes priority. Otherwise the detail screen opens with the name
            // and id, and the cast requires mContext to be an Activity.
            if (!Tools.isEmpty(mT!!.moreUrl)) {
                OpenUrlUtil.mTitle = mT!!.exhibitionName
                OpenUrlUtil.openUrl(mContext, mT!!.moreUrl)
            } else {
                mContext.startActivity(
                    WorkDetailActivity.newIntent(
                        mContext as Activity,
                        mT!!.exhibitionName,
                        mT!!.exhibitionId
                    )
                )
            }
        }
    }
}
