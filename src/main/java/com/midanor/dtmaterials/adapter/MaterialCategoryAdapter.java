/*
 * Shows material categories as RecyclerView cells, each with a Glide-loaded image and a name. The
 * item count is padded up to a multiple of three, and the padding cells are bound hidden and
 * unclickable. A tap on a real cell goes to one of two listeners. A cell whose name matches the
 * fixed string tested in onClick goes to OnIdCodeClickListener, and every other cell goes to
 * OnCategoryClickListener. Both receive the cell's itemView, whose tag holds the category id.
 */
package com.midanor.dtmaterials.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtdataengine.bean.MaterialCategoryInfo;
import com.midanor.dtmaterials.R;

import java.util.List;

public class MaterialCategoryAdapter extends RecyclerView.Adapter<MaterialCategoryAdapter.MaterialCategoryViewHolder> {
    private List<MaterialCategoryInfo.DataBean> mData;
    private Context mContext;
    private OnIdCodeClickListener mOnIdCodeClickListener;
    private OnCategoryClickListener mOnCategoryClickListener;

    public MaterialCategoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only stores the reference and does not notify the adapter, so the caller must trigger a
     * refresh for the new list to show.
     */
    public void setData(List<MaterialCategoryInfo.DataBean> data) {
        mData = data;
    }

    @Override
    public MaterialCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.dtmaterial_adapter_material_category, parent, false);
        return new MaterialCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MaterialCategoryViewHolder holder, int position) {
        // Positions at or past the data size exist only because getItemCount pads the count, so
        // they have no bean to bind.
        if (position >= mData.size()) {
            holder.mIvCategoryImg.setVisibility(View.GONE);
            holder.mTvCategoryName.setVisibility(View.GONE);
            // Clearing clickable stops taps on a recycled holder that still carries a listener
            // from an earlier real binding.
            holder.itemView.setClickable(false);
        } else {
            // A recycled holder may last have been a hidden padding cell, so visibility has to be
            // restored here.
            holder.mIvCategoryImg.setVisibility(View.VISIBLE);
            holder.mTvCategoryName.setVisibility(View.VISIBLE);
            MaterialCategoryInfo.DataBean dataBean = mData.get(position);
            String categoryName = dataBean.getName();
            Glide.with(mContext)
                    .load(dataBean.getImg())
                    .into(holder.mIvCategoryImg);
            holder.mTvCategoryName.setText(categoryName);
            // Listeners get only the view, so they read the category id back from this tag.
            holder.itemView.setTag(dataBean.getId());
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // categoryName is captured at bind time, and this test is the only thing that
                    // routes a tap to the id-code listener rather than the category listener.
                    if ("身份证".equals(categoryName)) {
                        if (mOnIdCodeClickListener != null) {
                            mOnIdCodeClickListener.onIdCodeClick(view);
                        }
                    } else {
                        if (mOnCategoryClickListener != null) {
                            mOnCategoryClickListener.onCategoryClick(view);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Pad the count up to a full row of three; extra cells are bound hidden
        if (mData == null) {
            return 0;
        } else if (mData.size() % 3 == 0) {
            return mData.size();
        } else {
            // Worked example: 7 categories gives 7 + 3 - 1 = 9 cells, the last two being hidden
            // padding, while 9 categories stays at 9.
            return mData.size() + 3 - mData.size() % 3;
        }
    }

    static class MaterialCategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvCategoryImg;
        private TextView mTvCategoryName;

        public MaterialCategoryViewHolder(View itemView) {
            super(itemView);
            mIvCategoryImg = itemView.findViewById(R.id.iv_material_category_img);
            mTvCategoryName = itemView.findViewById(R.id.tv_material_category_name);
        }
    }

    public void setOnIdCodeClickListener(OnIdCodeClickListener onIdCodeClickListener) {
        mOnIdCodeClickListener = onIdCodeClickListener;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        mOnCategoryClickListener = onCategoryClickListener;
    }

    public interface OnIdCodeClickListener {
        void onIdCodeClick(View view);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(View view);
    }
}
