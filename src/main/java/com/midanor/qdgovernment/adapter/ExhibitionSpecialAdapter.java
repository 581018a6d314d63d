/*
 * Shows up to four exhibition category entries as image tiles; a tap records a visit and then
 * opens the entry either as a web page or in ExhibitionActivity. An H5 status of "1" routes to the
 * entry's H5 URL through OpenUrlUtil together with a reading-points request. Any other status
 * starts ExhibitionActivity with the exhibition id. Images load through one Glide request manager
 * created in the constructor, and history uploads use the stored token and city code without
 * affecting navigation.
 */
package com.midanor.qdgovernment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.midanor.dtbase.utils.IntegralUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.ExhibitionCategoryInfo;
import com.midanor.dtdataengine.body.RecordHistoryBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.ExhibitionActivity;

import java.util.List;

/**
 * Describe 首页专区服务adapter
 */
public class ExhibitionSpecialAdapter extends RecyclerView.Adapter<ExhibitionSpecialAdapter.ViewHolder> {
    private Context mContext;
    private List<ExhibitionCategoryInfo.DataBean.ExhibitionInfoByCategoryBosBean> mList;
    /**
     * Created once from the constructor's context and reused for every tile's image load.
     */
    private RequestManager mRequestManager;

    public ExhibitionSpecialAdapter(Context context, List<ExhibitionCategoryInfo.DataBean.ExhibitionInfoByCategoryBosBean> list) {
        mContext = context;
        mList = list;
        mRequestManager = Glide.with(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored mContext.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dtview_item_exhibition_special, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ExhibitionCategoryInfo.DataBean.ExhibitionInfoByCategoryBosBean dataBean = mList.get(position);
        mRequestManager.load(dataBean.getExhibitionImg()).into(holder.ivExhibitionImg);
        holder.ivExhibitionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClick: 首页专区服务四个模块");
                // Only the exact status "1" takes the web branch; the status must be non-null
                // because equals is called on it.
                if(dataBean.getIsH5Status().equals("1")){
                    // A web entry without a URL is ignored entirely: no history record, no points
                    // and no navigation.
                    if (Tools.isEmpty(dataBean.getH5Url())) {
                        return;
                    }
                    // City code from preferences, or the fixed default when none has been stored.
                    String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                    recordHistory(RecordHistoryBody.createSpecialRecord(
                            dataBean.getExhibitionName(),
                            dataBean.getH5Url(),
                            cityCode,
                            dataBean.getExhibitionId()));
                    // Points are requested with the page URL and the "readInformation" action
                    // before the page opens.
                    IntegralUtil.addPointForReadAndShare(dataBean.getH5Url(),"readInformation");
                    OpenUrlUtil.openUrl(mContext,dataBean.getH5Url());
                }else{
                    String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                    // Native entries are recorded with an empty URL string in place of a link.
                    recordHistory(RecordHistoryBody.createSpecialRecord(
                            dataBean.getExhibitionName(),
                            "",
                            cityCode,
                            dataBean.getExhibitionId()));
                    // The exhibition id is passed as the "exhibitionId" extra of the started
                    // screen.
                    Intent intent = new Intent(mContext, ExhibitionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("exhibitionId",dataBean.getExhibitionId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * The upload result does not gate navigation: success is ignored, failures are only logged,
     * and the caller carries on at once.
     */
    private static void recordHistory(RecordHistoryBody body) {
        DataRepository.sRemoteBusinessDataRepository.recordHistory(SharedPreferencesUtil.getToken(), body, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp baseResp) {
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Log.d("_app", "上传失败" + errorMessage.getErrorDetail());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the tile count at four: null gives 0, 3 entries give 3 and 7 entries give 4, so
        // only the first four list entries are ever bound.
        if (mList == null) {
            return 0;
        } else if (mList.size() <= 4) {
            return mList.size();
        } else {
            return 4;
        }

    }

    /**
     * Holds only the tile's image view, found once per inflated view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivExhibitionImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ivExhibitionImg = (ImageView) itemView.findViewById(R.id.iv_exhibition_img);
        }
    }
}
