/*
 * Shows the 'add licence' entry row of the licence page. The layout is inflated with no per-item
 * content. Each bind only installs a click handler: a user who is not logged in is sent to login
 * through HanwebWeex. A logged-in user is sent to the add-licence screen through
 * AliPayAuthUtils.openAuth.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.AliPayAuthUtils;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtview.R;
import com.hanweb.android.weexlib.HanwebWeex;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的 --- 证照首页 界面  添加证照  Item
 */
public class MineLicenceNullDataBinder extends ItemViewBinder<MineLicenceListData.LicenceItemModel,
        MineLicenceNullDataBinder.Holder> {

    /**
     * Set from the inflated row in onCreateViewHolder and used when the row is tapped.
     */
    private Context mContext;

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View dtview_exhibition_my_IDPhoto_adapter = inflater.inflate(R.layout.dtview_exhibition_nullmy_idphoto_adapter, parent, false);
        mContext = dtview_exhibition_my_IDPhoto_adapter.getContext();

        return new Holder(dtview_exhibition_my_IDPhoto_adapter);
    }

    @Override
    protected void onBindViewHolder(Holder holder, MineLicenceListData.LicenceItemModel licenceItemModel) {
        // The item model is not read; the login check runs at tap time, so it reflects the login
        // state when tapped, not when bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isLogin()) {
                    HanwebWeex.intnetLogin(mContext);
                } else {
                    AliPayAuthUtils.openAuth(mContext, "添加证照", "openActivity://router://MineAddLicenceActivity");
                }
            }
        });
    }

    /**
     * Holds no child views, as nothing in this row changes from item to item.
     */
    static class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }



}
