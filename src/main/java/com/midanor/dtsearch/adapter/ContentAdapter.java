/*
 * Binds search hits into rows made of a main text, an optional description, a "more" link and a
 * divider. The constructor picks one of two modes: the first constructor leaves the adapter in
 * preview mode, where row 3 becomes a "more" link that opens a full result screen; the second sets
 * list mode, where every row is a hit. mType decides which hit fields are shown and where a tap
 * leads, and click() sends each row to an OpenUrlUtil helper. With the second constructor, mData
 * stays null until setData is called.
 */
package com.midanor.dtsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.IntegralUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.SearchInfo;
import com.midanor.dtsearch.R;
import com.midanor.dtsearch.activity.AppSearchResultActivity;
import com.midanor.dtsearch.activity.NewsSearchResultActivity;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {
    /**
     * Read both when binding and when a row is tapped, so a tap uses whatever list is current at
     * click time, not the list the row was bound from.
     */
    private List<SearchInfo.DataBean.ResultsBean.HitsBean> mData;
    private boolean mIsAll = true;
    /**
     * 1 shows service name and remark and opens through openUrl, 3 opens through openNewsInSearch,
     * 4 builds a link from urlType, and any other value opens through openSubjectOrGuideInSearch.
     */
    private int mType;
    private Context mContext;
    /**
     * Passed as the "word" extra by the "more" link; it stays null when the second constructor is
     * used.
     */
    private String mWord;


    public ContentAdapter(Context context, List<SearchInfo.DataBean.ResultsBean.HitsBean> data, int type, String word) {
        mData = data;
        mWord = word;
        mType = type;
        mContext = context;
    }

    /**
     * List-mode constructor: mData and mWord stay null here, so getItemCount returns 0 until
     * setData supplies hits.
     */
    public ContentAdapter(Context context, int type, boolean allOption) {
        mType = type;
        mIsAll = allOption;
        mContext = context;
    }

    /**
     * Only the reference is swapped; no change notification is sent from here.
     */
    public void setData(List<SearchInfo.DataBean.ResultsBean.HitsBean> data) {
        mData = data;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater
                .from(mContext).inflate(R.layout.dtsearch_item_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        if (mIsAll) {
            allSearchResult(holder, position);
        } else {
            searchResult(holder, position);
        }
    }

    /**
     * Rows are recycled, so the top margin is written on every bind: 0 when the remark is empty
     * and 7dp when a description line sits above the text.
     */
    private void searchResult(ContentViewHolder holder, int position) {

        click(mType, holder, position);
        if (1 == mType) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mTvContent.getLayoutParams();
            holder.mTvContent.setText(mData.get(position).getServiceName());
            if (Tools.isEmpty(mData.get(position).getRemark())) {
                holder.mTvDescribe.setVisibility(View.GONE);
                layoutParams.topMargin = 0;
            } else {
                holder.mTvDescribe.setVisibility(View.VISIBLE);
                holder.mTvDescribe.setText(mData.get(position).getRemark());
                layoutParams.topMargin = Tools.dp2px(7);
            }
            holder.mTvContent.setLayoutParams(layoutParams);
        } else {
            holder.mTvDescribe.setVisibility(View.GONE);
            holder.mTvContent.setText(mData.get(position).getTitle());
        }
    }

    private void allSearchResult(ContentViewHolder holder, int position) {

        click(mType, holder, position);
        // Type 3 opens NewsSearchResultActivity with only the word; every other type opens
        // AppSearchResultActivity with the type and the word.
        holder.mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (3 == mType) {
                    Intent intent = new Intent(mContext, NewsSearchResultActivity.class);
                    intent.putExtra("word", mWord);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, AppSearchResultActivity.class);
                    intent.putExtra("type", mType);
                    intent.putExtra("word", mWord);
                    mContext.startActivity(intent);
                }

            }
        });
        // The row at index 3 shows only the "more" link, so the preview shows hits 0–2 and the hit
        // at index 3 is never displayed.
        if (position == 3) {
            holder.mTvContent.setVisibility(View.GONE);
            holder.mTvDescribe.setVisibility(View.GONE);
            holder.mTvMore.setVisibility(View.VISIBLE);
        } else {
            holder.mTvContent.setVisibility(View.VISIBLE);
            if (1 == mType) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mTvContent.getLayoutParams();
                holder.mTvContent.setText(mData.get(position).getServiceName());
                if (Tools.isEmpty(mData.get(position).getRemark())) {
                    holder.mTvDescribe.setVisibility(View.GONE);
                    layoutParams.topMargin = 0;
                } else {
                    holder.mTvDescribe.setVisibility(View.VISIBLE);
                    holder.mTvDescribe.setText(mData.get(position).getRemark());
                    layoutParams.topMargin = Tools.dp2px(7);
                }
                holder.mTvContent.setLayoutParams(layoutParams);
            } else {
                holder.mTvDescribe.setVisibility(View.GONE);
                holder.mTvContent.setText(mData.get(position).getTitle());
            }
            holder.mTvMore.setVisibility(View.GONE);
        }
        // The divider is made INVISIBLE rather than GONE on the last row, so it still takes up its
        // space.
        if (position == mData.size() - 1) {
            holder.mView.setVisibility(View.INVISIBLE);
        } else {
            holder.mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener captures the position but looks up mData at tap time, and it is replaced on
     * every bind of the holder.
     */
    private void click(int type, ContentViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == type) {
                    String serviceImg = mData.get(position).getServiceImg();
                    String url = mData.get(position).getUrl();
                    // For hit type 6 the stored url is treated as an id, e.g. url "42" becomes
                    // VISIBLE_INTEGRATED_URL + "id=42".
                    if (6 == mData.get(position).getType()) {
                        url = App.VISIBLE_INTEGRATED_URL + "id=" + url;
                    }
                    // Only the first comma-separated entry is passed as the image, e.g.
                    // "a.png,b.png" gives "a.png".
                    String[] split = serviceImg.split(",");
                    if (split != null && split.length > 0) {
                        // OpenUrlUtil takes name and title through static fields, so they must be
                        // set before openUrl reads them.
                        OpenUrlUtil.mName = mData.get(position).getServiceName();
                        OpenUrlUtil.mTitle = mData.get(position).getServiceName();
                        OpenUrlUtil.openUrl(mContext, url, mData.get(position).getLevel(), mData.get(position).getType(),
                                mData.get(position).getStatus(), mData.get(position).getServiceId(),
                                split[0], mData.get(position).getOperateCode());
                    } else {
                        OpenUrlUtil.mName = mData.get(position).getServiceName();
                        OpenUrlUtil.mTitle = mData.get(position).getServiceName();
                        OpenUrlUtil.openUrl(mContext, url, mData.get(position).getLevel(), mData.get(position).getType(),
                                mData.get(position).getStatus(), mData.get(position).getServiceId(),
                                 mData.get(position).getServiceImg(), mData.get(position).getOperateCode());
                    }
                } else if (3 == type) {
                    // Points are recorded against the hit's url before the news view is opened.
                    IntegralUtil.addPointForReadAndShare(mData.get(position).getUrl(), "readInformation");
                    OpenUrlUtil.openNewsInSearch(mContext, mData.get(position));
                } else if (4 == type) {
                    String url = mData.get(position).getUrl();
                    // urlType 2 rebuilds the link from pageInfoId plus the stored cityCode
                    // preference, urlType 4 uses VISIBLE_INTEGRATED_URL with pageInfoId, and other
                    // values keep the hit's own url.
                    if (2 == mData.get(position).getUrlType()) {
                        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                        url = App.INTEGRATED_URL + "id=" + mData.get(position).getPageInfoId() + "&cityCode=" + cityCode;
                    } else if (4 == mData.get(position).getUrlType()) {
                        url = App.VISIBLE_INTEGRATED_URL + "id=" + mData.get(position).getPageInfoId();
                    }
                    // Set before openBannerUrl, which receives no title argument.
                    OpenUrlUtil.mTitle = mData.get(position).getTitle();
                    OpenUrlUtil.openBannerUrl(mContext, url, mData.get(position).getLevel());
                } else {
                    OpenUrlUtil.openSubjectOrGuideInSearch(mContext, mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set, so an adapter made with the list-mode constructor
        // is safe to attach before data arrives.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the four views of the item layout once per inflated row.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvContent;
        private TextView mTvDescribe;
        private TextView mTvMore;
        private View mView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvDescribe = itemView.findViewById(R.id.tv_describe);
            mTvMore = itemView.findViewById(R.id.tv_more);
            mView = itemView.findViewById(R.id.view);
        }
    }
}
