/*
 * Grid adapter for the feedback screenshots, built from a list of paths in which an empty string
 * marks the add slot. Deleting edits that list in place. New images reach the adapter only through
 * refreshData, after the listener's owner has picked them.
 */
package com.midanor.dtfeedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtfeedback.R;

import java.util.List;

/**
 * Up to MAX_COUNT screenshot cells. An empty path is the add slot: it shows the placeholder, has
 * no delete icon, and a tap asks the listener for more images.
 */
public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ViewHolder> {
    /**
     * Caps the number of cells shown. With six images and an add slot at the end, the list holds 7
     * entries, so only the six images appear and the slot is hidden.
     */
    private static final int MAX_COUNT = 6;

    private List<String> mData;
    private final Context mContext;
    private final OnClickListener mListener;

    public ScreenshotAdapter(List<String> data, Context context, OnClickListener listener) {
        mData = data;
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dtfeedback_item_screenshot, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String path = mData.get(position);
        // The add slot relies on this placeholder for its picture, because its path is empty.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.dtfeedback_ic_add_image);
        Glide.with(mContext).load(path).apply(options).into(holder.mIvScreenshot);
        holder.mIvScreenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current position rather than the bound one, so the check stays
                // correct after deletions shift the cells. Image cells ignore taps. For example,
                // three images plus the slot make a size of 4, so the listener is asked for 6 - 4
                // + 1 = 3 more.
                if (mData.get(holder.getAdapterPosition()).equals("")) {
                    // The add slot counts in the list size: images still allowed.
                    mListener.addScreenshot(MAX_COUNT - mData.size() + 1);
                }
            }
        });
        // Visibility is set on every bind because a holder can be recycled between the slot and an
        // image cell.
        holder.mIvDel.setVisibility(path.equals("") ? View.GONE : View.VISIBLE);
        holder.mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder was removed or a layout is pending; removing at
                // that position would throw.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removes from the caller's own list, since mData is not a copy. For example,
                // three images plus the slot become size 3 after a delete, so the next request
                // asks for 6 - 3 + 1 = 4.
                mData.remove(pos);
                // A full redraw, so every cell rebinds against the shortened list and its new
                // positions.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Never more than MAX_COUNT rows, however long the list grows.
        return Math.min(mData.size(), MAX_COUNT);
    }

    /**
     * Swaps in the new list as it is. Adding stays possible only if the caller keeps an empty
     * add-slot entry in it, because only empty paths react to taps.
     */
    public void refreshData(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvScreenshot;
        private final ImageView mIvDel;

        ViewHolder(View itemView) {
            super(itemView);
            mIvScreenshot = itemView.findViewById(R.id.iv_screenshot);
            mIvDel = itemView.findViewById(R.id.iv_del);
        }
    }

    public interface OnClickListener {
        void addScreenshot(int number);
    }
}
