/*
 * Lists material records, each row showing a Glide-loaded image, name, creation time, category and
 * a size formatted by DataCleanUtil. The mShowSelect flag chooses between two modes. In selection
 * mode each row shows a checkbox tied to the bean's status, swiping is disabled, and a row tap
 * flips the status and the checkbox together. In normal mode the swipe menu's delete button and
 * the row tap are forwarded to the registered listeners. setData and setShowSelect only store
 * values, so the caller must notify the adapter for rows to rebind in the new mode.
 */
package com.midanor.dtmaterials.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.DataCleanUtil;
import com.midanor.dtdataengine.bean.MaterialListInfo;
import com.midanor.dtmaterials.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.MaterialListViewHolder> {
    private Context mContext;
    private List<MaterialListInfo.DataBean.ListBean> mData;
    private boolean mShowSelect;
    private OnCollectionClick mOnCollectionClick;
    private OnItemClick mOnItemClick;

    public MaterialListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MaterialListInfo.DataBean.ListBean> data) {
        mData = data;
    }

    @Override
    public MaterialListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.dtmaterial_adapter_material_list, parent, false);
        return new MaterialListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MaterialListViewHolder holder, int position) {
        // mData is not null-checked here; this is reached only when getItemCount returned a
        // positive size, which requires a non-null list.
        MaterialListInfo.DataBean.ListBean dataBeanX = mData.get(position);
        Glide.with(mContext)
                .load(dataBeanX.getUrl())
                .into(holder.ivMaterialImage);
        holder.tvMaterialName.setText(dataBeanX.getName());
        holder.tvMaterialTime.setText(dataBeanX.getCreateTime());
        holder.tvMaterialCategory.setText(dataBeanX.getCategoryName());
        holder.tvMaterialSize.setText(DataCleanUtil.getMFormatSize(2, dataBeanX.getSize()));
        if (mShowSelect) {
            holder.cbSelect.setVisibility(View.VISIBLE);
            // A status of 1 is read as selected and any other value as unselected.
            holder.cbSelect.setChecked(dataBeanX.getStatus() == 1);
            // Swiping is turned off so the delete menu cannot be opened while rows are being
            // selected.
            holder.swipeMenuLayout.setSwipeEnable(false);
            // A non-clickable checkbox does not consume the touch, so the tap reaches rlContent
            // and state changes only through its listener.
            holder.cbSelect.setClickable(false);
            holder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status is written from the checkbox state before the box flips. A checked
                    // box sets status 0 and then unchecks, and an unchecked box sets status 1 and
                    // then checks, keeping bean and box in step.
                    dataBeanX.setStatus(holder.cbSelect.isChecked() ? 0 : 1);
                    holder.cbSelect.setChecked(!holder.cbSelect.isChecked());
                }
            });
        } else {
            holder.cbSelect.setVisibility(View.GONE);
            holder.swipeMenuLayout.setSwipeEnable(true);
            // The delete view carries the record id so the collection listener can tell which
            // record was chosen.
            holder.tvDelete.setTag(dataBeanX.getId());
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnCollectionClick != null) {
                        mOnCollectionClick.onCollectionCLick(view);
                    }
                    // The listener runs before the removal notice at the holder's current adapter
                    // position. The quick close that follows casts itemView, so the row layout's
                    // root must be a SwipeMenuLayout.
                    notifyItemRemoved(holder.getAdapterPosition());
                    ((SwipeMenuLayout) holder.itemView).quickClose();
                }
            });
            // Setting this replaces any selection-mode listener left on a recycled holder.
            holder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClick != null) {
                        // The position is read at tap time rather than captured at bind time, so
                        // it follows later moves. It can be RecyclerView.NO_POSITION while the row
                        // is being removed.
                        mOnItemClick.onItemClick(view, holder.getAdapterPosition());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class MaterialListViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivMaterialImage;
        private TextView tvMaterialName;
        private TextView tvMaterialTime;
        private TextView tvMaterialCategory;
        private TextView tvMaterialSize;
        private TextView tvDelete;
        private CheckBox cbSelect;
        private LinearLayout rlContent;
        private SwipeMenuLayout swipeMenuLayout;

        public MaterialListViewHolder(View itemView) {
            super(itemView);
            swipeMenuLayout = itemView.findViewById(R.id.swipe_menu_layout);
            rlContent = itemView.findViewById(R.id.rl_content);
            cbSelect = itemView.findViewById(R.id.cb_select);
            ivMaterialImage = itemView.findViewById(R.id.iv_material_image);
            tvMaterialName = itemView.findViewById(R.id.tv_material_name);
            tvMaterialTime = itemView.findViewById(R.id.tv_material_time);
            tvMaterialCategory = itemView.findViewById(R.id.tv_material_category);
            tvMaterialSize = itemView.findViewById(R.id.tv_material_size);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }

    public void setShowSelect(boolean showSelect) {
        mShowSelect = showSelect;
    }

    public void setOnCollectionClick(OnCollectionClick collectionClick) {
        mOnCollectionClick = collectionClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * The view passed is the delete button, tagged with the record id.
     */
    public interface OnCollectionClick {
        void onCollectionCLick(View view);
    }

    public interface OnItemClick {
        void onItemClick(View view, int position);
    }
}
