/*
 * Banner page holder that shows one exhibition entry's service image. The page is inflated from
 * its own layout in createView and the image is loaded with Glide in updateView.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.midanor.dtdataengine.bean.HomeTopImgInfo;
import com.midanor.dtuniversalbanner.holder.BannerHolder;
import com.midanor.dtview.R;

public class HeaderImageSubViewBinderHolder implements BannerHolder<HomeTopImgInfo.Exhibition> {

    private ImageView mIvContent;
    private String mTextColor;

    public HeaderImageSubViewBinderHolder() {
        mTextColor = mTextColor;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.binder_headerimg_subview, null);
        mIvContent = view.findViewById(R.id.iv_content);
        return view;
    }

    @Override
    public void updateView(Context context, int position, HomeTopImgInfo.Exhibition data) {
        // An image value equal to the literal "default" skips the load, so the view keeps whatever
        // it already shows. A null value is not equal to that literal and still goes to Glide.
        if (!"default".equals(data.getServiceImg())) {
            Glide.with(context).load(data.getServiceImg()).into(mIvContent);
        }
    }
}
