/*
 * Shows a pull-to-refresh list of service apps under a fixed header. Each load, from updateView or
 * from a pull, reads the stored user type and city code. It then asks ServiceController for the
 * matching user info and for that city's service apps. initServiceData is where a prepared Items
 * list comes back to the screen, drawn by a MultiTypeAdapter that maps ServiceAppInfoBean rows and
 * a trailing FooterInfo to their binders. initView needs the views assigned in findView, and
 * updateView does nothing until initView has created the controller.
 */
package com.midanor.qdgovernment.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ServiceAppInfo;
import com.midanor.dtview.bean.FooterInfo;
import com.midanor.dtview.component.AllAppH2PlusViewBinder;
import com.midanor.dtview.component.FooterViewBinder;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.ServiceController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ServiceFragment extends BaseFragment {

    private MultiTypeAdapter mMultiTypeAdapter;
    private ServiceController mServiceController;
    /**
     * Re-read from preferences on every load, so each load uses the latest stored value.
     */
    private int mUserType;
    private FrameLayout mFlHeadLeft;
    private TextView mTvRightOfLeft;
    private TextView mTvTitle;
    private SmartRefreshLayout mPtrServiceView;
    private RecyclerView mRvServiceView;

    @Override
    public void findView(View rootView) {
        mFlHeadLeft = (FrameLayout) rootView.findViewById(R.id.fl_left);
        mTvRightOfLeft = (TextView) rootView.findViewById(R.id.tv_rightOfLeft);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mPtrServiceView = (SmartRefreshLayout) rootView.findViewById(R.id.ptr_service_view);
        mRvServiceView = (RecyclerView) rootView.findViewById(R.id.rv_service_view);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mFlHeadLeft.setVisibility(View.GONE);
        mTvRightOfLeft.setVisibility(View.GONE);
        mTvTitle.setText("服务");
        initPtr();

        initRecyclerView();

        // Created last, and updateView checks it for null, so an updateView call before this point
        // returns without fetching.
        mServiceController = new ServiceController(ServiceFragment.this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_service;
    }

    @Override
    public void updateView() {
        if (mActivity == null || mServiceController == null) {
            return;
        }

        // A stored value of 1, which is also the default when none is saved, requests user info
        // through fetchUserInfo. Any other value, such as 2, goes to fetchLegalUserInfo.
        mUserType = SharedPreferencesUtil.getInt("user_type", 1);
        if (1 == mUserType) {
            mServiceController.fetchUserInfo();
        } else {
            mServiceController.fetchLegalUserInfo();
        }

        // Falls back to 370299 when no city code has been saved.
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        mServiceController.fetchServiceAppData(cityCode);
    }

    /**
     * The footer is appended to the caller's own list, so it always ends up last, and passing the
     * same Items twice adds a second footer. If initRecyclerView has not built the adapter yet,
     * the list is changed but nothing is shown.
     */
    public void initServiceData(Items datas) {

        FooterInfo footerInfo = new FooterInfo();
        footerInfo.setTvFooterContent("敬请期待更多城市服务");
        datas.add(footerInfo);

        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.setItems(datas);
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        mMultiTypeAdapter = new MultiTypeAdapter();
        AllAppH2PlusViewBinder allAppH2PlusViewBinder = new AllAppH2PlusViewBinder();
        allAppH2PlusViewBinder.setShowMore(false);
        allAppH2PlusViewBinder.setShowDecoration(true);
        mMultiTypeAdapter.register(ServiceAppInfo.ServiceAppInfoBean.class, allAppH2PlusViewBinder);
        mMultiTypeAdapter.register(FooterInfo.class, new FooterViewBinder());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRvServiceView.setLayoutManager(linearLayoutManager);

        // Adds 10 dp below each child whose adapter position is below the item count, which covers
        // the app rows and the footer alike.
        mRvServiceView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position < parent.getAdapter().getItemCount()) {
                    outRect.bottom = Tools.dp2px(10);
                }
            }
        });

        mRvServiceView.setAdapter(mMultiTypeAdapter);
    }

    private void initPtr() {
        mPtrServiceView.setEnableOverScrollBounce(true);
        mPtrServiceView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Repeats the updateView load, so a pull picks up any user type or city code saved
                // since the last load.
                mUserType = SharedPreferencesUtil.getInt("user_type", 1);

                if (1 == mUserType) {
                    mServiceController.fetchUserInfo();
                } else {
                    mServiceController.fetchLegalUserInfo();
                }

                String selectCityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                mServiceController.fetchServiceAppData(selectCityCode);
                // Closes the refresh header 2000 ms later, whether or not the fetches have
                // finished.
                mPtrServiceView.finishRefresh(2000);
            }
        });
    }
}
