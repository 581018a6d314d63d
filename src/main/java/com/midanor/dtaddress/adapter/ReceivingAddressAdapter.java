/*
 * Binds each saved address to a list row showing name, phone, the joined address and a default
 * marker, and wires the row's edit, delete and set-default buttons. It shows the list it is given
 * without copying it, so the owner changes that list and then calls notifyDataSetChanged. Edit
 * opens EditAddressActivity directly with the row's fields. Delete asks for confirmation first and
 * then, like set-default, passes the row position to a listener that the owner registers.
 */
package com.midanor.dtaddress.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtaddress.R;
import com.midanor.dtaddress.activity.EditAddressActivity;
import com.midanor.dtaddress.controller.ReceivingAddressController;
import com.midanor.dtdataengine.bean.AddressInfo;

import java.util.List;

public class ReceivingAddressAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's own list, not a copy, so the caller's changes are what getView shows.
     */
    private List<AddressInfo.DataBean> mData;
    private OnDeleteItemListener mOnDeleteItemListener;
    private OnMyCheckedChangeListener myCheckedChangeListener;

    public ReceivingAddressAdapter(Context context, List<AddressInfo.DataBean> data, ReceivingAddressController controller) {
        mContext = context;
        mData = data;
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        mOnDeleteItemListener = onDeleteItemListener;
    }

    public void setOnMyCheckedChangeListener(OnMyCheckedChangeListener listener) {
        this.myCheckedChangeListener = listener;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so a row's id changes when rows are removed or re-sorted.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates and looks up the views only for a new row; a recycled row reuses the ViewHolder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dtaddress_item_user_receiving, viewGroup, false);
            holder.ivSetDefaultAddress = (ImageView) convertView.findViewById(R.id.iv_set_default_address);
            holder.tvSetDefaultAddress = (TextView) convertView.findViewById(R.id.tv_set_default_address);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All listeners are set again on each bind, so a recycled row's buttons act on the current
        // position and data, not the row shown before.
        final AddressInfo.DataBean addressData = mData.get(position);

        holder.tvUserName.setText(addressData.getReceiverName());
        holder.tvPhone.setText(addressData.getMobile());

        if (addressData.getIsDefault().equals("1")) {//默认地址
            holder.ivSetDefaultAddress.setImageResource(R.drawable.dtaddress_ic_address_checked);
        } else {
            holder.ivSetDefaultAddress.setImageResource(R.drawable.dtaddress_ic_address_unchecked);
        }

        // Parts are joined with no separator, and null or empty parts add nothing: province "P",
        // city null, district "D" gives "PD".
        StringBuilder sb = new StringBuilder();
        sb.append(generateString(addressData.getProvince()))
                .append(generateString(addressData.getCity()))
                .append(generateString(addressData.getDistrict()))
                .append(generateString(addressData.getStreet()))
                .append(generateString(addressData.getDetails()));
        holder.tvAddress.setText(sb);

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Street and details go through generateString, so null becomes ""; the other
                // strings are passed as they are and may be null.
                bundle.putString("classname", "updateAddress");
                bundle.putString("address_id", addressData.getId() + "");
                bundle.putString("user_name", addressData.getReceiverName());
                bundle.putString("user_phone", addressData.getMobile());
                bundle.putString("province", addressData.getProvince());
                bundle.putString("provinceCode", addressData.getProvinceCode());
                bundle.putString("city", addressData.getCity());
                bundle.putString("cityCode", addressData.getCityCode());
                bundle.putString("district", addressData.getDistrict());
                bundle.putString("districtCode", addressData.getDistrictCode());
                bundle.putString("user_street", generateString(addressData.getStreet()));
                bundle.putString("user_postcode", addressData.getZipCode());
                bundle.putString("user_address", generateString(addressData.getDetails()));
                // isDefault must be a numeric string, or Integer.valueOf throws.
                bundle.putInt("isDefault", Integer.valueOf(addressData.getIsDefault()));
                intent.putExtras(bundle);
                intent.setClass(mContext, EditAddressActivity.class);
                mContext.startActivity(intent);
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was last bound.
                showAlertDialog(mContext, position);
            }
        });
        holder.ivSetDefaultAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check, so setOnMyCheckedChangeListener must be called before
                // any row can be tapped; the activity does this in initListener.
                myCheckedChangeListener.onCheckedChanged(position);
            }
        });
        return convertView;
    }

    private String generateString(String content) {
        // Turns null or "" into "", so callers never append or pass the text "null".
        return TextUtils.isEmpty(content) ? "" : content;
    }

    private void showAlertDialog(Context context, final int position) {
        // The dialog cannot be dismissed by back or an outside tap, so only its two buttons close
        // it; only the positive button forwards the position.
        new AlertDialog.Builder(context)
                .setMessage("确定要删除该地址吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener registered, confirming closes the dialog and does
                        // nothing else.
                        if (mOnDeleteItemListener != null) {
                            mOnDeleteItemListener.deleteItemListener(position);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Caches one row's views in its tag so that rebinding skips findViewById.
     */
    class ViewHolder {

        ImageView ivSetDefaultAddress;
        TextView tvSetDefaultAddress;
        TextView tvUserName;
        TextView tvPhone;
        TextView tvAddress;
        ImageView ivEdit;
        ImageView ivDelete;
    }

    /**
     * 删除地址接口
     */
    public interface OnDeleteItemListener {
        /**
         * Receives the row position after the user confirms deletion; the adapter does not remove
         * the row itself.
         */
        void deleteItemListener(int position);
    }

    /**
     * Called with the row position when a row's default marker is tapped; the adapter does not
     * change the marker until the data changes and is rebound.
     */
    public interface OnMyCheckedChangeListener {
        void onCheckedChanged(int position);
    }
}
