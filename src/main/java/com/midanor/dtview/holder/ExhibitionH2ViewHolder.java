/*
 * Binds one row that shows up to two service tiles side by side: the first two entries of the
 * bean's exhibition service list go to the left and right tiles. For each entry that is present,
 * it starts an asynchronous Glide bitmap load for the tile background, sets the name and intro
 * texts, and installs a click listener that hands the entry's fields to OpenUrlUtil. An entry that
 * is absent blanks its tile. The mBoundBean field is written on every bind so that late image
 * callbacks can tell whether the holder has since been rebound to another bean.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;

public class ExhibitionH2ViewHolder extends BaseExhibitionViewHolder {

    private LinearLayout mLlItem;
    /**
     * Holds the bean from the latest initData call. Image callbacks compare against it by
     * reference, so a bitmap that arrives after the holder was rebound is dropped instead of being
     * painted over the new row's tile.
     */
    private ServiceInfo.DataBean mBoundBean;

    private LinearLayout mLlLeft;
    private TextView mTvLeft;
    private TextView mTvLeftIntro;


    private LinearLayout mLLRight;
    private TextView mTvRight;
    private TextView mTvRightIntro;

    public ExhibitionH2ViewHolder(View itemView) {
        super(itemView);

        mLlItem = itemView.findViewById(R.id.ll_item);

        mLlLeft = itemView.findViewById(R.id.ll_left);
        mTvLeft = itemView.findViewById(R.id.tv_left);
        mTvLeftIntro = itemView.findViewById(R.id.tv_leftIntro);

        mLLRight = itemView.findViewById(R.id.ll_right);
        mTvRight = itemView.findViewById(R.id.tv_right);
        mTvRightIntro = itemView.findViewById(R.id.tv_rightIntro);

        // The row is as wide as the screen width from Tools and 0.4 times as tall, truncated by
        // the int cast. A 1080 px width gives 1080 x 432, and 1081 also gives 1081 x 432 because
        // 432.4 is cut down.
        mLlItem.setLayoutParams(new LinearLayout.LayoutParams(
                Tools.getScreenWidth(), (int)(Tools.getScreenWidth() * 0.4)));
    }

    @Override
    public void initData(ServiceInfo.DataBean dataBean, Context context) {
        super.initData(dataBean, context);
        // This must be set before any load starts below, so each callback started in this bind
        // sees its own bean as current.
        mBoundBean = dataBean;

        // A null list clears both tiles and returns.
        if (dataBean.getExhibitionService() == null) {
            mLlLeft.setBackgroundDrawable(null);
            mLlLeft.setClickable(false);
            mTvLeft.setText("");
            mTvLeftIntro.setText("");
            mLLRight.setBackgroundDrawable(null);
            mLLRight.setClickable(false);
            mTvRight.setText("");
            mTvRightIntro.setText("");
            return;
        }

        if (dataBean.getExhibitionService().size() > 0) {
            // The load runs asynchronously, so onResourceReady may fire after this method returns
            // and even after the holder is rebound, which is why the callback checks identity
            // first.
            Glide.with(App.sInstance).asBitmap().
                    load(dataBean.getExhibitionService().get(0).getServiceImg()).
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (mBoundBean != dataBean) {
                                return;
                            }
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            mLlLeft.setBackgroundDrawable(drawable);

                            // The status is read from the list when the bitmap arrives, not at
                            // bind time, and is handed to ColorFilterUtil only after the new
                            // background is in place.
                            ColorFilterUtil.setViewColorFilter(mLlLeft, dataBean.getExhibitionService().get(0).getStatus());
                        }
                    });

            // The fields are read from the list when the tile is clicked, not when it is bound, so
            // the click acts on whatever entry 0 holds at that moment.
            mLlLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int level = dataBean.getExhibitionService().get(0).getLevel();
                    String url = dataBean.getExhibitionService().get(0).getUrl();
                    int status = dataBean.getExhibitionService().get(0).getStatus();
                    int type = dataBean.getExhibitionService().get(0).getType();
                    int id = dataBean.getExhibitionService().get(0).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(0).getServiceImg();
                    String code = dataBean.getExhibitionService().get(0).getOperateCode();

                    // OpenUrlUtil's static mTitle and mName are shared by every holder and are
                    // assigned just before openUrl is called; both receive the service name.
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(0).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(0).getServiceName();
                    OpenUrlUtil.openUrl(context, url, level,type,status, id, serviceImg,code);
                }
            });

            mTvLeft.setText(dataBean.getExhibitionService().get(0).getServiceName());
            mTvLeftIntro.setText(dataBean.getExhibitionService().get(0).getIntro());
        } else {
            mLlLeft.setBackgroundDrawable(null);
            // setClickable(false) stops a listener left from an earlier bind from firing. A later
            // bind with entries turns clicking back on, because setOnClickListener makes the view
            // clickable.
            mLlLeft.setClickable(false);

            mTvLeft.setText("");
            mTvLeftIntro.setText("");
        }

        // The right tile follows the same steps using entry 1. A list of exactly one entry falls
        // into the else branch and blanks only the right tile.
        if (dataBean.getExhibitionService().size() > 1) {
            Glide.with(App.sInstance).asBitmap().
                    load(dataBean.getExhibitionService().get(1).getServiceImg()).
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (mBoundBean != dataBean) {
                                return;
                            }
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            mLLRight.setBackgroundDrawable(drawable);

                            ColorFilterUtil.setViewColorFilter(mLLRight, dataBean.getExhibitionService().get(1).getStatus());
                        }
                    });

            mLLRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int level = dataBean.getExhibitionService().get(1).getLevel();
                    String url = dataBean.getExhibitionService().get(1).getUrl();
                    int status = dataBean.getExhibitionService().get(1).getStatus();
                    int type = dataBean.getExhibitionService().get(1).getType();
                    int id = dataBean.getExhibitionService().get(1).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(1).getServiceImg();
                    String code = dataBean.getExhibitionService().get(1).getOperateCode();

                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(1).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(1).getServiceName();
                    OpenUrlUtil.openUrl(context, url, level,type,status, id, serviceImg,code);
                }
            });

            mTvRight.setText(dataBean.getExhibitionService().get(1).getServiceName());
            mTvRightIntro.setText(dataBean.getExhibitionService().get(1).getIntro());
        } else {
            mLLRight.setBackgroundDrawable(null);
            mLLRight.setClickable(false);

            mTvRight.setText("");
            mTvRightIntro.setText("");
        }
    }
}
