/*
 * Binds a non-looping gallery banner of credential cards with a title and a "more" link. The
 * banner is tied once in init to mCardBagVOList, a list this holder owns. setData refills that
 * list in place and then calls notifyDataSetChanged. Each page is drawn by
 * CardGalleryBannerItemViewHolder with the CardBannerClickObserver found through getObserver.
 */
package com.midanor.dtcard.holder

import android.view.View
import android.widget.TextView

import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcard.R
import com.midanor.dtcard.observer.CardBannerClickObserver
import com.midanor.dtdataengine.resp.CredentialsResp
import com.midanor.dtuniversalbanner.indicator.animation.AnimationType
import com.midanor.dtuniversalbanner.transform.GalleryTransformer2
import com.midanor.dtuniversalbanner.view.RightGalleryBanner

class CardBannerViewHolder(itemView : View) : BaseViewHolderWrapper<CredentialsResp>(itemView) {
    private val mTvTitle: TextView = itemView.findViewById(R.id.tv_item_title)
    private val mTvMore: TextView = itemView.findViewById(R.id.tv_more)
    private val mRightGalleryBanner: RightGalleryBanner = itemView.findViewById(R.id.banner)
    /**
     * The banner keeps this exact instance from setPages, so it must be changed in place and never
     * reassigned.
     */
    private val mCardBagVOList: MutableList<Map<String, String>> = ArrayList()

    init {
        mTvTitle.text = "证件夹"
        mTvMore.text = "已关联的证件"
        mRightGalleryBanner.setPages({ CardGalleryBannerItemViewHolder(getObserver(CardBannerClickObserver::class.java)) },mCardBagVOList)
            mRightGalleryBanner.setCanLoop(false)
        mRightGalleryBanner.viewPager.pageMargin = Tools.dp2px(16f)
        mRightGalleryBanner.setPageTransformer(GalleryTransformer2())
        mRightGalleryBanner.indicator.animationType = AnimationType.NONE
        mRightGalleryBanner.setPointViewVisible(false)
    }

    override fun setData(t: CredentialsResp) {
        super.setData(t)
        mCardBagVOList.clear()
        // Only the first group is shown. If data or the group list is missing, the title keeps its
        // previous text.
        if (t.data != null && t.data.cardBagVOList != null && t.data.cardBagVOList.size > 0){
            t.data.cardBagVOList[0].cardComList?.let { mCardBagVOList.addAll(it) }
            if (!Tools.isEmpty(t.data.cardBagVOList[0].groupName)){
                mTvTitle.text = t.data.cardBagVOList[0].groupName
            } else {
                mTvTitle.text = "证件夹"
            }
        }
        mTvMore.setOnClickListener(this)
        // A marker map is always appended after the cards, so there is one page more than there
        // are cards; with no data there is one page. The item holder checks only that the "isLast"
        // key is present.
        val mCardMap = HashMap<String, String>(1)
        //添加标识 最后一个卡片是“11”
        mCardMap["isLast"] = "11"
        mCardBagVOList.add(mCardMap)
        mRightGalleryBanner.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.tv_more){
            // Taps are ignored when no observer is registered.
            val observer = getObserver(CardBannerClickObserver::class.java) ?: return
            observer.onCardMoreClick()
        }
    }
}
