/*
 * Shows exhibitions as image-only rows; a tap records a visit and then opens the exhibition either
 * as a web page or in ExhibitionActivity. The entry's H5 status picks the branch. A status of "1"
 * opens its H5 URL through OpenUrlUtil after requesting reading points, and any other value starts
 * ExhibitionActivity with the exhibition id. History uploads go through the shared remote
 * repository with the stored token and city code, and their result does not affect navigation.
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
import com.midanor.dtbase.utils.IntegralUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.body.RecordHistoryBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.ExhibitionActivity;

import java.util.List;

public class ExhibitionListAdapter extends RecyclerView.Adapter<ExhibitionListAdapter.ViewHolder> {
    private List<ServiceInfo.DataBean> mData;
    private Context mContext;

    public ExhibitionListAdapter(Context context, List<ServiceInfo.DataBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Replaces the backing list used by later binds and item counts.
     */
    public void setData(List<ServiceInfo.DataBean> data) {
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_exhibition_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ServiceInfo.DataBean dataBean = mData.get(position);
        Glide.with(mContext).load(dataBean.getExhibitionImg()).into(holder.mIvExhibition);
        holder.mIvExhibition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "1" selects the web branch; any other value goes to
                // ExhibitionActivity. equals is called on the status itself, so it must be
                // non-null.
                if(dataBean.getIsH5Status().equals("1")){
                    // An H5 entry without a URL does nothing: no history is recorded and nothing
                    // opens.
                    if (Tools.isEmpty(dataBean.getH5Url())) {
                        return;
                    }
                    // City code from preferences, or the fixed default when none has been saved.
                    String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                    recordHistory(RecordHistoryBody.createSpecialRecord(
                            dataBean.getExhibitionName(),
                            dataBean.getH5Url(),
                            cityCode,
                            dataBean.getExhibitionId()));
                    // The points request uses the page URL and the "readInformation" action, and
                    // it is issued before the page opens.
                    IntegralUtil.addPointForReadAndShare(dataBean.getH5Url(),"readInformation");
                    OpenUrlUtil.openUrl(mContext,dataBean.getH5Url());
                }else{
                    String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                    // Native exhibitions are recorded with an empty URL, so the record carries
                    // only the name, city code and id.
                    recordHistory(RecordHistoryBody.createSpecialRecord(
                            dataBean.getExhibitionName(),
                            "",
                            cityCode,
                            dataBean.getExhibitionId()));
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
     * Fire-and-forget upload: success is ignored and failure is only logged with its error detail,
     * so navigation never waits on it. It is static because it uses no adapter state.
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
        // A null list counts as zero rows; otherwise every entry gets one row.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvExhibition;
        public ViewHolder(View view) {
            super(view);
            mIvExhibition = (ImageView) view.findViewById(R.id.iv_exhibition);
        }
    }

}
