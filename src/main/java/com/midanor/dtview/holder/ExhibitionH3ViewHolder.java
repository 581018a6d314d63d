/*
 * Binds a row of up to three service tiles (left, centre and right) from entries 0, 1 and 2 of the
 * bean's exhibition service list; entries past the third are not shown. Each present entry gets an
 * asynchronous Glide bitmap load into the tile background, name and intro texts, and a click
 * listener that passes the entry's fields to OpenUrlUtil. Absent entries blank their tile. The
 * three target fields keep the Glide targets from the last bind, and each bind clears them first
 * so that a late bitmap for the previous bean does not reach a tile now showing another entry.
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

public class ExhibitionH3ViewHolder extends BaseExhibitionViewHolder {

    private LinearLayout mLlItem;

    private LinearLayout mLlLeft;
    private TextView mTvLeft;
    private TextView mTvLeftIntro;


    private LinearLayout mLlCenter;
    private TextView mTvCenterName;
    private TextView mTvCenterIntro;


    private LinearLayout mLLRight;
    private TextView mTvRight;
    private TextView mTvRightIntro;

    /**
     * These are the targets returned by into() for the left, centre and right loads. initData
     * clears all three at its start, before any new load is stored here.
     */
    private SimpleTarget<Bitmap> mLeftTarget;
    private SimpleTarget<Bitmap> mCenterTarget;
    private SimpleTarget<Bitmap> mRightTarget;

    public ExhibitionH3ViewHolder(View itemView) {
        super(itemView);
        mLlItem = itemView.findViewById(R.id.ll_item);

        mLlLeft = itemView.findViewById(R.id.ll_left);
        mTvLeft = itemView.findViewById(R.id.tv_left);
        mTvLeftIntro = itemView.findViewById(R.id.tv_leftIntro);

        mLlCenter = itemView.findViewById(R.id.ll_center);
        mTvCenterName = itemView.findViewById(R.id.tv_centerName);
        mTvCenterIntro = itemView.findViewById(R.id.tv_centerIntro);

        mLLRight = itemView.findViewById(R.id.ll_right);
        mTvRight = itemView.findViewById(R.id.tv_right);
        mTvRightIntro = itemView.findViewById(R.id.tv_rightIntro);

        // Uses the same sizing as the two-tile row: the screen width by 0.4 of it, truncated. For
        // example, 720 px wide gives 720 x 288.
        mLlItem.setLayoutParams(new LinearLayout.LayoutParams(
                Tools.getScreenWidth(), (int)(Tools.getScreenWidth() * 0.4)));
    }

    @Override
    public void initData(ServiceInfo.DataBean dataBean, Context context) {
        super.initData(dataBean, context);

        // Clearing cancels the pending loads from the previous bind of this holder. Without it, a
        // slow bitmap for the earlier bean could land on a tile after new data was bound, because
        // these callbacks do not check which bean is current. This runs before the null check, so
        // even a null list stops old loads.
        Glide.with(App.sInstance).clear(mLeftTarget);
        Glide.with(App.sInstance).clear(mCenterTarget);
        Glide.with(App.sInstance).clear(mRightTarget);

        // A null list clears all three tiles and returns.
        if (dataBean.getExhibitionService() == null) {
            mLlLeft.setBackgroundDrawable(null);
            // setClickable(false) keeps a listener from an earlier bind from firing. Binding
            // entries again re-enables clicks, because setOnClickListener makes the view
            // clickable.
            mLlLeft.setClickable(false);
            mTvLeft.setText("");
            mTvLeftIntro.setText("");
            mLlCenter.setBackgroundDrawable(null);
            mLlCenter.setClickable(false);
            mTvCenterName.setText("");
            mTvCenterIntro.setText("");
            mLLRight.setBackgroundDrawable(null);
            mLLRight.setClickable(false);
            mTvRight.setText("");
            mTvRightIntro.setText("");
            return;
        }

        // Entry 0 fills the left tile. The target returned by into() is stored so that the next
        // bind can cancel this load.
        if (dataBean.getExhibitionService().size() > 0) {
            mLeftTarget = Glide.with(App.sInstance).asBitmap().
                    load(dataBean.getExhibitionService().get(0).getServiceImg()).
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            mLlLeft.setBackgroundDrawable(drawable);

                            // The status is read from the list when the bitmap arrives and is
                            // passed to ColorFilterUtil for this tile only after the new
                            // background is set.
                            ColorFilterUtil.setViewColorFilter(mLlLeft, dataBean.getExhibitionService().get(0).getStatus());
                        }
                    });

            mLlLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are read at click time, so the click acts on whatever entry 0 holds
                    // at that moment.
                    int level = dataBean.getExhibitionService().get(0).getLevel();
                    String url = dataBean.getExhibitionService().get(0).getUrl();
                    int status = dataBean.getExhibitionService().get(0).getStatus();
                    int type = dataBean.getExhibitionService().get(0).getType();
                    int id = dataBean.getExhibitionService().get(0).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(0).getServiceImg();
                    String code = dataBean.getExhibitionService().get(0).getOperateCode();

                    // These static fields on OpenUrlUtil are shared by all holders and are
                    // assigned just before openUrl; both take the service name.
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(0).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(0).getServiceName();
                    OpenUrlUtil.openUrl(context, url, level,type,status, id, serviceImg,code);
                }
            });

            mTvLeft.setText(dataBean.getExhibitionService().get(0).getServiceName());
            mTvLeftIntro.setText(dataBean.getExhibitionService().get(0).getIntro());
        } else {
            mLlLeft.setBackgroundDrawable(null);
            mLlLeft.setClickable(false);

            mTvLeft.setText("");
            mTvLeftIntro.setText("");
        }

        // Entry 1 goes to the centre tile. A list of one entry skips this branch and blanks both
        // the centre and right tiles.
        if (dataBean.getExhibitionService().size() > 1) {
            mCenterTarget = Glide.with(App.sInstance).asBitmap().
                    load(dataBean.getExhibitionService().get(1).getServiceImg()).
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            mLlCenter.setBackgroundDrawable(drawable);

                            ColorFilterUtil.setViewColorFilter(mLlCenter, dataBean.getExhibitionService().get(1).getStatus());
                        }
                    });

            mLlCenter.setOnClickListener(new View.OnClickListener() {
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

            mTvCenterName.setText(dataBean.getExhibitionService().get(1).getServiceName());
            mTvCenterIntro.setText(dataBean.getExhibitionService().get(1).getIntro());
        } else {
            mLlCenter.setBackgroundDrawable(null);
            mLlCenter.setClickable(false);

            mTvCenterName.setText("");
            mTvCenterIntro.setText("");
        }

        // Entry 2 fills the right tile, so with exactly two entries only this tile is blanked. For
        // example, a list of five entries shows entries 0 to 2 and ignores entries 3 and 4.
        if (dataBean.getExhibitionService().size() > 2) {
            mRightTarget = Glide.with(App.sInstance).asBitmap().
                    load(dataBean.getExhibitionService().get(2).getServiceImg()).
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            mLLRight.setBackgroundDrawable(drawable);
                            ColorFilterUtil.setViewColorFilter(mLLRight, dataBean.getExhibitionService().get(2).getStatus());
                        }
                    });
            mLLRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int level = dataBean.getExhibitionService().get(2).getLevel();
                    String url = dataBean.getExhibitionService().get(2).getUrl();
                    int status = dataBean.getExhibitionService().get(2).getStatus();
                    int type = dataBean.getExhibitionService().get(2).getType();
                    int id = dataBean.getExhibitionService().get(2).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(2).getServiceImg();
                    String code = dataBean.getExhibitionService().get(2).getOperateCode();

                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(2).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(2).getServiceName();
                    OpenUrlUtil.openUrl(context, url, level,type,status, id, serviceImg,code);
                }
            });

            mTvRight.setText(dataBean.getExhibitionService().get(2).getServiceName());
            mTvRightIntro.setText(dataBean.getExhibitionService().get(2).getIntro());
        } else {
            mLLRight.setBackgroundDrawable(null);
            mLLRight.setClickable(false);

            mTvRight.setText("");
            mTvRightIntro.setText("");
        }
    }
}
