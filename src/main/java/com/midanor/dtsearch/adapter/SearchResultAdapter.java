/*
 * Adapter that turns a list of search result groups into one RecyclerView row per group, each row
 * holding a category heading and a nested list of hits rendered by ContentAdapter. getItemViewType
 * maps each group's category code to one of four view types. As a side effect it stores that
 * group's hits in the matching per-category field, and onBindViewHolder calls it again for the
 * same position and then reads that field to fill the row. All rows inflate the same layout, so
 * the view type only decides which field and heading are used, and the search word is passed down
 * to every nested list.
 */
package com.midanor.dtsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.SearchInfo;
import com.midanor.dtsearch.R;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {
    private static final int SERVICE = 1;
    private static final int GUIDE = 2;
    private static final int NEWS = 3;
    private static final int BANNER = 4;
    private Context mContext;

    /**
     * Hits per category, one field per category shared by every row, so each holds only what the
     * last getItemViewType call for that category stored.
     */
    private List<SearchInfo.DataBean.ResultsBean.HitsBean> mAppBeanList;
    private List<SearchInfo.DataBean.ResultsBean.HitsBean> mGuideBeanList;
    private List<SearchInfo.DataBean.ResultsBean.HitsBean> mNewsBeanList;
    private List<SearchInfo.DataBean.ResultsBean.HitsBean> mBannerBeanList;
    /**
     * Groups in display order; while null the row count is zero.
     */
    private List<SearchInfo.DataBean.ResultsBean> mData;
    /**
     * Search word handed to each nested ContentAdapter; it is read at bind time, so set it before
     * rows are bound.
     */
    private String mWord;

    public SearchResultAdapter(Context context) {
        this.mContext = context;
    }

    public void setWord(String word) {
        this.mWord = word;
    }

    /**
     * A null list is ignored and the previous data kept; only the reference is stored, and no
     * change notification is sent here.
     */
    public void setData(List<SearchInfo.DataBean.ResultsBean> data) {
        if (data == null) {
            return;
        }
        this.mData = data;
    }

    /**
     * Maps the code to an index 0 to 3 and then to the view type constants: e.g. "03" gives index
     * 2, stores the group's hits in mNewsBeanList and returns NEWS (3).
     */
    @Override
    public int getItemViewType(int position) {
        SearchInfo.DataBean.ResultsBean resultsBean = mData.get(position);
        String categoryCode = resultsBean.getCategoryCode();
        int type = -1;
        switch (categoryCode) {
            case "01":
                type = 0;
                break;
            case "02":
                type = 1;
                break;
            case "03":
                type = 2;
                break;
            case "04":
                type = 3;
                break;
            default:
                break;
        }
        // Codes outside "01" to "04" still report SERVICE but clear the stored app list, so the row is hidden.
        int viewType = SERVICE;
        switch (type) {
            case 0: {
                mAppBeanList = resultsBean.getHits();
                viewType = SERVICE;
            }
            break;
            case 1: {
                mGuideBeanList = resultsBean.getHits();
                viewType = GUIDE;
            }
            break;
            case 2: {
                mNewsBeanList = resultsBean.getHits();
                viewType = NEWS;
            }
            break;
            case 3: {
                mBannerBeanList = resultsBean.getHits();
                viewType = BANNER;
            }
            break;
            default:
                mAppBeanList = null;
                break;
        }
        return viewType;
    }

    /**
     * The same layout is inflated for every view type; rows differ only in what the bind step
     * fills in.
     */
    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dtsearch_item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        // Calling getItemViewType here, rather than relying on the holder's type, refreshes the
        // per-category field with this position's hits immediately before the init method reads
        // it.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case SERVICE:
                initAppRecycleView(holder);
                break;
            case GUIDE:
                initGuideRecycleView(holder);
                break;

            case NEWS:
                initNewsRecycleView(holder);
                break;
            case BANNER:
                initSpecialRecycleView(holder);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the divider, heading, nested list and the row itself when there are no hits; otherwise
     * makes all four visible again, which matters because holders are recycled and may have been
     * hidden by an earlier bind.
     */
    private void initAppRecycleView(SearchResultViewHolder holder) {
        if (mAppBeanList == null || mAppBeanList.isEmpty()) {
            holder.mVTop.setVisibility(View.GONE);
            holder.mTvCategory.setVisibility(View.GONE);
            holder.mRvContent.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.mVTop.setVisibility(View.VISIBLE);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mRvContent.setVisibility(View.VISIBLE);
        holder.mTvCategory.setVisibility(View.VISIBLE);
        holder.mTvCategory.setText("应用");
        // A new layout manager and ContentAdapter are created on each bind; the third argument 1
        // matches SERVICE, as 2, 3 and 4 do in the other init methods.
        holder.mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        holder.mRvContent.setAdapter(new ContentAdapter(mContext, mAppBeanList, 1, mWord));
    }

    /**
     * Same show-or-hide pattern as the app row, fed from mGuideBeanList with content type 2.
     */
    private void initGuideRecycleView(SearchResultViewHolder holder) {
        if (mGuideBeanList == null || mGuideBeanList.isEmpty()) {
            holder.mVTop.setVisibility(View.GONE);
            holder.mRvContent.setVisibility(View.GONE);
            holder.mTvCategory.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mRvContent.setVisibility(View.VISIBLE);
        holder.mVTop.setVisibility(View.VISIBLE);
        holder.mTvCategory.setVisibility(View.VISIBLE);
        holder.mTvCategory.setText("办事指南");
        holder.mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        holder.mRvContent.setAdapter(new ContentAdapter(mContext, mGuideBeanList, 2, mWord));
    }

    private void initNewsRecycleView(SearchResultViewHolder holder) {
        if (mNewsBeanList == null || mNewsBeanList.isEmpty()) {
            holder.mVTop.setVisibility(View.GONE);
            holder.mRvContent.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            holder.mTvCategory.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mVTop.setVisibility(View.VISIBLE);
        holder.mRvContent.setVisibility(View.VISIBLE);
        holder.mTvCategory.setVisibility(View.VISIBLE);
        holder.mTvCategory.setText("新闻");
        holder.mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        holder.mRvContent.setAdapter(new ContentAdapter(mContext, mNewsBeanList, 3, mWord));
    }

    /**
     * Banner row for view type BANNER, fed from mBannerBeanList with content type 4.
     */
    private void initSpecialRecycleView(SearchResultViewHolder holder) {
        if (mBannerBeanList == null || mBannerBeanList.isEmpty()) {
            holder.mRvContent.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            holder.mTvCategory.setVisibility(View.GONE);
            holder.mVTop.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mRvContent.setVisibility(View.VISIBLE);
        holder.mVTop.setVisibility(View.VISIBLE);
        holder.mTvCategory.setVisibility(View.VISIBLE);
        holder.mTvCategory.setText("Banner");
        holder.mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        holder.mRvContent.setAdapter(new ContentAdapter(mContext, mBannerBeanList, 4, mWord));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the divider, heading and nested list views of the shared row layout.
     */
    static class SearchResultViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvCategory;
        private RecyclerView mRvContent;
        private View mVTop;

        private SearchResultViewHolder(View view) {
            super(view);
            mVTop = view.findViewById(R.id.v_top);
            mTvCategory = view.findViewById(R.id.tv_category);
            mRvContent = view.findViewById(R.id.rv_content);
        }
    }
}
