/*
 * Shows a selectable list of licences, each with its name and a circular icon loaded by Glide.
 * Tapping a row hands that row's model to the SelectOnClickListener set on the adapter. That
 * listener must be set before any tap.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtview.R;

import java.util.List;

public class MineLicenceMyAuthSelectAdapter extends RecyclerView.Adapter<MineLicenceMyAuthSelectAdapter.Holder> {

    /**
     * Held by reference from setData; null gives zero rows.
     */
    List<MineLicenceListData.LicenceItemModel> mData;
    Context mContext;
    private SelectOnClickListener clickListener;
    /**
     * Created once from the adapter's context and reused for every row's icon load, so Glide ties
     * these requests to that context's lifecycle.
     */
    private RequestManager mRequestManager;

    public MineLicenceMyAuthSelectAdapter(Context context) {
        this.mContext = context;
        mRequestManager = Glide.with(mContext);
    }

    public void setData(List<MineLicenceListData.LicenceItemModel> datas) {
        this.mData = datas;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dtview_mine_licence_select_item, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MineLicenceListData.LicenceItemModel itemModel = mData.get(position);
        holder.mTvTitle.setText(itemModel.getLicenseName());
        // Loads the icon with no placeholder and crops it to a circle; because Glide targets the
        // view, a new load replaces any pending load from the row's previous item.
        mRequestManager.load(itemModel.getLicenseIcon())
                .apply(new RequestOptions().placeholder(null).circleCrop())
                .into(holder.mIvIcon);

        // Set on each bind so the click captures this position's model; clickListener has no null
        // check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.selectLicence(itemModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public void setClickListener(SelectOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        ImageView mIvIcon;

        public Holder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Called with the model of the tapped row.
     */
    public interface SelectOnClickListener {
        void selectLicence(MineLicenceListData.LicenceItemModel model);
    }
}
