/*
 * Renders one credential card from the bean's string map and forwards clicks with that map to the
 * observer. setData fills the name, description and department, sets the status label's visibility
 * and wording, builds a rounded background tinted from bgColor, and loads the icon through Glide
 * or shows a default drawable. The map is kept so that onClick passes on what was last bound.
 */
package com.midanor.dtcard.binder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcard.R
import com.midanor.dtcard.observer.CardBannerClickObserver

class ShowCredentialsViewHolder(itemView: View, private val observer: CardBannerClickObserver?) : BaseViewHolderWrapper<CredentialsBean>(itemView) {
    private val mTvName: TextView
    private val mTvDetail: TextView
    private val mTvStatus: TextView
    private val mIvIcon: ImageView
    private val mLlCard: LinearLayout
    private val mTvDepartment: TextView
    private lateinit var data: Map<String, String>

    init {
        this.mTvName = itemView.findViewById(R.id.tv_name)
        this.mTvDetail = itemView.findViewById(R.id.tv_detail)
        this.mTvStatus = itemView.findViewById(R.id.tv_status)
        this.mIvIcon = itemView.findViewById(R.id.iv_icon)
        mLlCard = itemView.findViewById(R.id.ll_card)
        mTvDepartment = itemView.findViewById(R.id.tv_department)
    }

    override fun setData(t: CredentialsBean) {
        super.setData(t)
        data = t.getMap()
        mTvName.text = data?.get("cardName")
        mTvDetail.text = data?.get("describes")
        mTvDepartment.text = data?.get("department")
        // A relation of "0" hides the status label, and any other value, including a missing key,
        // shows it.
        mTvStatus.visibility = if ("0" == data?.get("relation")) View.GONE else View.VISIBLE
        // A userOwn of "0" selects the first label, and anything else, null included, selects the
        // second.
        mTvStatus.text = if ("0" == data?.get("userOwn")) "已关联" else "未关联"
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        // 10 dp is converted to pixels, so the corner radius scales with screen density.
        drawable.cornerRadius = Tools.dp2px(10f).toFloat()
        // Without bgColor the drawable gets no fill. A value must be in a form Color.parseColor
        // accepts, such as "#RRGGBB", or the call throws.
        if (!TextUtils.isEmpty(data?.get("bgColor"))) {
            drawable.setColor(Color.parseColor(data?.get("bgColor")))
        }
        mLlCard.background = drawable
        if (!TextUtils.isEmpty(data?.get("icon"))) {
            val rm = Glide.with(mContext)
            rm.load(data?.get("icon")).into(mIvIcon)
        } else {
            Glide.with(mContext).clear(mIvIcon)
            mIvIcon.setImageResource(R.drawable.dtcard_ic_default)
        }
    }


    override fun onClick(v: View) {
        observer?.onCardClick(data)
    }
}
