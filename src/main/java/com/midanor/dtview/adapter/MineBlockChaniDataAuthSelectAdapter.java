/*
 * Shows blockchain data items as tappable rows with the item name and a circle-cropped icon, and
 * hands a tapped item to a SelectOnClickListener. The list comes from setData and the listener
 * from setClickListener, both set after construction. The Glide request manager is made once in
 * the constructor from the given context and reused for every row.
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
import com.midanor.dtdataengine.bean.MineBlockChainDataInfo;
import com.midanor.dtview.R;

import java.util.List;

/**
 * 新版区块链数据授权--补充许可适配器
 */
public class MineBlockChaniDataAuthSelectAdapter extends RecyclerView.Adapter<MineBlockChaniDataAuthSelectAdapter.Holder>{
    Context mContext;
    List<MineBlockChainDataInfo.BlockChainDataModel> mData;
    private SelectOnClickListener clickListener;
    private RequestManager mRequestManager;

    public MineBlockChaniDataAuthSelectAdapter(Context context) {
        this.mContext = context;
        mRequestManager = Glide.with(mContext);
    }


    /**
     * Stores the list only; the owner must refresh the adapter for rows to change.
     */
    public void setData(List<MineBlockChainDataInfo.BlockChainDataModel> data) {
        this.mData = data;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_mine_licence_select_item, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        MineBlockChainDataInfo.BlockChainDataModel model = mData.get(position);
        holder.mTvTitle.setText(model.getDataName());
        // With a null placeholder, no placeholder drawable is shown while the icon loads.
        mRequestManager.load(model.getDataImg()).apply(new RequestOptions().placeholder(null).circleCrop()).into(holder.mIvIcon);
        // The row listener is replaced on every bind and captures this position's model, so a
        // recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClickListener must have been called before a row is tapped, since the
                // listener is used without a null check.
                clickListener.selectLicence(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setClickListener(SelectOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface SelectOnClickListener {
        void selectLicence(MineBlockChainDataInfo.BlockChainDataModel model);
    }

    static class Holder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        ImageView mIvIcon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
