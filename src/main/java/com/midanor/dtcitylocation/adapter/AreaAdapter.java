/*
 * Binds a list of area entries to rows that show the area text and a check icon. Exactly one row,
 * selectedPosition, is drawn in the main color with the icon visible; -1 highlights none. The list
 * is held by reference, so callers change it and then call notifyDataSetChanged. A click listener
 * can be stored through setOnLocationClicklistener.
 */
package com.midanor.dtcitylocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtcitylocation.R;
import com.midanor.dtdataengine.bean.CityLocationInfo;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied. A null list yields zero rows in getCount.
     */
    private List<CityLocationInfo.DataBean.ChildrenBeanXX.ChildrenBeanX> mData;
    OnLocationClicklistener mOnLocationClicklistener;
    /**
     * -1 never equals a row index, so no row starts highlighted.
     */
    private int selectedPosition = -1;


    public AreaAdapter(Context context, List<CityLocationInfo.DataBean.ChildrenBeanXX.ChildrenBeanX> areaInCityList) {
        this.mContext = context;
        this.mData = areaInCityList;

    }

    public interface OnLocationClicklistener {
        void onLocationClick(int position, String getText);
    }

    public void setOnLocationClicklistener(OnLocationClicklistener onLocationClicklistener) {
        mOnLocationClicklistener = onLocationClicklistener;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered. Recycled rows reuse the
        // ViewHolder kept in the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dtcitylocation_item_city_of_area, null);
            viewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.iv_city_area_selected);
            viewHolder.tvCityArea = (TextView) convertView.findViewById(R.id.tv_area_in_city);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvCityArea.setText(mData.get(position).getText());

        // Both branches set color and icon visibility, because a recycled view keeps the state of
        // the row it last showed.
        if (selectedPosition == position) {
            viewHolder.tvCityArea.setTextColor(mContext.getResources().getColor(R.color.app_main_color3));
            viewHolder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvCityArea.setTextColor(mContext.getResources().getColor(R.color.grey_666));
            viewHolder.ivSelected.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvCityArea;
        ImageView ivSelected;
    }

    /**
     * Only stores the index. Rows repaint on their next getView, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }
}
