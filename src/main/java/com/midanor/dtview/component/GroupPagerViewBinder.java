/*
 * Shows a list of exhibitions as a swipeable grid: onBindViewHolder first splits the items into
 * pages of four (cleanData), then builds a GroupPagerAdapter over those pages in a ViewPager with
 * a page indicator (initViewpager). The page list and the size of the last partial page are binder
 * fields shared between these two steps, so cleanData must run first on each bind. The row is
 * 122dp tall with the indicator when there are two or more pages, otherwise 114dp without it. The
 * background is an optional bitmap set from outside, falling back to white, and a placeholder
 * image forwards clicks to an optional subscribe listener.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtuniversalbanner.indicator.animation.AnimationType;
import com.midanor.dtuniversalbanner.indicator.view.Orientation;
import com.midanor.dtuniversalbanner.indicator.view.PageIndicatorView;
import com.midanor.dtview.R;
import com.midanor.dtview.adapter.GroupPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class GroupPagerViewBinder extends ItemViewBinder<ExhibitionInfo, GroupPagerViewBinder.GroupPagerViewHolder> {

    private Context mContext;

    private String mHotTextColor;
    private Bitmap mBackground;
    /**
     * Pages of up to four exhibitions each, rebuilt by cleanData on every bind with non-null data.
     */
    private List<List<ExhibitionInfo.Exhibition>> mViewPagerData;
    /**
     * Item count on the last page, or 0 when every page is full; the adapter receives it alongside
     * the pages.
     */
    private int mRemainder;
    private OnSubscribeClickListener mOnSubscribeClick;

    @NonNull
    @Override
    protected GroupPagerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.dtview_group_pager, viewGroup, false);
        mContext = view.getContext();
        return new GroupPagerViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final GroupPagerViewHolder holder, @NonNull ExhibitionInfo data) {
        // When data.getData() is null cleanData returns early, leaving the pages and remainder
        // from an earlier bind (or null on the first one) for initViewpager to use.
        cleanData(data.getData());
        initViewpager(holder);
    }

    private void initViewpager(GroupPagerViewHolder holder) {

        LinearLayout.LayoutParams layoutParams;
        // Example: 5 items give 2 pages, so the row is 122dp and the indicator shows; 4 items give
        // 1 page, 114dp and no indicator.
        if (mViewPagerData != null && mViewPagerData.size() > 1) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Tools.dp2px(122)
                    );
            holder.mPageIndicatorView.setVisibility(View.VISIBLE);
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Tools.dp2px(114)
            );
            holder.mPageIndicatorView.setVisibility(View.GONE);
        }

        holder.itemView.setLayoutParams(layoutParams);

        // A recycled bitmap cannot be drawn, so it is treated the same as no background and the
        // row turns white.
        if (mBackground != null && !mBackground.isRecycled()) {
            holder.itemView.setBackgroundDrawable(new BitmapDrawable(mBackground));
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // A new adapter is created on every bind, so the pager always shows the pages just
        // computed.
        GroupPagerAdapter myAdapter = new GroupPagerAdapter(mContext, mViewPagerData, mRemainder);
        myAdapter.setTextColor(mHotTextColor);
        holder.mViewPager.setAdapter(myAdapter);
        holder.mPageIndicatorView.setViewPager(holder.mViewPager);
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.mIvPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSubscribeClick != null) {
                    mOnSubscribeClick.onSubscribeClick(v);
                }
            }
        });
    }

    private void cleanData(List<ExhibitionInfo.Exhibition> exhibitions) {
        if (exhibitions == null) {
            return;
        }
        // Example: 10 items give 10 / 4 = 2 full pages and remainder 2, so totalPage becomes 3:
        // items 0-3, 4-7 and 8-9. An empty list gives 0 pages and an empty page list.
        int gridWidth = 4;
        int totalPage = exhibitions.size() / gridWidth; //控制页数
        mRemainder = exhibitions.size() % gridWidth;
        if (mRemainder != 0) {
            totalPage++;
        }
        mViewPagerData = new ArrayList<>(totalPage);
        for (int i = 1; i <= totalPage; i++) {
            List<ExhibitionInfo.Exhibition> perPageData = null;
            // Only the last page can be partial, and only when the remainder is non-zero; it
            // copies just the remaining items so no index past the end is read.
            if (i == totalPage && mRemainder != 0) {
                perPageData = new ArrayList<>(mRemainder);
                for (int j = (i - 1) * gridWidth; j < (i - 1) * gridWidth + mRemainder; j++) {
                    perPageData.add(exhibitions.get(j));
                }
                mViewPagerData.add(perPageData);
            } else {
                perPageData = new ArrayList<>(gridWidth);
                for (int j = (i - 1) * gridWidth; j < (i - 1) * gridWidth + gridWidth; j++) {
                    perPageData.add(exhibitions.get(j));
                }
                mViewPagerData.add(perPageData);
            }

        }
    }

    public void setHotTextColor(String hotTextColor) {
        mHotTextColor = hotTextColor;
    }

    public void setBackground(Bitmap background) {
        mBackground = background;
    }

    public void setOnSubscribeClick(OnSubscribeClickListener onSubscribeClick) {
        mOnSubscribeClick = onSubscribeClick;
    }

    class GroupPagerViewHolder extends RecyclerView.ViewHolder {

        private ViewPager mViewPager;
        private ImageView mIvPlaceholder;
        private PageIndicatorView mPageIndicatorView;

        public GroupPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Marked non-recyclable, so RecyclerView does not hand this pager row to another
            // position.
            setIsRecyclable(false);
            mViewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
            mIvPlaceholder = (ImageView) itemView.findViewById(R.id.iv_placeholder);
            mPageIndicatorView = (PageIndicatorView) itemView.findViewById(R.id.indicator);
            // Indicator style is fixed once per holder; later binds only attach it to the pager.
            mPageIndicatorView.setAnimationType(AnimationType.WORM);
            mPageIndicatorView.setOrientation(Orientation.HORIZONTAL);
        }
    }

    /**
     * Callback for taps on the placeholder image; receives the tapped view.
     */
    public interface OnSubscribeClickListener {
        void onSubscribeClick(View view);
    }
}
