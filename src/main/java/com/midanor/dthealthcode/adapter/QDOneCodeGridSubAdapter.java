/*
 * Fills the nested grid of third-level items, showing each item's name and a circle-cropped
 * picture loaded through Glide. Tapping an item opens OneCodeGridDetailsActivity for a result,
 * passing the item id as a string plus the top-level and item names. The adapter's context must be
 * an Activity, because the click casts it to one in order to start the screen for a result.
 */
package com.midanor.dthealthcode.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtdataengine.bean.OneCodeFieldItemsInfo;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.activity.OneCodeGridDetailsActivity;

import java.util.ArrayList;

public class QDOneCodeGridSubAdapter extends RecyclerView.Adapter<QDOneCodeGridSubAdapter.Holder> {

    private ArrayList<OneCodeFieldItemsInfo.FieldItemInfo.ThreeInfo> mList;
    private Context mContext;
    /**
     * One Glide request manager is created per adapter and tied to the constructor's context, so
     * image loads follow that context's lifecycle.
     */
    private RequestManager mRequestManager;
    private String mOneName;

    public QDOneCodeGridSubAdapter(Context context) {
        this.mContext = context;
        mRequestManager = Glide.with(mContext);
    }

    /**
     * Replaces the item list and top-level name without notifying the adapter; a new instance is
     * configured before it is attached.
     */
    public void setData(ArrayList<OneCodeFieldItemsInfo.FieldItemInfo.ThreeInfo> fieldlist, String mOneName) {
        this.mList = fieldlist;
        this.mOneName = mOneName;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.one_code_grid_item_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final OneCodeFieldItemsInfo.FieldItemInfo.ThreeInfo model = mList.get(position);
        holder.mTvItemTitle.setText(model.getThreeName());
        // Loading into the holder's ImageView replaces any image still pending for that view from
        // an earlier binding.
        mRequestManager.load(model.getThreePictureUrl()).apply(new RequestOptions().circleCrop())
                .into(holder.mIvItemImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result for request code 2266 arrives in onActivityResult of the Activity
                // that is the adapter's context.
                Intent intent = new Intent(mContext, OneCodeGridDetailsActivity.class);
                // String.valueOf turns the id into text, for example 15 into "15", so the extra
                // must be read back as a String.
                intent.putExtra("threeId", String.valueOf(model.getId()));
                intent.putExtra("oneName", mOneName);
                intent.putExtra("threeName", model.getThreeName());
                ((Activity) mContext).startActivityForResult(intent, 2266);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView mIvItemImg;
        private TextView mTvItemTitle;

        public Holder(View view) {
            super(view);
            mIvItemImg = (ImageView) view.findViewById(R.id.iv_item_img);
            mTvItemTitle = (TextView) view.findViewById(R.id.tv_item_name);
        }
    }
}
