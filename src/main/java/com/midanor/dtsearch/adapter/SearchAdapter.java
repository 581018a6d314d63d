/*
 * Shows the search start screen as at most two sections, hot words at position 0 and history at
 * position 1. Each section is a title row above a FlexboxLayout filled with one chip per word.
 * Each chip's tag holds its index in the source array or list, and click callbacks get the chip
 * view, so callers read the tag to find the word. getItemCount exposes the history section only
 * when history is non-empty, and the setters replace data without refreshing.
 */
package com.midanor.dtsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.local.entity.SearchData;
import com.midanor.dtsearch.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    private List<SearchData> mHistoryWords;
    /**
     * Entries that are empty are skipped when building chips, but the indices of the other entries
     * are kept.
     */
    private String[] mHotWords;
    private Context mContext;
    private OnHotItemClick mOnHotItemClick;
    private OnHistoryItemClick mOnHistoryItemClick;
    private OnDeleteImageClick mOnDeleteImageClick;

    public SearchAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the array only; the caller must trigger a rebind for the chips to change.
     */
    public void setHotSearchWords(String[] hotWords) {
        mHotWords = hotWords;
    }

    public void setHistorySearchWords(List<SearchData> historyWords) {
        mHistoryWords = historyWords;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater
                .from(mContext).inflate(R.layout.dtsearch_item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchViewHolder searchViewHolder, int position) {

        // Attached on every row, but the icon is visible only in the history section.
        searchViewHolder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDeleteImageClick != null) {
                    mOnDeleteImageClick.onDeleteClick(view);
                }
            }
        });

        switch (position) {
            case 0:
                initHotSearch(searchViewHolder);
                break;
            case 1:
                initHistorySearch(searchViewHolder);
                break;
            default:
                break;
        }
    }

    private void initHotSearch(SearchViewHolder searchViewHolder) {
        searchViewHolder.mTvTitle.setText("热门搜索");
        searchViewHolder.mIvDelete.setVisibility(View.GONE);
        // With no hot words, position 0 stays in the list but is hidden along with its title and
        // chip area, so history still binds at position 1.
        if (mHotWords == null || mHotWords.length == 0) {
            searchViewHolder.itemView.setVisibility(View.GONE);
            searchViewHolder.mLlTitle.setVisibility(View.GONE);
            searchViewHolder.mFlexBoxLayout.setVisibility(View.GONE);
        } else {
            searchViewHolder.itemView.setVisibility(View.VISIBLE);
            searchViewHolder.mLlTitle.setVisibility(View.VISIBLE);
            searchViewHolder.mFlexBoxLayout.setVisibility(View.VISIBLE);
            // Cleared before refilling so that rebinding the same holder does not add the chips
            // twice.
            searchViewHolder.mFlexBoxLayout.removeAllViews();
            for (int i = 0; i < mHotWords.length; i++) {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.dtsearch_item_flex, null);
                TextView tvWord = inflate.findViewById(R.id.tv_word);
                // Skipped entries keep their index gap in the tags, e.g. {"a", "", "c"} gives
                // chips tagged 0 and 2, matching mHotWords indices.
                if (Tools.isEmpty(mHotWords[i])) {
                    continue;
                } else {
                    tvWord.setText(mHotWords[i]);
                    tvWord.setTag(i);
                    tvWord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnHotItemClick != null) {
                                mOnHotItemClick.onHotClick(view);
                            }
                        }
                    });
                    searchViewHolder.mFlexBoxLayout.addView(inflate);
                }
            }
        }
    }

    private void initHistorySearch(SearchViewHolder searchViewHolder) {
        searchViewHolder.mTvTitle.setText("历史记录");
        searchViewHolder.mIvDelete.setVisibility(View.VISIBLE);
        // Only the item view is hidden here. Title and chip visibility are left as they were from
        // earlier binds.
        if (mHistoryWords == null || mHistoryWords.size() == 0) {
            searchViewHolder.itemView.setVisibility(View.GONE);
        } else {
            searchViewHolder.itemView.setVisibility(View.VISIBLE);
            searchViewHolder.mLlTitle.setVisibility(View.VISIBLE);
            searchViewHolder.mFlexBoxLayout.setVisibility(View.VISIBLE);
            searchViewHolder.mFlexBoxLayout.removeAllViews();
            for (int i = 0; i < mHistoryWords.size(); i++) {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.dtsearch_item_flex, null);
                TextView tvWord = inflate.findViewById(R.id.tv_word);
                tvWord.setText(mHistoryWords.get(i).getData());
                // The index into mHistoryWords at bind time, used by the history callback to find
                // the entry.
                tvWord.setTag(i);
                tvWord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnHistoryItemClick != null) {
                            mOnHistoryItemClick.onHistoryClick(view);
                        }
                    }
                });
                searchViewHolder.mFlexBoxLayout.addView(inflate);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Position 0 (hot words) is always counted, even when it will be hidden, and position 1
        // only when history has entries.
        if (mHistoryWords == null || mHistoryWords.isEmpty()) {
            return 1;
        }
        return 2;
    }

    public void setOnHotItemClick(OnHotItemClick onItemClick) {
        this.mOnHotItemClick = onItemClick;
    }

    public void setOnHistoryItemClick(OnHistoryItemClick onItemClick) {
        this.mOnHistoryItemClick = onItemClick;
    }

    public void setOnDeleteClick(OnDeleteImageClick onDeleteClick) {
        this.mOnDeleteImageClick = onDeleteClick;
    }

    /**
     * Holds the title row, title text, delete icon and chip container shared by both sections.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlTitle;
        private TextView mTvTitle;
        private ImageView mIvDelete;
        private FlexboxLayout mFlexBoxLayout;

        private SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlTitle = itemView.findViewById(R.id.ll_history);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
            mFlexBoxLayout = itemView.findViewById(R.id.rv_search);
        }
    }

    /**
     * Receives the tapped chip; its Integer tag is the index into the hot-word array.
     */
    public interface OnHotItemClick {
        void onHotClick(View view);
    }

    /**
     * Receives the tapped chip; its Integer tag is the index into the history list.
     */
    public interface OnHistoryItemClick {
        void onHistoryClick(View view);
    }

    /**
     * Receives the delete icon view itself, not a chip.
     */
    public interface OnDeleteImageClick {
        void onDeleteClick(View view);
    }
}
