/*
 * Shows the user's licence strip: a row with a horizontal inner list and a "more" link. Each bind
 * builds a new MultiTypeAdapter that routes LicenceItemModel entries to one of two binders by id.
 * It wires the more link to either login or the licence page, then fills the list through
 * getLicenceListData. That method reads mMultiTypeAdapter, so it fills whichever adapter the
 * latest bind created. When nobody is logged in it shows only the add-licence entry; otherwise it
 * fetches the user's licences and appends that entry after them.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.AliPayAuthUtils;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtview.R;
import com.hanweb.android.weexlib.HanwebWeex;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的 【证照】独立布局样式
 */
public class ExhibitionMyLicenceViewBinder extends
        ItemViewBinder<ServiceInfo.DataBean, ExhibitionMyLicenceViewBinder.ExhibitionMyDataViewHolder> {
    /**
     * Taken from the inflated row in onCreateViewHolder, and used by binds, clicks and the layout
     * manager.
     */
    private Context mContext;
    /**
     * Replaced on every bind. The fetch callback writes into whatever adapter this field holds
     * when the response arrives.
     */
    private MultiTypeAdapter mMultiTypeAdapter;

    @NonNull
    @Override
    protected ExhibitionMyDataViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.dtview_exhibition_my_licence_item, parent, false);
        mContext = view.getContext();
        return new ExhibitionMyDataViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ExhibitionMyDataViewHolder holder, @NonNull ServiceInfo.DataBean item) {
        Log.e("TAG", "onBindViewHolder: ");
        mMultiTypeAdapter = new MultiTypeAdapter();
        MineLicenceNullDataBinder nullBinder = new MineLicenceNullDataBinder();
        MineLicenceHaveDataBinder haveDataBinder = new MineLicenceHaveDataBinder();
        mMultiTypeAdapter.register(MineLicenceListData.LicenceItemModel.class)
                .to(nullBinder, haveDataBinder)
                .withClassLinker(new ClassLinker<MineLicenceListData.LicenceItemModel>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<MineLicenceListData.LicenceItemModel, ?>>
                    index(@NonNull MineLicenceListData.LicenceItemModel freebies) {
                        // The id "1001010" marks the add-licence entry built in getLicenceListData
                        // and goes to MineLicenceNullDataBinder; every other id goes to
                        // MineLicenceHaveDataBinder. Each item needs a non-null id, since equals
                        // is called on it.
                        if(freebies.getId().equals("1001010")){
                            return MineLicenceNullDataBinder.class;
                        }else {
                            return MineLicenceHaveDataBinder.class;
                        }
                    }
                });
        // Horizontal and not reversed, so licences scroll sideways in list order.
        holder.rvMyData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        holder.rvMyData.setAdapter(mMultiTypeAdapter);
        holder.tvMore.setOnClickListener((v) -> {
            // Logged-out users are sent to login instead of the licence page.
            if(!Tools.isLogin()) {
                HanwebWeex.intnetLogin(mContext);
            }else {
                AliPayAuthUtils.openAuth(mContext, "我的证照", "openActivity://router://MineLicenceActivity");
            }
        });
        getLicenceListData();
    }

    /**
     * 未登录 没数据时返回 添加证照 类型
     */
    private void getLicenceListData(){
        if(!Tools.isLogin()) {
            if(mMultiTypeAdapter!=null) {
                List<MineLicenceListData.LicenceItemModel> list = new ArrayList<>();
                MineLicenceListData.LicenceItemModel licenceItemModel = new MineLicenceListData.LicenceItemModel();
                licenceItemModel.setId("1001010");
                licenceItemModel.setLicenseName("添加证照");
                list.add(licenceItemModel);
                mMultiTypeAdapter.setItems(list);
                mMultiTypeAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Falls back to an empty string when nothing is stored under id_original_number.
        String idOriginalNumber = SharedPreferencesUtil.getString("id_original_number", "");
        DataRepository.sRemoteMineDataRepository.getMyLicenceListData(idOriginalNumber, "1", "", new IRequestCallback<MineLicenceListData>() {
            @Override
            public void onFetchSuccess(MineLicenceListData data) {
                List<MineLicenceListData.LicenceItemModel> haveDataList = new ArrayList<>();
                MineLicenceListData.LicenceItemModel licenceItemModel = new MineLicenceListData.LicenceItemModel();
                licenceItemModel.setId("1001010");
                licenceItemModel.setLicenseName("添加证照");
                // Fetched licences come first and the add-licence entry is always last: two
                // fetched licences give three items, with the entry at index 2.
                haveDataList.addAll(data.getData());
                haveDataList.add(licenceItemModel);
                mMultiTypeAdapter.setItems(haveDataList);
                mMultiTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                // On failure only a toast is shown, and the adapter's items are not changed.
                Tools.showToast(message.getErrorDetail());
            }
        });
    }



    /**
     * Holds the inner horizontal list and the "more" text, both looked up once when the row is
     * created.
     */
    static class ExhibitionMyDataViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rvMyData;
        private TextView tvMore;

        public ExhibitionMyDataViewHolder(@NonNull View itemView) {
            super(itemView);
            rvMyData = itemView.findViewById(R.id.rv_my);
            tvMore = itemView.findViewById(R.id.tv_more);
        }
    }
}
