/*
 * Shows a list of base64 image payloads as one ImageView per row. Each payload gets a PNG data-URI
 * header, is turned into a bitmap by BitmapUtil.base64ToBitmap, and the result is set on the row's
 * image view.
 */
package com.midanor.dtview.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtview.R;

import java.util.ArrayList;

public class MineLicenceDetailsAdapter extends RecyclerView.Adapter<MineLicenceDetailsAdapter.Holder> {

    /**
     * Held by reference from setData and null until then, which getItemCount treats as empty.
     */
    private ArrayList<String> mData;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dtview_mine_licence_details_item, parent, false);
        return new Holder(view);
    }

    /**
     * Does not notify the adapter, so the caller must refresh the list after changing the data.
     */
    public void setData(ArrayList<String> mData) {
        this.mData = mData;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        String data = mData.get(position);
        // The stored strings hold only the payload, and the header is added here, so "abc" becomes
        // "data:image/png;base64,abc".
        String imageData = "data:image/png;base64," + data;
        Log.e("TAG", "onBindViewHolder: " + imageData);
        Bitmap bitmap = BitmapUtil.base64ToBitmap(imageData);
        holder.mIvContent.setImageBitmap(bitmap);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {

        private ImageView mIvContent;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mIvContent = itemView.findViewById(R.id.iv_card_image);
        }
    }
}
