/*
 * Binds an exhibition row of three service tiles, left, upper right and lower right, inside a
 * block as wide as the screen and 0.4 of that width high. Each initData call first cancels the
 * image loads kept from the previous bind, then fills the tiles from list items 0, 1 and 2 in that
 * order and blanks any tile whose item is absent. A filled tile gets its item's image as a
 * Glide-loaded background with a colour filter chosen from the item's status, its name and intro
 * texts, and a click handler that opens the item's URL through OpenUrlUtil.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;

public class ExhibitionV1V2ViewHolder extends BaseExhibitionViewHolder {

    private LinearLayout mLlItem;
    private LinearLayout mLlLeft;
    private TextView mTvLeft;
    private TextView mTvLeftIntro;
    private LinearLayout mLlUpperRight;
    private TextView mTvUpperRight;
    private TextView mTvUpperRightIntro;
    private LinearLayout mLlLowerRight;
    private TextView mTvLowerRight;
    private TextView mTvLowerRightIntro;
    /**
     * These three targets hold the loads started by the last bind so the next bind can cancel
     * them; each stays unassigned until its tile has been filled at least once.
     */
    private SimpleTarget<Bitmap> mLeftTarget;
    private SimpleTarget<Bitmap> mUpperRightTarget;
    private SimpleTarget<Bitmap> mLowerRightTarget;


    public ExhibitionV1V2ViewHolder(View itemView) {
        super(itemView);
        mLlItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        mLlLeft = (LinearLayout) itemView.findViewById(R.id.ll_left);
        mTvLeft = (TextView) itemView.findViewById(R.id.tv_left);
        mTvLeftIntro = (TextView) itemView.findViewById(R.id.tv_leftIntro);
        mLlUpperRight = (LinearLayout) itemView.findViewById(R.id.ll_upperRight);
        mTvUpperRight = (TextView) itemView.findViewById(R.id.tv_upperRight);
        mTvUpperRightIntro = (TextView) itemView.findViewById(R.id.tv_upperRightIntro);
        mLlLowerRight = (LinearLayout) itemView.findViewById(R.id.ll_lowerRight);
        mTvLowerRight = (TextView) itemView.findViewById(R.id.tv_lowerRight);
        mTvLowerRightIntro = (TextView) itemView.findViewById(R.id.tv_lowerRightIntro);

        // The height follows the screen width and is cut to an int: a width of 1080 px gives 1080
        // * 0.4 = 432 px.
        mLlItem.setLayoutParams(new LinearLayout.LayoutParams(Tools.getScreenWidth(), (int) (Tools.getScreenWidth() * 0.4)));
    }

    /**
     * Items beyond index 2 are ignored, and each anonymous callback captures dataBean and context,
     * so it reads the list as it stands when the image arrives or the tile is clicked, not as it
     * was at bind time.
     */
    @Override
    public void initData(final ServiceInfo.DataBean dataBean, final Context context) {
        // Base binding runs first, even when the list is null and the tiles are then cleared.
        super.initData(dataBean, context);
        // Cancelling the old loads keeps a late bitmap from a previous row from landing on this
        // recycled view after the new data is bound.
        Glide.with(context).clear(mLeftTarget);
        Glide.with(context).clear(mUpperRightTarget);
        Glide.with(context).clear(mLowerRightTarget);
        // A null list blanks all three tiles; setClickable(false) stops touches from reaching any
        // listener an earlier bind left on a tile.
        if (dataBean.getExhibitionService() == null) {
            mLlLeft.setBackgroundDrawable(null);
            mLlLeft.setClickable(false);
            mTvLeft.setText("");
            mTvLeftIntro.setText("");
            mLlUpperRight.setBackgroundDrawable(null);
            mLlUpperRight.setClickable(false);
            mTvUpperRight.setText("");
            mTvUpperRightIntro.setText("");
            mLlLowerRight.setBackgroundDrawable(null);
            mLlLowerRight.setClickable(false);
            mTvLowerRight.setText("");
            mTvLowerRightIntro.setText("");
            return;
        }
        // Tile filling depends only on list size: a list of 2 fills the left and upper-right tiles
        // and blanks the lower right; an empty list blanks all three.
        if (dataBean.getExhibitionService().size() > 0) {
            // The returned target is stored so the next bind can clear it before this load
            // finishes.
            mLeftTarget = Glide.with(context).asBitmap().load(dataBean.getExhibitionService().get(0).getServiceImg()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapDrawable drawable = new BitmapDrawable(resource);
                    mLlLeft.setBackgroundDrawable(drawable);
                    // The filter is applied after the background is set, using the status of the
                    // item at index 0 read when the bitmap arrives.
                    ColorFilterUtil.setViewColorFilter(mLlLeft, dataBean.getExhibitionService().get(0).getStatus());
                }
            });
            mTvLeft.setText(dataBean.getExhibitionService().get(0).getServiceName());
            mTvLeftIntro.setText(dataBean.getExhibitionService().get(0).getIntro());
            // Setting a listener makes the tile clickable again, undoing setClickable(false) from
            // an earlier blank bind.
            mLlLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every field is read again at click time from the same list index, so the
                    // values come from the current list, not from a copy taken at bind time.
                    int level = dataBean.getExhibitionService().get(0).getLevel();
                    String url = dataBean.getExhibitionService().get(0).getUrl();
                    int status = dataBean.getExhibitionService().get(0).getStatus();
                    int type = dataBean.getExhibitionService().get(0).getType();
                    int serviceId = dataBean.getExhibitionService().get(0).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(0).getServiceImg();
                    String operateCode = dataBean.getExhibitionService().get(0).getOperateCode();
                    // The static title and name must be assigned before openUrl is called; both
                    // take the service name.
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(0).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(0).getServiceName();
                    // openUrl takes type before status, while the locals above are declared with
                    // status first.
                    OpenUrlUtil.openUrl(context, url, level, type, status, serviceId, serviceImg, operateCode);
                }
            });
        } else {
            // Reached only for an empty, non-null list; the tile is blanked just as in the null
            // case.
            mLlLeft.setBackgroundDrawable(null);
            mLlLeft.setClickable(false);
            mTvLeft.setText("");
            mTvLeftIntro.setText("");
        }
        // The upper-right tile needs at least two items and follows the same load, text and click
        // steps with index 1.
        if (dataBean.getExhibitionService().size() > 1) {
            mUpperRightTarget = Glide.with(context).asBitmap().load(dataBean.getExhibitionService().get(1).getServiceImg()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapDrawable drawable = new BitmapDrawable(resource);
                    mLlUpperRight.setBackgroundDrawable(drawable);
                    ColorFilterUtil.setViewColorFilter(mLlUpperRight, dataBean.getExhibitionService().get(1).getStatus());
                }
            });
            mTvUpperRight.setText(dataBean.getExhibitionService().get(1).getServiceName());
            mTvUpperRightIntro.setText(dataBean.getExhibitionService().get(1).getIntro());
            mLlUpperRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int level = dataBean.getExhibitionService().get(1).getLevel();
                    String url = dataBean.getExhibitionService().get(1).getUrl();
                    int status = dataBean.getExhibitionService().get(1).getStatus();
                    int type = dataBean.getExhibitionService().get(1).getType();
                    int serviceId = dataBean.getExhibitionService().get(1).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(1).getServiceImg();
                    String operateCode = dataBean.getExhibitionService().get(1).getOperateCode();
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(1).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(1).getServiceName();
                    OpenUrlUtil.openUrl(context, url, level, type, status, serviceId, serviceImg, operateCode);
                }
            });
        } else {
            // With fewer than two items, the upper-right tile is blanked and left unclickable.
            mLlUpperRight.setBackgroundDrawable(null);
            mLlUpperRight.setClickable(false);
            mTvUpperRight.setText("");
            mTvUpperRightIntro.setText("");
        }
        // The lower-right tile needs at least three items and uses index 2.
        if (dataBean.getExhibitionService().size() > 2) {
            mLowerRightTarget = Glide.with(context).asBitmap().load(dataBean.getExhibitionService().get(2).getServiceImg()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapDrawable drawable = new BitmapDrawable(resource);
                    mLlLowerRight.setBackgroundDrawable(drawable);
                    ColorFilterUtil.setViewColorFilter(mLlLowerRight, dataBean.getExhibitionService().get(2).getStatus());
                }
            });
            // A null name leaves whatever text this view already shows, so a recycled tile can
            // keep its previous row's name; the intro below has no such guard.
            if (dataBean.getExhibitionService().get(2).getServiceName() != null) {
                mTvLowerRight.setText(dataBean.getExhibitionService().get(2).getServiceName());
            }
            mTvLowerRightIntro.setText(dataBean.getExhibitionService().get(2).getIntro());
            mLlLowerRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int level = dataBean.getExhibitionService().get(2).getLevel();
                    String url = dataBean.getExhibitionService().get(2).getUrl();
                    int status = dataBean.getExhibitionService().get(2).getStatus();
                    int type = dataBean.getExhibitionService().get(2).getType();
                    int serviceId = dataBean.getExhibitionService().get(2).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(2).getServiceImg();
                    String operateCode = dataBean.getExhibitionService().get(2).getOperateCode();
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(2).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(2).getServiceName();
                    OpenUrlUtil.openUrl(context, url, level, type, status, serviceId, serviceImg, operateCode);
                }
            });
        } else {
            // With fewer than three items, the lower-right tile is blanked and made unclickable.
            mLlLowerRight.setBackgroundDrawable(null);
            mLlLowerRight.setClickable(false);
            mTvLowerRight.setText("");
            mTvLowerRightIntro.setText("");
        }
    }
}
