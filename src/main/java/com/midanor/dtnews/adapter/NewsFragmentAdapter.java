/*
 * Renders a news list as rows showing a title, a "publish time | excerpter" line, an optional
 * picture and a divider, and opens the tapped item through OpenUrlUtil. The list is supplied
 * through setNewsList, which sends no change notification itself.
 */
package com.midanor.dtnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.NewsListInfo;
import com.midanor.dtnews.R;

import java.util.List;

public class NewsFragmentAdapter extends RecyclerView.Adapter<NewsFragmentAdapter.NewsFragmentViewHolder> {

    /**
     * Null until setNewsList is called; until then getItemCount reports zero rows.
     */
    private List<NewsListInfo.DataBean> mNewsList;
    private Context mContext;

    public NewsFragmentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list by reference only; the rows redraw only once the adapter is notified of
     * the change.
     */
    public void setNewsList(List<NewsListInfo.DataBean> newsList) {
        mNewsList = newsList;
    }

    @Override
    public NewsFragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params, but left unattached so
        // RecyclerView can attach it.
        return new NewsFragmentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dtnews_fragment_news_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsFragmentViewHolder holder, final int position) {
        // Declared final so the click listener below opens this row's item.
        final NewsListInfo.DataBean newsInfo = mNewsList.get(position);
        holder.tvHomeRecommendTitle.setText(newsInfo.getTitle());
        // For example, time "10:30" and excerpter "Desk" give "10:30 | Desk".
        holder.tvHomeRecommendFrom.setText(newsInfo.getPublishTime() + " | " + newsInfo.getExcerpter());
        // Rows without a picture URL hide the image. Visibility is set in both branches because
        // recycled rows keep their previous state.
        if (Tools.isEmpty(newsInfo.getPic1())) {
            holder.ivHomeRecommendPic.setVisibility(View.GONE);
        } else {
            holder.ivHomeRecommendPic.setVisibility(View.VISIBLE);
            // The placeholder drawable is shown until the picture loads.
            Glide.with(mContext)
                    .load(newsInfo.getPic1())
                    .apply(new RequestOptions().placeholder(R.drawable.dtnews_temp_pic))
                    .into(holder.ivHomeRecommendPic);
        }

        // Every row except the last shows a divider, e.g. with 3 items rows 0 and 1 show it and
        // row 2 hides it.
        if (position < mNewsList.size() - 1) {
            holder.vDivider.setVisibility(View.VISIBLE);
        } else {
            holder.vDivider.setVisibility(View.GONE);
        }
        // Each bind sets a fresh listener, replacing the one left by a recycled row.
        holder.rlHomeRecommendLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenUrlUtil.openNewsInNewsList(mContext, newsInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNewsList == null ? 0 : mNewsList.size();
    }

    /**
     * Looks up the row's child views once, so binding does not repeat findViewById.
     */
    static class NewsFragmentViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlHomeRecommendLine;
        private TextView tvHomeRecommendTitle;
        private TextView tvHomeRecommendFrom;
        private ImageView ivHomeRecommendPic;
        private View vDivider;

        public NewsFragmentViewHolder(View itemView) {
            super(itemView);
            rlHomeRecommendLine = itemView.findViewById(R.id.rl_home_recommend_line);
            tvHomeRecommendTitle = itemView.findViewById(R.id.tv_home_recommend_title);
            tvHomeRecommendFrom = itemView.findViewById(R.id.tv_home_recommend_from);
            ivHomeRecommendPic = itemView.findViewById(R.id.iv_home_recommend_pic);
            vDivider = itemView.findViewById(R.id.v_divider);
        }
    }

}
