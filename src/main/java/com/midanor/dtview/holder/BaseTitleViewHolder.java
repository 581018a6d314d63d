/*
 * Manages a title row with an optional "more" area on top of the binder library's
 * BaseViewHolderWrapper. updateView pushes the stored flags and texts to the views, and it runs in
 * setExtraData and after every setData. setShowMore and setShowTitle therefore take effect only at
 * the next setData. The title text and the more area route their taps to onClick. onClick calls
 * the base onClick and then notifies a title listener.
 */
package com.midanor.dtview.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.binder.click.OnItemClickObserver;
import com.midanor.dtview.R;

public class BaseTitleViewHolder<T> extends com.midanor.binder.holder.BaseViewHolderWrapper<T> {
    protected TextView mTvTitle;
    private LinearLayout mLlMore;
    private TextView mTvMore;
    /**
     * Package-private; BaseExhibitionViewHolder2 in this package reads these fields directly.
     */
    RelativeLayout mRlExhibitionTitle;
    private OnTitleClickListener mOnTitleClickListener;
    /**
     * Both flags start true, so the title and more area show until setExtraData or the setters
     * turn them off.
     */
    private boolean mIsShowMore = true;
    boolean mIsShowTitle = true;
    String mTitleName;
    String mMoreText;

    public BaseTitleViewHolder(View view) {
        super(view);

        mTvTitle = view.findViewById(R.id.tv_item_title);
        mLlMore = view.findViewById(R.id.ll_more);
        mTvMore = view.findViewById(R.id.tv_more);
        mRlExhibitionTitle = view.findViewById(R.id.rl_title);
        // The holder itself listens on both the more area and the title, so both taps end in
        // onClick below.
        mLlMore.setOnClickListener(this);


        mTvTitle.setOnClickListener(this);
    }


    /**
     * 额外信息，建议在 {@link this#setData(Object)} 之前设置
     *
     * @param isShowTitle 是否显示标题
     * @param isShowMore  是否显示"更多"按钮
     * @param moreText    "更多"的文字
     */
    public void setExtraData(boolean isShowTitle, boolean isShowMore, String moreText) {
        mIsShowTitle = isShowTitle;
        mIsShowMore = isShowMore;
        mMoreText = moreText;

        // The flags are applied at once, so calling this after setData still updates the row.
        updateView();
    }

    /**
     * 设置是否显示"更多"按钮
     *
     * @param isShowMore
     */
    public void setShowMore(boolean isShowMore) {
        // Only stores the flag. It reaches the views at the next setData or setExtraData.
        mIsShowMore = isShowMore;
    }

    /**
     * 设置标题文字，建议在 {@link this#setData(Object)} 之前设置
     *
     * @param titleName 标题名
     */
    public void setTitleName(String titleName) {
        mTitleName = titleName;
        // The title is shown now, but a subclass setData may write the title again, as
        // BaseExhibitionViewHolder2 does from mTitleName.
        mTvTitle.setText(titleName);
    }

    /**
     * 设置"更多"文字，建议在 {@link this#setData(Object)} 之前设置
     *
     * @param moreText 文字
     */
    public void setMoreText(String moreText) {
        mMoreText = moreText;
        // updateView rewrites this text later: with mMoreText when more is on, or with an empty
        // string when it is off.
        mTvMore.setText(mMoreText);
    }

    public void setShowTitle(boolean showTitle) {
        mIsShowTitle = showTitle;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        mOnTitleClickListener = onTitleClickListener;
    }

    @Override
    public void setData(T data) {
        super.setData(data);
        updateView();
    }

    private void updateView() {
        if (mIsShowTitle) {
            mRlExhibitionTitle.setVisibility(View.VISIBLE);
            mLlMore.setVisibility(mIsShowMore ? View.VISIBLE : View.INVISIBLE);
            // With more off the text is cleared and the area made INVISIBLE, so its space stays
            // reserved but shows nothing.
            mTvMore.setText(mIsShowMore ? mMoreText : "");
        } else {
            // Hiding the title hides the more area with it, whatever mIsShowMore holds.
            mRlExhibitionTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Looked up again on every click. If getObserver returns null, the listener stored by
        // setOnTitleClickListener is used instead.
        OnTitleClickListener listener = getObserver(OnTitleClickListener.class);
        if (listener == null) {
            listener = mOnTitleClickListener;
        }
        if (listener != null) {
            listener.onExhibitionTitleClick(view);
        }
    }

    /**
     * Extending OnItemClickObserver lets onClick look this type up through
     * getObserver(OnTitleClickListener.class).
     */
    public interface OnTitleClickListener extends OnItemClickObserver {
        void onExhibitionTitleClick(View view);
    }
}
