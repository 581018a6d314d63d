/*
 * Shows one licence the user holds as a row with its name and image; a tap opens its details. The
 * image is loaded with Glide, and the tap goes through AliPayAuthUtils.openAuth. Its target is
 * either the item's H5 URL or a router URL built from the licence code and name. The Context and
 * Glide RequestManager are replaced on each onCreateViewHolder and shared by all later binds.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtbase.utils.AliPayAuthUtils;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtview.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的 --- 证照首页 界面  证照  Item
 */
public class MineLicenceHaveDataBinder extends ItemViewBinder<MineLicenceListData.LicenceItemModel,
        MineLicenceHaveDataBinder.Holder> {

    /**
     * Built from the Context of the latest inflated row, so image requests follow that Context's
     * lifecycle.
     */
    private RequestManager mRequestManager;
    private Context mContext;

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View dtview_exhibition_my_IDPhoto_adapter = inflater.inflate(R.layout.dtview_exhibition_my_idphoto_adapter, parent, false);
        mContext = dtview_exhibition_my_IDPhoto_adapter.getContext();
        mRequestManager = Glide.with(mContext);
        return new Holder(dtview_exhibition_my_IDPhoto_adapter);
    }

    @Override
    protected void onBindViewHolder(Holder holder, MineLicenceListData.LicenceItemModel licenceItemModel) {
        holder.mTvTitle.setText(licenceItemModel.getLicenseName());

        // No placeholder is shown while loading; fitCenter scales the image to fit inside the view
        // while keeping its aspect ratio.
        RequestOptions requestOptions = new RequestOptions().placeholder(null).fitCenter();
        mRequestManager
                .load(licenceItemModel.getLicenseImg())
                .apply(requestOptions)
                .into(holder.mIvView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getIsH5 selects the target: "1" opens the item's own H5 URL, "2" opens the
                // in-app details screen, and any other value makes the tap do nothing. equals is
                // called on the returned value, so it must not be null.
                if (licenceItemModel.getIsH5().equals("1")) {
                    AliPayAuthUtils.openAuth(mContext, "证照详情", licenceItemModel.getH5Url());
                }

                if(licenceItemModel.getIsH5().equals("2")) {
                    String url = "openActivity://router://MineLicenceDetailsActivity?certTypeCode=" + licenceItemModel.getLicenseCode() + "&cardName=" + licenceItemModel.getLicenseName();
                    AliPayAuthUtils.openAuth(mContext, "证照详情",url);
                }
            }
        });


    }


    /**
     * Finds the title and image views once per holder so each bind only sets their content.
     */
    static class Holder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private ImageView mIvView;

        public Holder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mIvView = (ImageView) itemView.findViewById(R.id.iv_bgImg);
        }
    }





}
