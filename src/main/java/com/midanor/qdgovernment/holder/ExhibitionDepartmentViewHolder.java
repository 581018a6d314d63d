/*
 * Shows a department tab strip over a vertical list of exhibitions, and fetches that list for the
 * selected tab from the remote repository. setData builds the adapter, rebuilds the tabs from the
 * card data only when the refresh flag is set, and then requests the first tab's items. Selecting
 * a tab requests that tab's items instead. Results arrive in initSubData, which refills the shared
 * list and passes it, with the current service name, to the adapter. setIsRefresh must therefore
 * be called before setData for new tabs to appear.
 */
package com.midanor.qdgovernment.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtview.widget.CustomTabLayout2;
import com.midanor.dtview.widget.TabSelectedListener;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.ExhibitionDepartmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionDepartmentViewHolder extends RecyclerView.ViewHolder {
    private CustomTabLayout2 mTabLayout;
    private RecyclerView mRvView;
    /**
     * Kept across binds, so without a refresh the previous tabs stay and are used both for the
     * first fetch and for position lookups.
     */
    private List<CardExhibitionInfo.DataBean.ServiceInfoBean> mTabList = new ArrayList<>();
    private List<ServiceInfo.DataBean> mList = new ArrayList<>();

    private ExhibitionDepartmentAdapter mExhibitionDepartmentAdapter;
    /**
     * When false, setData leaves the existing tabs and mTabList untouched.
     */
    private boolean mIsRefresh;
    private String mExhibitionGruopName;

    public ExhibitionDepartmentViewHolder(View itemView) {
        super(itemView);
        mTabLayout = itemView.findViewById(R.id.tab_layout);
        mRvView = itemView.findViewById(R.id.rv_work);
    }

    public void setIsRefresh(boolean isRefresh) {
        this.mIsRefresh = isRefresh;
    }

    public void setData(CardExhibitionInfo tabInfo, Context context) {
        mExhibitionDepartmentAdapter = new ExhibitionDepartmentAdapter(context, mList);
        mRvView.setLayoutManager(new LinearLayoutManager(context));
        mRvView.setAdapter(mExhibitionDepartmentAdapter);
        if (tabInfo != null && tabInfo.getData() != null && tabInfo.getData().getServiceInfo() != null && mIsRefresh) {
            mTabList.clear();
            mTabList.addAll(tabInfo.getData().getServiceInfo());
            mTabLayout.removeAllTabs();
            // scrollable tab mode
            mTabLayout.setTabMode(0);
            for (CardExhibitionInfo.DataBean.ServiceInfoBean authType : mTabList) {
                mTabLayout.addSubTab(authType.getServiceName());
            }
        }
        // Each bind that has at least one tab loads the first tab, even if a different tab was
        // selected before.
        if (mTabList != null && !mTabList.isEmpty()) {
            getSubCategory(mTabList.get(0).getUrl());
            mExhibitionGruopName = mTabList.get(0).getServiceName();
        }
        mTabLayout.setListener(new TabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // position indexes mTabList, which has the same order in which the tabs were added
                // above.
                getSubCategory(mTabList.get(position).getUrl());
                mExhibitionGruopName = mTabList.get(position).getServiceName();
            }
        });
    }

    /**
     * 获取子类目
     */
    private void getSubCategory(String exhibitionCategory) {
        // Falls back to a fixed default code when no city has been saved.
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        ParamInfo<ServiceInfo> info = new ParamInfo<>(false, new IRequestCallback<ServiceInfo>() {
            @Override
            public void onFetchSuccess(ServiceInfo data) {
                initSubData(data);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        }, "");
        DataRepository.sRemoteBusinessDataRepository.fetchExhibitionListByCodeWithEmpty(info, cityCode, exhibitionCategory, SharedPreferencesUtil.getToken(), false);
    }

    /**
     * Depends on the adapter that setData creates, so setData must run before any result arrives.
     * The list is cleared and refilled in place, so the object handed to the adapter's constructor
     * stays the same list.
     */
    public void initSubData(ServiceInfo workInfo) {
        mList.clear();
        mList.addAll(workInfo.getData());
        mExhibitionDepartmentAdapter.setExhibitionGroupName(mExhibitionGruopName);
        mExhibitionDepartmentAdapter.setData(mList);
    }
}
