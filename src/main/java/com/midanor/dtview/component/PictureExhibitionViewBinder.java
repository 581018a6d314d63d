/*
 * Shows the first exhibition service of a data bean as a full-width picture 80 dp high; tapping it
 * opens that service through OpenUrlUtil. The ImageView is built in code rather than inflated. The
 * Context given to the constructor creates it and also drives every Glide load. Rows are recycled,
 * so each bind either sets both image and click for the first service or clears both.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceInfo;

import me.drakeet.multitype.ItemViewBinder;

public class PictureExhibitionViewBinder extends ItemViewBinder<ServiceInfo.DataBean, PictureExhibitionViewBinder.PictureExhibitionViewHolder> {

    private Context mContext;

    /**
     * This Context creates every ImageView and starts every Glide request, so image loads follow
     * its lifecycle.
     */
    public PictureExhibitionViewBinder(Context context) {
        mContext = context;
    }

    @Override
    protected PictureExhibitionViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {

        ImageView imageView = new ImageView(mContext);
        // Width fills the parent; the 80 dp height and 16 dp top margin are converted to pixels by
        // Tools.dp2px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dp2px(80));
        layoutParams.setMargins(0,Tools.dp2px(16),0,0);
        imageView.setLayoutParams(layoutParams);
        // FIT_XY stretches the image to fill the whole box, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return new PictureExhibitionViewHolder(imageView);
    }

    @Override
    protected void onBindViewHolder(PictureExhibitionViewHolder holder, ServiceInfo.DataBean item) {
        // With no exhibition service, any image, pending load and listener left by an earlier
        // item are cleared before the method returns.
        if (item.getExhibitionService() == null || item.getExhibitionService().isEmpty()) {
            Glide.with(mContext).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.imageView.setOnClickListener(null);
            return;
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service fields are read when tapped, not when bound, so they come from the
                // item's service list as it is at tap time.
                int level = item.getExhibitionService().get(0).getLevel();
                String url = item.getExhibitionService().get(0).getUrl();
                int status = item.getExhibitionService().get(0).getStatus();
                int type = item.getExhibitionService().get(0).getType();
                int serviceId = item.getExhibitionService().get(0).getServiceId();
                String serviceImg = item.getExhibitionService().get(0).getServiceImg();
                String operateCode = item.getExhibitionService().get(0).getOperateCode();
                // The title is passed through a static field, so it must be set before openUrl
                // runs; each tap overwrites the previous title.
                OpenUrlUtil.mTitle = item.getExhibitionService().get(0).getServiceName();

                OpenUrlUtil.openUrl(mContext, url, level, type, status, serviceId, serviceImg,operateCode);
            }
        });

        Glide.with(mContext)
                .load(item.getExhibitionService().get(0).getServiceImg())
                .into(holder.imageView);

    }

    /**
     * Wraps the row view, which is itself the ImageView created in onCreateViewHolder, hence the
     * cast.
     */
    class PictureExhibitionViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        PictureExhibitionViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }

}
