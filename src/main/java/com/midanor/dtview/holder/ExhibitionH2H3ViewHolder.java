/*
 * Binds up to five exhibition services into a fixed layout of two upper slots and three lower
 * slots, mapping list indices 0 to 4 to H2 left, H2 right, H3 left, H3 center and H3 right in that
 * order. The constructor caches each slot's container and its two text views. For each index the
 * list holds, initData starts a Glide bitmap load into the container background, attaches a click
 * handler that opens the service's URL, and sets the name and intro; any slot past the list's end
 * is cleared. mBoundBean is shared between initData and the asynchronous image callbacks, so a
 * callback left over from an earlier bind does nothing.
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
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.R;

public class ExhibitionH2H3ViewHolder extends BaseExhibitionViewHolder {

    /**
     * Each slot is a container whose background shows the service image, plus a name and an intro
     * text view; the H2 pair takes list indices 0 and 1.
     */
    private LinearLayout mLlH2Left;
    private TextView mTvH2LeftName;
    private TextView mTvH2LeftIntro;

    private LinearLayout mLlH2Right;
    private TextView mTvH2RightName;
    private TextView mTvH2RightIntro;

    /**
     * The H3 trio takes list indices 2, 3 and 4, so it fills only when the list has at least three
     * items.
     */
    private LinearLayout mLlH3Left;
    private TextView mTvH3LeftName;
    private TextView mTvH3LeftIntro;

    private LinearLayout mLlH3Center;
    private TextView mTvH3CenterName;
    private TextView mTvH3CenterIntro;

    private LinearLayout mLlH3Right;
    private TextView mTvH3RightName;
    private TextView mTvH3RightIntro;

    /**
     * Holds the bean from the most recent initData call. Image callbacks compare their captured
     * bean with it by reference, so two distinct bean objects with equal contents still count as
     * different.
     */
    private ServiceInfo.DataBean mBoundBean;

    public ExhibitionH2H3ViewHolder(View itemView) {
        super(itemView);
        // The views are looked up once per holder here, so every later bind only touches cached
        // references.
        mLlH2Left = itemView.findViewById(R.id.ll_h2_left);
        mTvH2LeftName = itemView.findViewById(R.id.tv_h2_left);
        mTvH2LeftIntro = itemView.findViewById(R.id.tv_h2_left_intro);

        mLlH2Right = itemView.findViewById(R.id.ll_h2_right);
        mTvH2RightName = itemView.findViewById(R.id.tv_h2_right);
        mTvH2RightIntro = itemView.findViewById(R.id.tv_h2_right_intro);


        mLlH3Left = itemView.findViewById(R.id.ll_h3_left);
        mTvH3LeftName = itemView.findViewById(R.id.tv_h3_left);
        mTvH3LeftIntro = itemView.findViewById(R.id.tv_h3_left_intro);

        mLlH3Center = itemView.findViewById(R.id.ll_h3_center);
        mTvH3CenterName = itemView.findViewById(R.id.tv_h3_center);
        mTvH3CenterIntro = itemView.findViewById(R.id.tv_h3_center_intro);

        mLlH3Right = itemView.findViewById(R.id.ll_h3_right);
        mTvH3RightName = itemView.findViewById(R.id.tv_h3_right);
        mTvH3RightIntro = itemView.findViewById(R.id.tv_h3_right_intro);
    }

    /**
     * Returns one slot to its empty look: no background image, no taps, and blank name and intro.
     * Used both by the null-list branch and by each slot's else branch.
     */
    private void clearSlot(LinearLayout ll, TextView name, TextView intro) {
        ll.setBackgroundDrawable(null);
        ll.setClickable(false);
        name.setText("");
        intro.setText("");
    }

    @Override
    public void initData(final ServiceInfo.DataBean dataBean, final Context context) {
        // The base class sees the bean first. mBoundBean is assigned before any Glide load starts,
        // so every callback created below compares against this bind's bean.
        super.initData(dataBean, context);
        mBoundBean = dataBean;

        // A null list clears all five slots and returns. An empty list falls through instead and
        // clears all five slots.
        if (dataBean.getExhibitionService() == null) {
            clearSlot(mLlH2Left, mTvH2LeftName, mTvH2LeftIntro);
            clearSlot(mLlH2Right, mTvH2RightName, mTvH2RightIntro);
            clearSlot(mLlH3Left, mTvH3LeftName, mTvH3LeftIntro);
            clearSlot(mLlH3Center, mTvH3CenterName, mTvH3CenterIntro);
            clearSlot(mLlH3Right, mTvH3RightName, mTvH3RightIntro);
            return;
        }

        /**
         * H2 Left
         */
        if (dataBean.getExhibitionService().size() > 0) {
            // Loading through the application-wide Glide instance into a SimpleTarget ties the
            // request to neither this view nor a screen. Nothing here cancels it when the holder
            // is rebound, so the bitmap can arrive after a later bind.
            Glide.with(App.sInstance).asBitmap().load(dataBean.getExhibitionService().get(0).getServiceImg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Drops the bitmap once the holder has been bound to a different bean,
                            // so a slow load cannot paint an old service over the new one. For
                            // example, if the holder binds A and then B, and A's image arrives
                            // last, A's image is ignored.
                            if (mBoundBean != dataBean) {
                                return;
                            }
                            // The bitmap becomes the container background, and then the color
                            // filter is applied from the item's status, which is read from the
                            // list when the bitmap arrives rather than at bind time.
                            BitmapDrawable bd = new BitmapDrawable(resource);
                            mLlH2Left.setBackgroundDrawable(bd);
                            ColorFilterUtil.setViewColorFilter(mLlH2Left, dataBean.getExhibitionService().get(0).getStatus());
                        }
                    });

            // The listener reads index 0 from the bean's list at tap time and captures no values
            // at bind time, so it sees the list as it is when tapped.
            mLlH2Left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int level = dataBean.getExhibitionService().get(0).getLevel();
                    String urllink = dataBean.getExhibitionService().get(0).getUrl();
                    int status = dataBean.getExhibitionService().get(0).getStatus();
                    int type = dataBean.getExhibitionService().get(0).getType();
                    int serviceId = dataBean.getExhibitionService().get(0).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(0).getServiceImg();
                    String operateCode = dataBean.getExhibitionService().get(0).getOperateCode();
                    // Both static fields take the service name and are set just before openUrl, so
                    // at the moment of the call they hold this slot's name, overwriting whatever
                    // an earlier tap left there.
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(0).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(0).getServiceName();
                    OpenUrlUtil.openUrl(context, urllink, level, type, status,
                            serviceId, serviceImg, operateCode);
                }
            });

            // The texts do not wait for the image, so they show at once. On a reused holder the
            // container keeps its previous background until the new bitmap replaces it.
            mTvH2LeftName.setText(dataBean.getExhibitionService().get(0).getServiceName());
            mTvH2LeftIntro.setText(dataBean.getExhibitionService().get(0).getIntro());
        } else {
            // Holders are reused, so an absent slot must clear the background and texts that an
            // earlier, longer list left behind. clearSlot also stops taps from reaching the
            // listener a previous bind attached. setOnClickListener in the filled branch makes
            // the view clickable again.
            clearSlot(mLlH2Left, mTvH2LeftName, mTvH2LeftIntro);
        }

        /**
         * H2 Right
         */
        if (dataBean.getExhibitionService().size() > 1) {
            // Index 1 fills the H2 right slot only when the list holds at least two items. The
            // load, guard, click handler and texts follow the H2 left pattern.
            Glide.with(App.sInstance).asBitmap().load(dataBean.getExhibitionService().get(1).getServiceImg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // This is the same stale-bind guard as above, so a bitmap for index 1
                            // from an earlier bean is dropped.
                            if (mBoundBean != dataBean) {
                                return;
                            }
                            BitmapDrawable bd = new BitmapDrawable(resource);
                            mLlH2Right.setBackgroundDrawable(bd);
                            ColorFilterUtil.setViewColorFilter(mLlH2Right, dataBean.getExhibitionService().get(1).getStatus());
                        }
                    });

            // This listener also reads index 1 from the live list when tapped.
            mLlH2Right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int level = dataBean.getExhibitionService().get(1).getLevel();
                    String urllink = dataBean.getExhibitionService().get(1).getUrl();
                    int status = dataBean.getExhibitionService().get(1).getStatus();
                    int type = dataBean.getExhibitionService().get(1).getType();
                    int serviceId = dataBean.getExhibitionService().get(1).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(1).getServiceImg();
                    String operateCode = dataBean.getExhibitionService().get(1).getOperateCode();
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(1).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(1).getServiceName();
                    OpenUrlUtil.openUrl(context, urllink, level, type, status,
                            serviceId, serviceImg, operateCode);
                }
            });

            mTvH2RightName.setText(dataBean.getExhibitionService().get(1).getServiceName());
            mTvH2RightIntro.setText(dataBean.getExhibitionService().get(1).getIntro());
        } else {
            // A one-item list ends here: H2 left is filled, and this slot and the three H3 slots
            // are cleared.
            clearSlot(mLlH2Right, mTvH2RightName, mTvH2RightIntro);
        }

        /**
         * H3 Left
         */
        if (dataBean.getExhibitionService().size() > 2) {
            // With exactly three items this is the last slot filled, and H3 center and H3 right
            // are cleared below.
            Glide.with(App.sInstance).asBitmap().load(dataBean.getExhibitionService().get(2).getServiceImg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // This applies the same guard to the index 2 bitmap.
                            if (mBoundBean != dataBean) {
                                return;
                            }
                            BitmapDrawable bd = new BitmapDrawable(resource);
                            mLlH3Left.setBackgroundDrawable(bd);
                            ColorFilterUtil.setViewColorFilter(mLlH3Left, dataBean.getExhibitionService().get(2).getStatus());
                        }
                    });

            mLlH3Left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int level = dataBean.getExhibitionService().get(2).getLevel();
                    String urllink = dataBean.getExhibitionService().get(2).getUrl();
                    int status = dataBean.getExhibitionService().get(2).getStatus();
                    int type = dataBean.getExhibitionService().get(2).getType();
                    int serviceId = dataBean.getExhibitionService().get(2).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(2).getServiceImg();
                    String operateCode = dataBean.getExhibitionService().get(2).getOperateCode();
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(2).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(2).getServiceName();
                    OpenUrlUtil.openUrl(context, urllink, level, type, status,
                            serviceId, serviceImg, operateCode);
                }
            });

            mTvH3LeftName.setText(dataBean.getExhibitionService().get(2).getServiceName());
            mTvH3LeftIntro.setText(dataBean.getExhibitionService().get(2).getIntro());
        } else {
            // Reached for lists of two or fewer items, so an earlier, longer bind's H3 left
            // content is wiped.
            clearSlot(mLlH3Left, mTvH3LeftName, mTvH3LeftIntro);
        }

        /**
         * H3 Center
         */
        if (dataBean.getExhibitionService().size() > 3) {
            // Index 3 needs at least four items in the list.
            Glide.with(App.sInstance).asBitmap().load(dataBean.getExhibitionService().get(3).getServiceImg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // This applies the same guard to the index 3 bitmap.
                            if (mBoundBean != dataBean) {
                                return;
                            }
                            BitmapDrawable bd = new BitmapDrawable(resource);
                            mLlH3Center.setBackgroundDrawable(bd);
                            ColorFilterUtil.setViewColorFilter(mLlH3Center, dataBean.getExhibitionService().get(3).getStatus());
                        }
                    });

            mLlH3Center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int level = dataBean.getExhibitionService().get(3).getLevel();
                    String urllink = dataBean.getExhibitionService().get(3).getUrl();
                    int status = dataBean.getExhibitionService().get(3).getStatus();
                    int type = dataBean.getExhibitionService().get(3).getType();
                    int serviceId = dataBean.getExhibitionService().get(3).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(3).getServiceImg();
                    String operateCode = dataBean.getExhibitionService().get(3).getOperateCode();
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(3).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(3).getServiceName();
                    OpenUrlUtil.openUrl(context, urllink, level, type, status,
                            serviceId, serviceImg, operateCode);
                }
            });

            mTvH3CenterName.setText(dataBean.getExhibitionService().get(3).getServiceName());
            mTvH3CenterIntro.setText(dataBean.getExhibitionService().get(3).getIntro());
        } else {
            // Reached for lists of three or fewer items.
            clearSlot(mLlH3Center, mTvH3CenterName, mTvH3CenterIntro);
        }

        /**
         * H3 Right
         */
        if (dataBean.getExhibitionService().size() > 4) {
            // Index 4 is the last one shown. A list of six or more items still fills only these
            // five slots, and the items after index 4 are never read.
            Glide.with(App.sInstance).asBitmap().load(dataBean.getExhibitionService().get(4).getServiceImg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // This applies the same guard to the index 4 bitmap.
                            if (mBoundBean != dataBean) {
                                return;
                            }
                            BitmapDrawable bd = new BitmapDrawable(resource);
                            mLlH3Right.setBackgroundDrawable(bd);
                            ColorFilterUtil.setViewColorFilter(mLlH3Right, dataBean.getExhibitionService().get(4).getStatus());
                        }
                    });

            mLlH3Right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int level = dataBean.getExhibitionService().get(4).getLevel();
                    String urllink = dataBean.getExhibitionService().get(4).getUrl();
                    int status = dataBean.getExhibitionService().get(4).getStatus();
                    int type = dataBean.getExhibitionService().get(4).getType();
                    int serviceId = dataBean.getExhibitionService().get(4).getServiceId();
                    String serviceImg = dataBean.getExhibitionService().get(4).getServiceImg();
                    String operateCode = dataBean.getExhibitionService().get(4).getOperateCode();
                    OpenUrlUtil.mTitle = dataBean.getExhibitionService().get(4).getServiceName();
                    OpenUrlUtil.mName = dataBean.getExhibitionService().get(4).getServiceName();
                    OpenUrlUtil.openUrl(context, urllink, level, type, status,
                            serviceId, serviceImg, operateCode);
                }
            });

            mTvH3RightName.setText(dataBean.getExhibitionService().get(4).getServiceName());
            mTvH3RightIntro.setText(dataBean.getExhibitionService().get(4).getIntro());
        } else {
            // Reached for any list of four or fewer items, including an empty one.
            clearSlot(mLlH3Right, mTvH3RightName, mTvH3RightIntro);
        }
    }
}
