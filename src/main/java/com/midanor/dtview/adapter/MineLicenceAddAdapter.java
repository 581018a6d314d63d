/*
 * Shows licences that can be added, each with a name, a background and an add button whose text,
 * color and enabled state come from the item's status and selection flags. A tap on the button
 * hands the item to the AddOnClickListener set through setClickListener, and data comes through
 * setData after construction.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtview.R;

import java.util.List;

public class MineLicenceAddAdapter extends RecyclerView.Adapter<MineLicenceAddAdapter.MineLicenceAddHolder> {
    Context mContext;
    List<MineLicenceListData.LicenceItemModel> mData;
    private AddOnClickListener clickListener;

    public MineLicenceAddAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MineLicenceListData.LicenceItemModel> data) {
        this.mData = data;
    }



    @Override
    public MineLicenceAddHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_mine_licence_add_item, parent, false);
        return new MineLicenceAddHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull MineLicenceAddHolder holder, int position) {

        // getStatus and, for status "1", getIsSelect are called without null checks, so both must
        // be non-null.
        MineLicenceListData.LicenceItemModel model = mData.get(position);

        holder.mTvTitle.setText(model.getLicenseName());

        //状态(维护中 2  ，正常 1)       是否已选择 （是1 ，否2）
        if (model.getStatus().equals("2")) {
            holder.mTvAdd.setText("维护中");
            holder.mTvAdd.setEnabled(false);
            holder.mTvAdd.setTextColor(Color.parseColor("#FFFFFF"));
            holder.mIvBg.setImageResource(R.drawable.licence_bg7);
        }


        // Status "1" uses licence_bg2 and white text, and then the selection flag decides the
        // button: "1" gives a disabled "added" label, "2" an enabled "add" label, and anything
        // else an empty disabled button. A status other than "1" or "2" matches neither branch, so
        // the button and background keep whatever the holder last showed.
        if (model.getStatus().equals("1")) {

            holder.mIvBg.setImageResource(R.drawable.licence_bg2);
            holder.mTvAdd.setTextColor(Color.parseColor("#FFFFFF"));

            if (model.getIsSelect().equals("1")) {
                holder.mTvAdd.setText("已添加");
                holder.mTvAdd.setEnabled(false);
            } else if (model.getIsSelect().equals("2")) {
                holder.mTvAdd.setText("添加");
                holder.mTvAdd.setEnabled(true);
            } else {
                holder.mTvAdd.setText("");
                holder.mTvAdd.setEnabled(false);
            }
        }
        // The listener is attached in every state, but a disabled view delivers no clicks, so
        // addLicence runs only while the button is enabled; the listener must be set by then, as
        // it is used without a null check.
        holder.mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                clickListener.addLicence(model);


            }
        });


    }

    public void setClickListener(AddOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class MineLicenceAddHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        TextView mTvAdd;
        ImageView mIvBg;

        public MineLicenceAddHolder(@NonNull View itemView) {

            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvAdd = itemView.findViewById(R.id.tv_add);
            mIvBg = itemView.findViewById(R.id.iv_bgImg);

        }

    }

    public interface AddOnClickListener {
        void addLicence(MineLicenceListData.LicenceItemModel model);
    }
}
