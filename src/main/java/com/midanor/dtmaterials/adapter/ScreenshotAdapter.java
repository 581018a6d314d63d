/*
 * Shows up to six screenshot thumbnails from the list given at construction or by refreshData,
 * keeping that list reference and removing entries from it directly. An entry with an empty path
 * acts as the add slot. It shows the placeholder image, hides the delete icon, and when tapped
 * asks the listener to pick more images.
 */
package com.midanor.dtmaterials.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtmaterials.R;
import com.midanor.dtmaterials.bean.MaterialListBean;

import java.util.List;

public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ViewHolder> {
    /**
     * Caps both the number of visible cells and the number of picks requested in addScreenshot.
     */
    private final int MAX_COUNT = 6;

    private List<MaterialListBean.DataBean> mData;
    private OnClickListener mListener;
    private Context mContext;

    public ScreenshotAdapter(List<MaterialListBean.DataBean> data, Context context, OnClickListener listener) {
        mData = data;
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dtmaterial_item_screenshot, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = mData.get(position).getPath();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.dtmaterial_ic_upload_image);

        Glide.with(mContext).load(url).apply(options).into(holder.mIvScreenshot);
        holder.mIvScreenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path marks the "add" slot
                MaterialListBean.DataBean data = mData.get(holder.getAdapterPosition());
                if (data.getPath().equals("")) {
                    // The +1 leaves the add slot itself out of the used count. With 3 entries
                    // including the add slot, 6 - 3 + 1 = 4 more images may be picked.
                    mListener.addScreenshot(MAX_COUNT - mData.size() + 1);
                }
            }
        });

        // The add slot has nothing to delete, so its icon is hidden.
        holder.mIvDel.setVisibility(url.equals("") ? View.GONE : View.VISIBLE);
        holder.mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                // The holder's position is unknown while a change is still pending layout, and
                // removing at -1 would throw.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The entry is removed from the shared list itself, and a full refresh rebinds the
                // rows whose positions shifted.
                mData.remove(pos);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Entries beyond six are never shown; for example, 7 entries yield 6 cells.
        return mData.size() <= MAX_COUNT ? mData.size() : MAX_COUNT;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvScreenshot;
        private ImageView mIvDel;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvScreenshot = itemView.findViewById(R.id.iv_screenshot);
            mIvDel = itemView.findViewById(R.id.iv_del);
        }
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every cell.
     */
    public void refreshData(List<MaterialListBean.DataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void addScreenshot(int maxSelect);
    }
}
