/*
 * Shows a department's exhibitions as rows with an image, a name and an optional intro. With six
 * or more entries it shows six rows plus a seventh link row. Binding switches each recycled row
 * between the exhibition block and the link block by position. A tap on an exhibition row starts
 * ExhibitionActivity with that exhibition's id, and a tap on the link row starts
 * ExhibitionGroupActivity with the title from setExhibitionGroupName and the whole backing list,
 * both read at tap time rather than at bind time.
 */
package com.midanor.qdgovernment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.ExhibitionActivity;
import com.midanor.qdgovernment.activity.ExhibitionGroupActivity;

import java.io.Serializable;
import java.util.List;

public class ExhibitionDepartmentAdapter extends RecyclerView.Adapter<ExhibitionDepartmentAdapter.ViewHolder> {
    /**
     * Backing list; null counts as empty in getItemCount, and onBindViewHolder relies on it being
     * non-null because it is only called for counted positions.
     */
    private List<ServiceInfo.DataBean> mData;
    private Context mContext;
    /**
     * Title handed to the group screen from the link row; it is read when the link is tapped, so
     * it may be set after the rows are bound.
     */
    private String mExhibitionGroupName;
    /**
     * One Glide request manager built from the context in the constructor and reused for every
     * row's image load.
     */
    private RequestManager mRequestManager;

    public ExhibitionDepartmentAdapter(Context context, List<ServiceInfo.DataBean> data) {
        this.mContext = context;
        this.mData = data;
        this.mRequestManager = Glide.with(mContext);
    }

    /**
     * Replaces the list and redraws every row, which also recomputes whether the link row appears.
     */
    public void setData(List<ServiceInfo.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setExhibitionGroupName(String exhibitionGroupName) {
        this.mExhibitionGroupName = exhibitionGroupName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout holds both the exhibition block and the link block; binding decides which of
        // the two is visible.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_department_exhibition, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With six or more entries the last exhibition row is position 5 and the link row follows
        // it, so position 5 hides its divider; e.g. with 9 entries rows 0 to 4 show a divider, row
        // 5 does not, and row 6 is the link. With fewer entries, e.g. 4, only row 3 hides it.
        if (mData.size() >= 6) {
            holder.mDivider.setVisibility(position == 5 ? View.GONE : View.VISIBLE);
        } else {
            holder.mDivider.setVisibility(position == (mData.size() - 1) ? View.GONE : View.VISIBLE);
        }

        // Position 6 exists only when getItemCount returned 7, that is, when the list has at least
        // six entries.
        if (position == 6) {
            // Holders are recycled between link and exhibition rows, so both blocks' visibility is
            // set explicitly here and again for normal rows; otherwise a reused holder could show
            // the wrong block.
            holder.mLlExhibition.setVisibility(View.GONE);
            holder.mRlAll.setVisibility(View.VISIBLE);
            holder.mTvAll.setText("查看更多服务");
            holder.mRlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap for which Tools.isFastDoubleClick() returns true is ignored, so a
                    // rapid second tap does not start a second screen.
                    if (!Tools.isFastDoubleClick()) {
                        Intent intent = new Intent(mContext, ExhibitionGroupActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", mExhibitionGroupName);
                        // The whole list is passed, not only the six rows shown; the cast requires
                        // the list instance to be Serializable at runtime or it throws
                        // ClassCastException.
                        bundle.putSerializable("data", (Serializable) mData);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
            // Returning here keeps the link row from reading mData at index 6, which is past the
            // end when the list holds exactly six entries.
            return;
        }

        holder.mLlExhibition.setVisibility(View.VISIBLE);
        holder.mRlAll.setVisibility(View.GONE);
        final ServiceInfo.DataBean dataBean = mData.get(position);
        mRequestManager.load(dataBean.getExhibitionImg()).into(holder.mIvExhibition);
        holder.mTvExhibition.setText(dataBean.getExhibitionName());
        // The description is hidden when Tools.isEmpty reports no intro; the text is still
        // assigned below, so a recycled row never keeps an earlier row's description.
        if (Tools.isEmpty(dataBean.getExhibitionIntro())) {
            holder.mTvDescribe.setVisibility(View.GONE);
        } else {
            holder.mTvDescribe.setVisibility(View.VISIBLE);
        }
        holder.mTvDescribe.setText(dataBean.getExhibitionIntro());

        // The tap opens the exhibition held by the bean captured at bind time, and its id travels
        // as the "exhibitionId" extra.
        holder.mLlExhibition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExhibitionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("exhibitionId",dataBean.getExhibitionId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null gives 0 rows. Six or more entries give 7, which is six entries plus the link row
        // (e.g. 10 entries give 7). Fewer than six give the size itself (e.g. 4 give 4).
        if (mData == null) {
            return 0;
        } else if (mData.size() >= 6) {
            return 7;
        } else {
            return mData.size();
        }
    }

    /**
     * Looks up the row's subviews once per inflated view, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlExhibition;
        private ImageView mIvExhibition;
        private TextView mTvExhibition;
        private TextView mTvDescribe;
        private RelativeLayout mRlAll;
        private TextView mTvAll;
        private View mDivider;
        public ViewHolder(View view) {
            super(view);
            mLlExhibition = (LinearLayout) view.findViewById(R.id.ll_exhibition);
            mIvExhibition = (ImageView) view.findViewById(R.id.iv_exhibition_img);
            mTvExhibition = (TextView) view.findViewById(R.id.tv_exhibition_name);
            mTvDescribe = (TextView) view.findViewById(R.id.tv_exhibition_describe);
            mRlAll = (RelativeLayout) view.findViewById(R.id.rl_all);
            mTvAll = (TextView) view.findViewById(R.id.tv_all);
            mDivider = view.findViewById(R.id.v_divider);
        }
    }


    private void openExhibitionFirstData(String officialCode) {
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.getServiceWithExhibitionByCode(SharedPreferencesUtil.getToken(),cityCode,officialCode, new IRequestCallback<CardExhibitionInfo>() {
            @Override
            public void onFetchSuccess(CardExhibitionInfo cardExhibitionInfo) {
                open(cardExhibitionInfo);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });
    }

    private void open(CardExhibitionInfo cardExhibitionInfo){
        if (cardExhibitionInfo != null && cardExhibitionInfo.getData() != null && cardExhibitionInfo.getData().getServiceInfo() != null && !cardExhibitionInfo.getData().getServiceInfo().isEmpty()){
            CardExhibitionInfo.DataBean.ServiceInfoBean serviceInfoBean = cardExhibitionInfo.getData().getServiceInfo().get(0);
            OpenUrlUtil.mTitle = serviceInfoBean.getServiceName();
            OpenUrlUtil.mName = serviceInfoBean.getServiceName();
            OpenUrlUtil.openUrl(mContext,serviceInfoBean.getUrl(),serviceInfoBean.getLevel(),serviceInfoBean.getType(),serviceInfoBean.getStatus(),serviceInfoBean.getServiceId(),serviceInfoBean.getServiceImg(), serviceInfoBean.getOperateCode());
        }
    }


}
