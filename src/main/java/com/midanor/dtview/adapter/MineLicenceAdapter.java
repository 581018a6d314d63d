/*
 * Shows the user's licences as cards, each with a name, a circle-cropped icon and a background
 * picked from six drawables by position. Tapping a card opens either an H5 page through
 * OpenUrlUtil or a native details screen through the router, chosen by the item's isH5 flag.
 * Tapping the unbind text shows a non-cancelable confirmation dialog, and only its positive button
 * passes the item to the licenceOnclickListener set by the owner. Data comes through setData and
 * is read both when binding and by the click handlers.
 */
package com.midanor.dtview.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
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
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtview.R;
import com.github.mzule.activityrouter.router.Routers;

import java.util.List;

public class MineLicenceAdapter extends RecyclerView.Adapter<MineLicenceAdapter.MineLicenceHolder> {
    Context mContext;
    List<MineLicenceListData.LicenceItemModel> mData;
    private licenceOnclickListener licenceOnclickListener;
    private RequestManager mRequestManager;

    public MineLicenceAdapter(Context context) {
        mContext = context;
        // One Glide request manager, made from the adapter's context, serves every icon load.
        mRequestManager = Glide.with(mContext);
    }

    /**
     * Stores the list only; rows change once the owner refreshes the adapter.
     */
    public void setData(List<MineLicenceListData.LicenceItemModel> data) {
        this.mData = data;
    }

    @Override
    public MineLicenceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_mine_licence_item, parent, false);
        return new MineLicenceHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MineLicenceHolder holder, int position) {

        MineLicenceListData.LicenceItemModel model = mData.get(position);

        // A null entry returns before any text, image or listener is set on the holder.
        if (model == null)
            return;

        holder.mTitle.setText(model.getLicenseName());

        // Both branches give the same mapping, so backgrounds cycle every six rows: position 3
        // gets licence_bg4, position 7 gives 7 % 6 = 1 and gets licence_bg2, and position 12 gives
        // 0 and gets licence_bg1.
        if (position <= 5) {
            switch (position) {
                case 0:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg1);
                    break;
                case 1:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg2);
                    break;
                case 2:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg3);
                    break;
                case 3:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg4);
                    break;
                case 4:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg5);
                    break;
                case 5:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg6);
                    break;
                default:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg2);
            }
        } else {
            switch (position % 6) {
                case 0:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg1);
                    break;
                case 1:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg2);
                    break;
                case 2:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg3);
                    break;
                case 3:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg4);
                    break;
                case 4:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg5);
                    break;
                case 5:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg6);
                    break;
                default:
                    holder.mBgImg.setImageResource(R.drawable.licence_bg2);
            }
        }

        // No placeholder drawable is set while the icon loads.
        mRequestManager.load(model.getLicenseIcon()).apply(new RequestOptions().placeholder(null).circleCrop()).into(holder.mImg);
        // The handler captures this row's model; getIsH5 must be non-null, and a value other than
        // "1" or "2" makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //H5类型跳转链接
                if (model.getIsH5().equals("1")) {

                    OpenUrlUtil.openUrl(mContext, model.getH5Url());

                }
                //原生的话跳转activity
                if (model.getIsH5().equals("2")) {
                    Log.e("TAG", "onClick: " + model.getLicenseName());
                    Routers.open(mContext, "router://MineLicenceDetailsActivity?certTypeCode=" + model.getLicenseCode() + "&cardName=" + model.getLicenseName());
                }
            }
        });

        // The negative button's handler is empty, so cancelling just closes the dialog; the unbind
        // reaches the owner only on confirm.
        holder.mTvUnbound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示解绑提示框
                showAlertDialog(mContext, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // licenceOnclickListener must be set before the user confirms,
                                // since it is called without a null check.
                                licenceOnclickListener.unboundLicence(model);
                            }
                        });

            }
        });
    }


    /**
     * Builds a dialog with cancel and confirm buttons; setCancelable(false) keeps back presses and
     * outside touches from closing it, so the user must pick a button.
     */
    private void showAlertDialog(Context context,
                                 DialogInterface.OnClickListener listener,
                                 DialogInterface.OnClickListener click) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否解绑")
                .setNegativeButton("取消", listener)
                .setPositiveButton("确定", click)
                .setCancelable(false)
                .create();
        dialog.show();
    }


    @Override
    public int getItemCount() {
        // Logs the whole list at error level each time the count is queried.
        Log.e("TAG", "getItemCount: " + mData);
        return mData == null ? 0 : mData.size();
    }


    static class MineLicenceHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mTitle;
        TextView mTvUnbound;
        ImageView mBgImg;

        public MineLicenceHolder(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.iv_icon);
            mTitle = itemView.findViewById(R.id.tv_title);
            mTvUnbound = itemView.findViewById(R.id.tv_unbound);
            mBgImg = itemView.findViewById(R.id.iv_bgImg);
        }
    }


    /**
     * Receives the item whose unbind the user confirmed.
     */
    public interface licenceOnclickListener {
        void unboundLicence(MineLicenceListData.LicenceItemModel model);
    }

    public void setLicenceOnclickListener(licenceOnclickListener licenceOnclickListener) {
        this.licenceOnclickListener = licenceOnclickListener;
    }
}
