/*
 * Draws one banner page from a string map, either as an "add" tile or as a card with name,
 * description, department, status, a rounded coloured background and an icon. createView inflates
 * the layout and stores its views in lateinit fields, so updateView must not run before
 * createView. Clicks go to the optional observer: the add tile calls onAddCardClick, and the card
 * calls onCardClick with that page's map.
 */
package com.midanor.dtcard.holder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcard.R
import com.midanor.dtcard.observer.CardBannerClickObserver
import com.midanor.dtuniversalbanner.holder.BannerHolder

class CardGalleryBannerItemViewHolder(private val mCardBannerClick: CardBannerClickObserver?) :
    BannerHolder<Map<String, String>> {
    private lateinit var mLlCard : LinearLayout
    private lateinit var mLlCardAdd : LinearLayout
    private lateinit var mTvName : TextView
    private lateinit var mIvIcon : ImageView
    private lateinit var mTvDetail : TextView
    private lateinit var mTvStatus : TextView
    private lateinit var mTvDepartment : TextView


    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dtcard_card_banner_item,null)
        mTvName = view.findViewById(R.id.tv_name)
        mIvIcon = view.findViewById(R.id.iv_icon)
        mLlCard = view.findViewById(R.id.ll_card)
        mLlCardAdd = view.findViewById(R.id.ll_card_add)
        mTvDetail = view.findViewById(R.id.tv_detail)
        mTvStatus = view.findViewById(R.id.tv_status)
        mTvDepartment = view.findViewById(R.id.tv_department)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun updateView(context: Context, position: Int, data: Map<String, String>) {
        // The marker map appended by CardBannerViewHolder is recognised by its key alone, whatever
        // its value.
        if (data.containsKey("isLast")){
            mLlCardAdd.visibility = View.VISIBLE
            mLlCard.visibility = View.GONE
        } else {
            mLlCardAdd.visibility = View.GONE
            mLlCard.visibility = View.VISIBLE
        }

        mTvName.text = data["cardName"]
        mTvDetail.text = data["describes"]
        mTvDepartment.text = data["department"]
        // The status is hidden only when relation is exactly "0", so a missing key still shows it.
        mTvStatus.visibility = if ("0" == data["relation"]) View.GONE else View.VISIBLE
        // The first label needs both userOwn "0" and a logged-in user. For example, userOwn "0"
        // while logged out shows the second label.
        mTvStatus.text = if ("0" == data["userOwn"] && Tools.isLogin()) "已关联" else "未关联"
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT//线性渐变
        // A 10dp corner radius is converted to pixels.
        gradientDrawable.cornerRadius = Tools.dp2px(10f).toFloat()
        // bgColor must be in a form Color.parseColor accepts, such as "#RRGGBB", or the call
        // throws IllegalArgumentException. Without it, the drawable has its shape but no fill.
        if (!TextUtils.isEmpty(data["bgColor"])){
            gradientDrawable.setColor(Color.parseColor(data["bgColor"]))
        }
        mLlCard.background = gradientDrawable
        // With no icon URL, the ImageView is left untouched.
        if (!TextUtils.isEmpty(data["icon"])){
            Glide.with(context).load(data["icon"]).into(mIvIcon)
        }

        // Listeners are set again on each update so that the card click sends the map of the
        // current page.
        mLlCardAdd.setOnClickListener{
            mCardBannerClick?.onAddCardClick()
        }

        mLlCard.setOnClickListener {
            mCardBannerClick?.onCardClick(data)
        }
    }
}
