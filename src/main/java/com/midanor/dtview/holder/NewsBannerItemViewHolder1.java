/*
 * Renders one news item inside the universal banner. createView inflates the layout and keeps its
 * views in fields, so it must run before updateView. updateView fills in the title, the source and
 * the capped comment and like counts, and installs a click handler. The click writes the title
 * into OpenUrlUtil's static fields, appends the stored access token for hosts that isOwnHost
 * accepts, and opens the result.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.NewsBannerInfo;
import com.midanor.dtuniversalbanner.holder.BannerHolder;
import com.midanor.dtview.R;

public class NewsBannerItemViewHolder1 implements BannerHolder<NewsBannerInfo.DataBean> {
    private TextView mTextViewTitle;
    private TextView mTextViewFrom;
    private TextView mTextViewCommentNum;
    private TextView mTextViewLikeNum;
    private LinearLayout mItem;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dtview_news_banner_item, null);
        mItem = view.findViewById(R.id.item);
        mTextViewTitle = view.findViewById(R.id.top_line_title);
        mTextViewFrom = view.findViewById(R.id.top_line_from);
        mTextViewCommentNum = view.findViewById(R.id.top_line_comment);
        mTextViewLikeNum = view.findViewById(R.id.top_line_like);
        return view;
    }

    @Override
    public void updateView(Context context, int position, final NewsBannerInfo.DataBean data) {
        mTextViewTitle.setText(data.getTitle());
        mTextViewFrom.setText(data.getExcerpter());
        int commentNum = data.getCommentNum();
        int likeNum = data.getLikeNum();
        // Comment counts are capped for display: 0 shows a no-comments placeholder, 150 shows
        // "99+评论" and 42 shows "42评论".
        if (commentNum == 0) {
            mTextViewCommentNum.setText("暂无评论");
        } else if(commentNum > 99) {
            mTextViewCommentNum.setText("99+评论");
        } else {
            mTextViewCommentNum.setText(data.getCommentNum() + "评论");
        }
        // Likes have no zero case, so 0 shows "0赞"; only values above 99 are capped.
        if (likeNum > 99) {
            mTextViewLikeNum.setText("99+赞");
        }else {
            mTextViewLikeNum.setText(data.getLikeNum() + "赞");
        }
        mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenUrlUtil.mName = data.getTitle();
                OpenUrlUtil.mTitle = data.getTitle();
                String token = SharedPreferencesUtil.getString("access_token", "");
                String tokenStr = "";
                // The token is added only when one is stored and the URL passes isOwnHost. The
                // separator depends on whether a query already exists, so "a?b=1" becomes
                // "a?b=1&token=T" and "a" becomes "a?token=T".
                if (!token.isEmpty() && OpenUrlUtil.isOwnHost(data.getUrl())) {
                    tokenStr = (data.getUrl().contains("?") ? "&" : "?") + "token=" + token;
                }
                OpenUrlUtil.openUrl(context, data.getUrl() + tokenStr);
            }
        });
    }
}
