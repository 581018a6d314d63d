/*
 * Banner page holder for a gallery-style banner whose image can be inset by side margins chosen
 * through setHasMargin. updateView applies the margins, loads the image with Glide and sets a
 * click handler. A tap either opens an exhibition screen for URL type 6 or opens the banner's URL,
 * and both paths first send a history record to the remote repository. createView must run before
 * updateView because it sets the image view and the context that the click uses.
 */
package com.midanor.dtview.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.BannerInfo;
import com.midanor.dtdataengine.body.RecordHistoryBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtuniversalbanner.holder.BannerHolder;
import com.midanor.dtview.R;

public class HeaderGalleryBannerItemViewHolder implements BannerHolder<BannerInfo.DataBean> {

    private ImageView ivBanner;
    private Context mContext;
    /**
     * Read on every updateView, so setHasMargin only affects pages bound after it is called.
     */
    private boolean mHasMargin;

    @Override
    public View createView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dtview_header_gallery_banner_item, null);
        ivBanner = view.findViewById(R.id.iv_banner);
        return view;
    }

    @Override
    public void updateView(Context context, int position, final BannerInfo.DataBean data) {
        // The cast requires the image view's parent in the item layout to be a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivBanner.getLayoutParams();
        // With the flag set, each side gets 16 dp converted to pixels. Otherwise both margins are
        // zeroed, so a page reused after a margin bind loses its inset.
        if (mHasMargin) {
            layoutParams.leftMargin = Tools.dp2px(16);
            layoutParams.rightMargin = Tools.dp2px(16);
        } else {
            layoutParams.leftMargin = Tools.dp2px(0);
            layoutParams.rightMargin = Tools.dp2px(0);
        }

        ivBanner.setLayoutParams(layoutParams);
        Glide.with(context).load(data.getImgUrl()).into(ivBanner);
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClick: 点击banner");
                // URL type 6 records history through createSpecialRecord with an empty URL string.
                // It then starts an activity through the implicit action string, passing the
                // banner URL as the exhibitionId extra. It returns before the empty-URL check, so
                // it runs even when the URL is empty.
                if (data.getUrlType() == 6) {
                    Log.e("TAG", "onClick: 专区");
                    String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                    recordHistory(RecordHistoryBody.createSpecialRecord(data.getContentTitle(), "", cityCode, String.valueOf(data.getId())));
                    Intent intent = new Intent("com.midaNor.qdGovernment.ExhibitionActivity_dtView.action.ENTER");
                    Bundle bundle = new Bundle();
                    bundle.putString("exhibitionId", data.getUrl());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    return;
                }
                // Any other type with an empty URL does nothing, not even a history record.
                if (Tools.isEmpty(data.getUrl())) {
                    return;
                }
                String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                recordHistory(RecordHistoryBody.createBannerRecord(data.getContentTitle(), data.getUrl(), cityCode, ""));
                OpenUrlUtil.mName = data.getContentTitle();
                OpenUrlUtil.mTitle = data.getContentTitle();
                // The static name and title are set just before the call, and openBannerUrl also
                // receives the banner's level.
                OpenUrlUtil.openBannerUrl(mContext, data.getUrl(), data.getLevel());
            }
        });

    }

    /**
     * The success callback is empty and a failure only logs the error detail, so nothing in the
     * tap depends on the outcome of the upload.
     */
    private static void recordHistory(RecordHistoryBody body) {
        DataRepository.sRemoteBusinessDataRepository.recordHistory(SharedPreferencesUtil.getToken(), body,
                new IRequestCallback<BaseResp>() {
                    @Override
                    public void onFetchSuccess(BaseResp object) {

                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Log.d("_app", "上传失败" + errorMessage.getErrorDetail());
                    }
                });
    }

    public void setHasMargin(boolean hasMargin) {
        mHasMargin = hasMargin;
    }


}
