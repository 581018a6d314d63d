/*
 * Binds city entries to rows showing the city text. The row at selectedPosition gets a white
 * background and main-color text. All others get a grey background and dark text. The list is
 * shared by reference with the caller, which refills it and then calls notifyDataSetChanged.
 */
package com.midanor.dtcitylocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.dtcitylocation.R;
import com.midanor.dtdataengine.bean.CityLocationInfo;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context mContext;
    private List<CityLocationInfo.DataBean.ChildrenBeanXX> mData;
    /**
     * Starts at -1, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public CityAdapter(Context context, List<CityLocationInfo.DataBean.ChildrenBeanXX> cityList) {
        this.mContext = context;
        this.mData = cityList;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero rows, while getItem and getView assume a non-null list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated once and then recycled through the ViewHolder stored as the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dtcitylocation_item_city, null);
            viewHolder.tvCityName = (TextView) convertView.findViewById(R.id.tv_city_name);
            viewHolder.mRvCityItem = (RelativeLayout) convertView.findViewById(R.id.rv_city_item);//外层容器
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every call resets both background and text color, so a recycled row never keeps the
        // highlight of its previous position.
        if (selectedPosition == position) {
            viewHolder.mRvCityItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tvCityName.setTextColor(mContext.getResources().getColor(R.color.app_main_color3));
        } else {
            viewHolder.mRvCityItem.setBackgroundColor(mContext.getResources().getColor(R.color.grey_f2));
            viewHolder.tvCityName.setTextColor(mContext.getResources().getColor(R.color.black_333));
        }
        viewHolder.tvCityName.setText(mData.get(position).getText());
        return convertView;
    }

    class ViewHolder {
        TextView tvCityName;
        RelativeLayout mRvCityItem;
    }

    /**
     * Takes effect on the next getView pass and does not redraw by itself.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }
}
