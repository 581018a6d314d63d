/*
 * Binds the home page's hot exhibition block: a four-column grid of hot exhibitions, and a banner
 * whose auto-turning and looping depend on how many top images there are. The text colour is
 * handed to the adapter when setData creates it, so setHotTextColor must be called before setData
 * to take effect. This class controls only the banner's turning and looping, not its pages.
 */
package com.midanor.qdgovernment.holder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtdataengine.bean.HomeTopImgInfo;
import com.midanor.dtuniversalbanner.view.UniversalBanner;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.HomeHotExhibitionAdapter;

public class HomeHotExhibitionViewHolder extends RecyclerView.ViewHolder {
    public UniversalBanner<HomeTopImgInfo.Exhibition> ubContent;
    private RecyclerView mRvHotExhibition;
    private String mHotTextColor;

    public HomeHotExhibitionViewHolder(View itemView) {
        super(itemView);
        mRvHotExhibition = itemView.findViewById(R.id.rv_hot_exhibition);
        ubContent = itemView.findViewById(R.id.ub_content);
    }

    public void setData(ExhibitionInfo hotExhibition, HomeTopImgInfo topImgInfo) {
        HomeHotExhibitionAdapter adapter = new HomeHotExhibitionAdapter(hotExhibition.getData(), itemView.getContext());
        adapter.setHotTextColor(mHotTextColor);
        GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 4);
        mRvHotExhibition.setLayoutManager(manager);
        mRvHotExhibition.setAdapter(adapter);
        // With more than one image the banner turns and loops. With null data, zero images or one
        // image it is stopped and looping is turned off.
        if (topImgInfo.getData() != null && topImgInfo.getData().size() > 1) {
            // The isTurning check keeps each rebind from restarting a banner that is already
            // turning.
            if (!ubContent.isTurning()) {
                ubContent.startTurning(3500);
            }
            ubContent.setCanLoop(true);
        } else {
            if (ubContent.isTurning()) {
                ubContent.stopTurning();
            }
            ubContent.setCanLoop(false);
        }
    }

    public void setHotTextColor(String hotTextColor) {
        this.mHotTextColor = hotTextColor;
    }
}
