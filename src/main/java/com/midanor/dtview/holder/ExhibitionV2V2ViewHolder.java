/*
 * Binds up to four service entries from a data bean's exhibition list into a fixed two-by-two grid
 * of slots. Each slot is a LinearLayout with a name line, an intro line and a background image.
 * Entry 0 goes to upper-left, entry 1 to upper-right, entry 2 to lower-left and entry 3 to
 * lower-right, and entries past index 3 are not shown. On each bind, initData either fills a slot
 * or resets it with clearSlot. Filling means a Glide bitmap as background, a status-based color
 * filter, the texts, and a click handler that opens the entry's URL through OpenUrlUtil. The four
 * Glide targets are kept as fields across binds so a rebind can cancel a slot's earlier load
 * before starting a new one.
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
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;

public class ExhibitionV2V2ViewHolder extends BaseExhibitionViewHolder {

    /**
     * Root row whose height the constructor ties to the screen width.
     */
    private LinearLayout mLlItem;

    private LinearLayout mLlUpperLeft;
    private TextView mTvUpperLeft;
    private TextView mTvUpperLeftIntro;

    private LinearLayout mLlLowerLeft;
    private TextView mTvLowerLeft;
    private TextView mTvLowerLeftIntro;

    private LinearLayout mLlUpperRight;
    private TextView mTvUpperRight;
    private TextView mTvUpperRightIntro;

    private LinearLayout mLlLowerRight;
    private TextView mTvLowerRight;
    private TextView mTvLowerRightIntro;

    /**
     * Holds the last Glide target handed out for each slot. The next bind or clearSlot passes it
     * to Glide.clear, which cancels a load that belongs to an earlier entry instead of letting a
     * late bitmap land on a slot that now shows another service.
     */
    private SimpleTarget<Bitmap> mUpperLeftTarget;
    private SimpleTarget<Bitmap> mUpperRightTarget;
    private SimpleTarget<Bitmap> mLowerLeftTarget;
    private SimpleTarget<Bitmap> mLowerRightTarget;

    public ExhibitionV2V2ViewHolder(View itemView) {
        super(itemView);
        // All views are looked up once here, and initData only writes to these fields afterwards.
        mLlItem = itemView.findViewById(R.id.ll_item);

        mLlUpperLeft = itemView.findViewById(R.id.ll_upperLeft);
        mTvUpperLeft = itemView.findViewById(R.id.tv_upperLeft);
        mTvUpperLeftIntro = itemView.findViewById(R.id.tv_tv_upperLeftIntro);

        mLlLowerLeft = itemView.findViewById(R.id.ll_lowerLeft);
        mTvLowerLeft = itemView.findViewById(R.id.tv_lowerLeft);
        mTvLowerLeftIntro = itemView.findViewById(R.id.tv_lowerLeftIntro);

        mLlUpperRight = itemView.findViewById(R.id.ll_upperRight);
        mTvUpperRight = itemView.findViewById(R.id.tv_upperRight);
        mTvUpperRightIntro = itemView.findViewById(R.id.tv_upperRightIntro);

        mLlLowerRight = itemView.findViewById(R.id.ll_lowerRight);
        mTvLowerRight = itemView.findViewById(R.id.tv_lowerRight);
        mTvLowerRightIntro = itemView.findViewById(R.id.tv_lowerRightIntro);

        // Fixes the row at full screen width and 40% of that as height, truncated to int. On a
        // 1080 px wide screen, for example, the row is 1080 by 432 px.
        mLlItem.setLayoutParams(new LinearLayout.LayoutParams(Tools.getScreenWidth(), (int) (Tools.getScreenWidth() * 0.4)));
    }

    @Override
    public void initData(final ServiceInfo.DataBean dataBean, final Context context) {
        // Superclass binding runs first, and the slot logic below then depends only on the
        // exhibition list.
        super.initData(dataBean, context);
        // A null list clears every slot and returns.
        if (dataBean.getExhibitionService() == null) {
            clearSlot(mUpperLeftTarget, mLlUpperLeft, mTvUpperLeft, mTvUpperLeftIntro);
            clearSlot(mUpperRightTarget, mLlUpperRight, mTvUpperRight, mTvUpperRightIntro);
            clearSlot(mLowerLeftTarget, mLlLowerLeft, mTvLowerLeft, mTvLowerLeftIntro);
            clearSlot(mLowerRightTarget, mLlLowerRight, mTvLowerRight, mTvLowerRightIntro);
            return;
        }
        // Slot N is filled only when the list has more than N entries. With three entries, for
        // example, the first three slots are filled and the lower-right slot goes to clearSlot.
        if (dataBean.getExhibitionService().size() > 0) {
            // The previous upper-left request is cancelled before a new one starts, so its
            // callback can no longer set a stale background on this slot.
            Glide.with(App.sInstance).clear(mUpperLeftTarget);
            // Glide's into returns the same SimpleTarget that was passed in, and that target is
            // stored for the next clear.
            mUpperLeftTarget = Glide.with(App.sInstance)
                    .asBitmap()
                    .load(dataBean.getExhibitionService().get(0).getServiceImg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The bitmap becomes the whole slot layout's background. Only after
                            // that is the entry's status handed to ColorFilterUtil for that
                            // layout.
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                            mLlUpperLeft.setBackgroundDrawable(bitmapDrawable);
                            // The status is read from dataBean when the bitmap arrives, not when
                            // the request was started.
                            ColorFilterUtil.setViewColorFilter(mLlUpperLeft, dataBean.getExhibitionService().get(0).getStatus());
                        }
                    });
            // Texts are set right away, while the image arrives later through the target above.
            mTvUpperLeft.setText(dataBean.getExhibitionService().get(0).getServiceName());
            mTvUpperLeftIntro.setText(dataBean.getExhibitionService().get(0).getIntro());
            // A fresh listener is attached on each bind and replaces the one from any earlier
            // bind.
            mLlUpperLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every field is read through the captured dataBean at tap time, so the click
                    // uses whatever entry 0 holds when it is tapped.
                    int level = dataBean.getExhibitionService().get(0).getLevel();
                    String url = dataBean.getExhibitionService().get(0).getUrl();
                    int status = dataBean.getExhibitionService().get(0).getStatus();
                    int type = dataBean.getExhibitionService().get(0).getType();
                    int serviceId = dataBean.getExhibitionService().get(0).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(0).getServiceImg();
                    String operateCode = dataBean.getExhibitionService().get(0).getOperateCode();
                    // OpenUrlUtil.mTitle and mName are static and shared by every holder. Both get
                    // the service name just before openUrl, and any later click anywhere
                    // overwrites them.
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(0).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(0).getServiceName();
                    // The arguments go in the order url, level, type, status, serviceId,
                    // serviceImg, operateCode, which differs from the order the locals were read
                    // in, so keep the positions straight when editing this call.
                    OpenUrlUtil.openUrl(context, url, level, type, status, serviceId, serviceImg, operateCode);
                }
            });
        } else {
            // Calling setOnClickListener in the filled branch makes the view clickable again, so
            // the flag clearSlot turns off stays off only while the slot is empty.
            clearSlot(mUpperLeftTarget, mLlUpperLeft, mTvUpperLeft, mTvUpperLeftIntro);
        }

        // Uses the same steps as the upper-left slot, with entry 1 feeding the upper-right slot.
        if (dataBean.getExhibitionService().size() > 1) {
            Glide.with(App.sInstance).clear(mUpperRightTarget);
            mUpperRightTarget = Glide.with(App.sInstance)
                    .asBitmap()
                    .load(dataBean.getExhibitionService().get(1).getServiceImg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                            mLlUpperRight.setBackgroundDrawable(bitmapDrawable);
                            ColorFilterUtil.setViewColorFilter(mLlUpperRight, dataBean.getExhibitionService().get(1).getStatus());
                        }
                    });
            mTvUpperRight.setText(dataBean.getExhibitionService().get(1).getServiceName());
            mTvUpperRightIntro.setText(dataBean.getExhibitionService().get(1).getIntro());
            // This listener also reads entry 1 at tap time rather than at bind time.
            mLlUpperRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // Passing the upper-right target to clearSlot cancels any load still pending from an
            // earlier bind of this slot.
            clearSlot(mUpperRightTarget, mLlUpperRight, mTvUpperRight, mTvUpperRightIntro);
        }

        // Entry 2 feeds the lower-left slot with the same steps.
        if (dataBean.getExhibitionService().size() > 2) {
            Glide.with(App.sInstance).clear(mLowerLeftTarget);
            mLowerLeftTarget = Glide.with(App.sInstance)
                    .asBitmap()
                    .load(dataBean.getExhibitionService().get(2).getServiceImg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                            mLlLowerLeft.setBackgroundDrawable(bitmapDrawable);
                            ColorFilterUtil.setViewColorFilter(mLlLowerLeft, dataBean.getExhibitionService().get(2).getStatus());
                        }
                    });
            mTvLowerLeft.setText(dataBean.getExhibitionService().get(2).getServiceName());
            mTvLowerLeftIntro.setText(dataBean.getExhibitionService().get(2).getIntro());
            mLlLowerLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            clearSlot(mLowerLeftTarget, mLlLowerLeft, mTvLowerLeft, mTvLowerLeftIntro);
        }

        // Entry 3 feeds the lower-right slot, so this slot fills only when the list holds at least
        // four entries. Any entries after index 3 never reach the screen.
        if (dataBean.getExhibitionService().size() > 3) {
            Glide.with(App.sInstance).clear(mLowerRightTarget);
            mLowerRightTarget = Glide.with(App.sInstance)
                    .asBitmap()
                    .load(dataBean.getExhibitionService().get(3).getServiceImg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                            mLlLowerRight.setBackgroundDrawable(bitmapDrawable);
                            ColorFilterUtil.setViewColorFilter(mLlLowerRight, dataBean.getExhibitionService().get(3).getStatus());
                        }
                    });
            mTvLowerRight.setText(dataBean.getExhibitionService().get(3).getServiceName());
            mTvLowerRightIntro.setText(dataBean.getExhibitionService().get(3).getIntro());
            mLlLowerRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int level = dataBean.getExhibitionService().get(3).getLevel();
                    String url = dataBean.getExhibitionService().get(3).getUrl();
                    int status = dataBean.getExhibitionService().get(3).getStatus();
                    int type = dataBean.getExhibitionService().get(3).getType();
                    int serviceId = dataBean.getExhibitionService().get(3).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(3).getServiceImg();
                    String operateCode = dataBean.getExhibitionService().get(3).getOperateCode();
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(3).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(3).getServiceName();
                    OpenUrlUtil.openUrl(context, url, level, type, status, serviceId, serviceImg, operateCode);
                }
            });
        } else {
            clearSlot(mLowerRightTarget, mLlLowerRight, mTvLowerRight, mTvLowerRightIntro);
        }


    }

    /**
     * Resets one slot. Glide.clear cancels any load still bound to the target, the background
     * drawable is removed, clicks are turned off and both texts become empty strings. The field
     * holding the target keeps its reference, so the next bind of this slot clears that same
     * target again before loading.
     */
    private void clearSlot(SimpleTarget<Bitmap> target, LinearLayout slot, TextView name, TextView intro) {
        Glide.with(App.sInstance).clear(target);
        slot.setBackgroundDrawable(null);
        slot.setClickable(false);
        name.setText("");
        intro.setText("");
    }
}
