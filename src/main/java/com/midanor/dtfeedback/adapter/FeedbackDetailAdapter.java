/*
 * RecyclerView adapter that shows one image per cell from a list of image addresses, with Glide
 * loading each address into the holder's ImageView. The list is kept as given rather than copied,
 * so it must not be null, and changes to it appear only after a notify call.
 */
package com.midanor.dtfeedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtfeedback.R;

import java.util.List;

/** The images sent with a feedback entry, one cell each. */
public class FeedbackDetailAdapter extends RecyclerView.Adapter<FeedbackDetailAdapter.ViewHolder> {

    private final List<String> mImages;
    private final Context mContext;

    public FeedbackDetailAdapter(List<String> images, Context context) {
        mImages = images;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dtfeedback_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide replaces any earlier load on a recycled ImageView, so fast scrolling does not
        // leave another row's image in the cell.
        Glide.with(mContext).load(mImages.get(position)).into(holder.mIvImage);
    }

    @Override
    public int getItemCount() {
        // The row count is the list size; a null list would throw here.
        return mImages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvImage;

        ViewHolder(View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_image);
        }
    }
}
