/*
 * Binds exhibition entries into rows that show either a plain layout or a layout with a nested
 * two-column grid of the exhibition's services. The choice is made per row by whether applyDown
 * equals "1". The image and name are filled into both layouts, so whichever one is visible is
 * complete. Tapping a row opens ExhibitionActivity with the exhibition id. A touch lifted inside
 * the nested grid is forwarded to the row's click, so tapping the grid behaves like tapping the
 * row.
 */
package com.midanor.qdgovernment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ExhibitionCategoryInfo;
import com.midanor.dtview.adapter.ExhibitionCommonAppAdapter;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.ExhibitionActivity;

import java.util.List;

public class ExhibitionCommonAdapter  extends RecyclerView.Adapter<ExhibitionCommonAdapter.ViewHolder> {

    /**
     * Current rows. A null list gives an item count of zero.
     */
    private List<ExhibitionCategoryInfo.DataBean.ExhibitionInfoByCategoryBosBean> mList ;
    private Context mContext;
    private RequestManager mRequestManager;

    public ExhibitionCommonAdapter(Context context, List<ExhibitionCategoryInfo.DataBean.ExhibitionInfoByCategoryBosBean> list){
        mContext =  context;
        mList = list;
        mRequestManager = Glide.with(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)  {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_item_exhibition_common, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final ExhibitionCategoryInfo.DataBean.ExhibitionInfoByCategoryBosBean dataBean = mList.get(position);
        // Calling equals on the literal keeps a null applyDown on the default layout. Only the
        // exact string "1" shows the grid.
        if ("1".equals(dataBean.getApplyDown())){
            viewHolder.mLlExhibitionApp.setVisibility(View.VISIBLE);
            viewHolder.mLlDefaultLayout.setVisibility(View.GONE);
        }else {
            viewHolder.mLlExhibitionApp.setVisibility(View.GONE);
            viewHolder.mLlDefaultLayout.setVisibility(View.VISIBLE);
        }

        // Loads the same image into both layouts' image views, since either layout may be the
        // visible one.
        mRequestManager.load(dataBean.getExhibitionImg()).into(viewHolder.mIvExhibition);
        mRequestManager.load(dataBean.getExhibitionImg()).into(viewHolder.mIvExhibtionImg);
        viewHolder.mTvExhibition.setText(dataBean.getExhibitionName());
        viewHolder.mTvExhibitionName.setText(dataBean.getExhibitionName());
        if (Tools.isEmpty(dataBean.getExhibitionIntro())){
            viewHolder.mTvExhibitionDescribe.setVisibility(View.GONE);
        }else {
            viewHolder.mTvExhibitionDescribe.setVisibility(View.VISIBLE);
        }
        viewHolder.mTvExhibitionDescribe.setText(dataBean.getExhibitionIntro());

        // Each bind builds a new two-column layout manager and a new ExhibitionCommonAppAdapter
        // for this row's services. As a result, a recycled holder never keeps another row's grid.
        viewHolder.mRvExhibitionApp.setLayoutManager(new GridLayoutManager(mContext, 2));
        ExhibitionCommonAppAdapter adapter = new ExhibitionCommonAppAdapter(mContext, dataBean.getExhibitionService());
        viewHolder.mRvExhibitionApp.setAdapter(adapter);
        // The exhibition id is passed in a Bundle under the key "exhibitionId".
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转展厅
                Intent intent = new Intent(mContext, ExhibitionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("exhibitionId", dataBean.getExhibitionId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        //设置滑动的RecycleView
        viewHolder.mRvExhibitionApp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    viewHolder.itemView.performClick();
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the views of both layouts once per holder, so binding only has to set visibility
     * and content.
     */
    static  class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlDefaultLayout;

        private ImageView mIvExhibition;
        private TextView mTvExhibition;
        private TextView mTvExhibitionDescribe;
        private LinearLayout mLlExhibitionApp;
        private ImageView mIvExhibtionImg;
        private TextView mTvExhibitionName;
        private RecyclerView mRvExhibitionApp;


        public ViewHolder(View itemView) {
            super(itemView);

            mLlDefaultLayout = itemView.findViewById(R.id.ll_layout_default);
            mIvExhibition = itemView.findViewById(R.id.iv_exhibition);
            mTvExhibition = itemView.findViewById(R.id.tv_exhibition);
            mTvExhibitionDescribe = itemView.findViewById(R.id.tv_describe);
            mLlExhibitionApp = itemView.findViewById(R.id.ll_layout_with_app);
            mIvExhibtionImg = itemView.findViewById(R.id.iv_exhibition_img);
            mTvExhibitionName = itemView.findViewById(R.id.tv_exhibition_name);
            mRvExhibitionApp = itemView.findViewById(R.id.rv_exhibition_app);
        }
    }
}
