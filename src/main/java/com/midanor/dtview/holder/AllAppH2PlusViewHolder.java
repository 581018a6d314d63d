/*
 * Shows a service category as a header row, with a title and a "more" area, above a two-column
 * grid of its services. setExtraData and setSubscribeData only store values, and initData reads
 * them when it builds the header and a new AllAppH2PlusAdapter, so both must be called first.
 * Subscribe clicks from the adapter come back to this holder, which passes them on to its own
 * OnSubscribeClickListener. Header taps go to the OnExhibitionHeaderClickListener. Both listeners
 * are read when the click happens, so they may be set before or after initData.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ServiceAppInfo;
import com.midanor.dtview.R;
import com.midanor.dtview.adapter.AllAppH2PlusAdapter;
import com.midanor.dtview.bean.SubscribeInfo;
import com.midanor.dtview.utils.DividerGridItemDecoration;

import java.util.List;

public class AllAppH2PlusViewHolder extends RecyclerView.ViewHolder implements AllAppH2PlusAdapter.OnSubscribeClickListener {

    private TextView mTvMore;
    private TextView mTvCenter;
    private ImageView mIvMore;
    private LinearLayout mLlMore;
    private RelativeLayout mLlItemHeader;
    private RecyclerView mRvH2Services;
    private OnExhibitionHeaderClickListener mOnExhibitionHeaderClickListener;
    private int mImgResId;
    private boolean mIsShowMore;
    private boolean mIsShowTitle;
    private OnSubscribeClickListener mOnSubscribeClickListener;
    private boolean mIsShowSubscribe;
    private List<SubscribeInfo> mSubscribeInfo;

    /**
     * The divider flag is applied once here, so a rebound holder never gains a second
     * DividerGridItemDecoration.
     */
    public AllAppH2PlusViewHolder(@NonNull View itemView,boolean isEnableDividerGridItemDecoration) {
        super(itemView);

        mTvMore = itemView.findViewById(R.id.tv_more);
        mTvCenter = itemView.findViewById(R.id.tv_item_title);
        mIvMore = itemView.findViewById(R.id.iv_more);
        mLlMore = itemView.findViewById(R.id.ll_more);
        mLlItemHeader = itemView.findViewById(R.id.rl_title);
        mRvH2Services =  itemView.findViewById(R.id.rv_services);
        if(isEnableDividerGridItemDecoration) {
            mRvH2Services.addItemDecoration(new DividerGridItemDecoration(itemView.getContext()));
        }
    }

    public void setExtraData(int imgResId, boolean isShowMore, boolean isShowTitle) {
        mImgResId = imgResId;
        mIsShowMore = isShowMore;
        mIsShowTitle = isShowTitle;
    }

    /**
     * The list reference is stored and handed to the adapter at the next initData. Calling this
     * afterwards does not change an adapter that is already built.
     */
    public void setSubscribeData(boolean isShowSubscribe, List<SubscribeInfo> subscribeInfoList) {
        mSubscribeInfo = subscribeInfoList;
        mIsShowSubscribe = isShowSubscribe;
    }

    public void initData(ServiceAppInfo.ServiceAppInfoBean data, Context context) {
        // With the title hidden the whole header row is GONE. The more area and its click listener
        // are still set up below.
        mLlItemHeader.setVisibility(mIsShowTitle ? View.VISIBLE : View.GONE);
        if(data.getServiceCategoryDataBo()!=null) {
            mTvCenter.setText(data.getServiceCategoryDataBo().getName());
        }

        // INVISIBLE, unlike GONE, still reserves the more area's space in the header row.
        mLlMore.setVisibility(mIsShowMore ? View.VISIBLE : View.INVISIBLE);
        if(mIsShowMore) {
            mIvMore.setImageResource(mImgResId);
            // The header listener is attached only when more is shown. If a later bind has
            // mIsShowMore false, a listener set by an earlier bind stays on the row.
            mLlItemHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnExhibitionHeaderClickListener != null) {
                        mOnExhibitionHeaderClickListener.onExhibitionHeaderClick(v);
                    }
                }
            });
        }

        // Without services no adapter is built, so the grid keeps any adapter from an earlier
        // call.
        if(data.getServiceInfoDos()==null){
            return;
        }

        // Each bind gets a new adapter carrying the current subscribe flag and list. The holder
        // registers itself so that subscribe clicks reach onSubscribeClick below.
        AllAppH2PlusAdapter allAppH2PlusAdapter = new AllAppH2PlusAdapter(data.getServiceInfoDos(),context);
        allAppH2PlusAdapter.setShowSubscribe(mIsShowSubscribe);
        allAppH2PlusAdapter.setSubscribeInfoList(mSubscribeInfo);
        allAppH2PlusAdapter.setOnSubscribeClickListener(this);

        // Two columns, so for example five services fill three rows and the last row holds one
        // item.
        GridLayoutManager layoutManager = new GridLayoutManager(context,2);
        mRvH2Services.setLayoutManager(layoutManager);
        mRvH2Services.setAdapter(allAppH2PlusAdapter);
    }

    public void setOnExhibitionHeaderClickListener(OnExhibitionHeaderClickListener onExhibitionHeaderClickListener) {
        mOnExhibitionHeaderClickListener = onExhibitionHeaderClickListener;
    }

    @Override
    public void onSubscribeClick(View v) {
        if (mOnSubscribeClickListener != null) {
            mOnSubscribeClickListener.onSubscribeClick(v);
        }
    }

    public void setOnSubscribeClickListener(OnSubscribeClickListener onSubscribeClickListener) {
        mOnSubscribeClickListener = onSubscribeClickListener;
    }

    public interface OnExhibitionHeaderClickListener {
        void onExhibitionHeaderClick(View view);
    }
    public interface OnSubscribeClickListener {
        void onSubscribeClick(View view);
    }
}
