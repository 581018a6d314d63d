/*
 * Fills an exhibition header row from a service-data bean: a title, an optional remote icon,
 * colored views on both sides and a "more" area. setExtraData must come before initData, because
 * initData reads the stored title flag, more flag and image resource. A header tap goes to the
 * listener held at click time, so setOnExhibitionHeaderClickListener may be called before or after
 * initData.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;

public class BaseExhibitionViewHolder extends RecyclerView.ViewHolder {
    private View mVLeft;
    private View mVRight;
    private ImageView mIvIcon;
    private TextView mTvMore;
    private TextView mTvCenter;
    private ImageView mIvMore;
    private LinearLayout mLlMore;
    private LinearLayout mLlItemHeader;
    private onExhibitionHeaderClickListener mOnExhibitionHeaderClickListener;
    private boolean mIsShowMore;
    private boolean mIsShowTitle;
    /**
     * Drawable resource for the more icon. It is applied only when mIsShowMore is true.
     */
    private int mImgResId;

    public BaseExhibitionViewHolder(@NonNull View itemView) {
        super(itemView);
        mVLeft = itemView.findViewById(R.id.v_left);
        mVRight = itemView.findViewById(R.id.v_right);
        mIvIcon = itemView.findViewById(R.id.iv_icon);
        mTvMore = itemView.findViewById(R.id.tv_more);
        mTvCenter = itemView.findViewById(R.id.tv_center);
        mIvMore = itemView.findViewById(R.id.iv_more);
        mLlMore = itemView.findViewById(R.id.ll_more);
        mLlItemHeader = itemView.findViewById(R.id.ll_itemHeader);
    }

    public void setExtraData(int imgResId, boolean isShowMore, boolean isShowTitle) {
        mImgResId = imgResId;
        mIsShowMore = isShowMore;
        mIsShowTitle = isShowTitle;
    }

    public void initData(ServiceInfo.DataBean data, Context context) {
        mLlItemHeader.setVisibility(mIsShowTitle ? View.VISIBLE : View.GONE);
        // A null name leaves whatever text the view already had, such as text from an earlier
        // bind.
        if (data.getExhibitionName() != null) {
            mTvCenter.setText(data.getExhibitionName());
        }
        // The icon is shown only when the image string is non-null and Tools.isEmpty returns
        // false. Otherwise it is removed from the layout.
        if (data.getExhibitionImg() != null && !Tools.isEmpty(data.getExhibitionImg())) {
            mIvIcon.setVisibility(View.VISIBLE);
            // Glide is started with the instance held in App.sInstance, not with the context
            // passed in.
            Glide.with(App.sInstance).load(data.getExhibitionImg()).into(mIvIcon);
        } else {
            mIvIcon.setVisibility(View.GONE);
        }
        if (data.getColor() != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse. The first
            // call would throw before any view changes, so all three views keep their previous
            // colors and the bind goes on.
            try {
                mVLeft.setBackgroundColor(Color.parseColor(data.getColor()));
                mVRight.setBackgroundColor(Color.parseColor(data.getColor()));
                mTvCenter.setTextColor(Color.parseColor(data.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // INVISIBLE keeps the more area's space in the row when more is off.
        mLlMore.setVisibility(mIsShowMore ? View.VISIBLE : View.INVISIBLE);
        if (mIsShowMore) {
            mIvMore.setImageResource(mImgResId);
            // The header listener is attached only when more is shown. A listener from an earlier
            // bind with more on remains on the row.
            mLlItemHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnExhibitionHeaderClickListener != null) {
                        mOnExhibitionHeaderClickListener.onExhibitionHeaderClick(v);
                    }
                }
            });
        }
    }

    public void setOnExhibitionHeaderClickListener(onExhibitionHeaderClickListener onExhibitionHeaderClickListener) {
        mOnExhibitionHeaderClickListener = onExhibitionHeaderClickListener;
    }

    public interface onExhibitionHeaderClickListener {
        void onExhibitionHeaderClick(View view);
    }
}
