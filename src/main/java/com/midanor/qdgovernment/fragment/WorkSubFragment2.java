/*
 * Shows the work items of one category, personal or legal-person, as a row of tabs above a
 * two-column grid. The category is loaded through WorkController2, and initTabList turns the
 * result into tabs. Picking a tab requests that tab's sub-category by its URL, and initSubData
 * fills the grid with the answer. Positions in mTabList match tab positions, and mCategroyId keeps
 * the last requested sub-category so that pull-to-refresh can repeat it. Every request sends the
 * city code 370299.
 */
package com.midanor.qdgovernment.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtview.widget.CustomTabLayout;
import com.midanor.dtview.widget.TabListener;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.WorkController2;
import com.midanor.qdgovernment.view.item.binder.WorkItemViewBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class WorkSubFragment2 extends BaseFragment {

    public static final String CATEGORY_PERSON = "personal_matter";
    public static final String CATEGORY_LEGAL_PERSON = "legal_matter";
    /**
     * Overwritten from the arguments in getCategory, so this initial value only matters until
     * initView runs.
     */
    private String mCategory = CATEGORY_PERSON;
    private static final String ARG_CATEGORY = "param1";
    private static final int MAX_TAB_SIZE = 3;


    private WorkController2 mWorkController;
    private LinearLayout mLlContainer;
    private CustomTabLayout mTabLayout;
    private RecyclerView mRvView;
    private List<CardExhibitionInfo.DataBean.ServiceInfoBean> mTabList = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Null until a tab has been selected. The refresh listener uses this to decide whether there
     * is anything to reload.
     */
    private String mCategroyId;
    private MultiTypeAdapter multiTypeAdapter;
    private Items mItems;


    @Override
    public void findView(View rootView) {
        mLlContainer = rootView.findViewById(R.id.container);
        mTabLayout = rootView.findViewById(R.id.tab_layout);
        mRefreshLayout = rootView.findViewById(R.id.srl_work);
        mRvView = rootView.findViewById(R.id.rv_work);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The controller must exist before getCategory uses it. initRv must run before any result
        // reaches initSubData, which uses mItems and the adapter without checks.
        mWorkController = new WorkController2(this);
        initRv();
        getCategory();
    }

    private void getCategory() {
        // With no arguments this falls back to CATEGORY_PERSON. A Bundle without ARG_CATEGORY
        // gives null instead.
        mCategory = getArguments() != null ? getArguments().getString(ARG_CATEGORY) : CATEGORY_PERSON;
        mWorkController.getCategory(mCategory, "370299");
    }

    @Override
    public void initListener() {
        mTabLayout.setListener(new TabListener() {
            @Override
            public void onTabSelected(int position) {
                // The position indexes mTabList directly, which works because initTabList adds
                // tabs in list order.
                getSubCategory(mTabList.get(position).getUrl());
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With a stored id, the last sub-category is requested again and the header closes
                // after 2000 ms. With none, the header closes at once.
                if (mCategroyId != null) {
                    mRefreshLayout.finishRefresh(2000);
                    getSubCategory(mCategroyId);
                } else {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_work_sub;
    }

    @Override
    public void updateView() {
        if (mWorkController != null) {
            // Reloads only the category tabs, not the sub-category currently in the grid.
            mWorkController.getCategory(mCategory, "370299");
        }

    }

    private void getSubCategory(String id) {
        // Saved before the request, so a later refresh repeats this id whatever the request
        // returns.
        this.mCategroyId = id;
        mWorkController.getSubCategory(id, "370299");
    }


    public void initTabList(CardExhibitionInfo cardExhibitionInfo) {
        // An incomplete result returns early and leaves the existing tabs as they are.
        if (cardExhibitionInfo == null || cardExhibitionInfo.getData() == null || cardExhibitionInfo.getData().getServiceInfo() == null) {
            return;
        }
        mTabList.clear();
        mTabList.addAll(cardExhibitionInfo.getData().getServiceInfo());

        mLlContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated loads from stacking duplicate tabs.
        mTabLayout.removeAllTabs();
        // tab mode 0 scrolls, 1 is fixed
        if (mTabList.size() > MAX_TAB_SIZE) {
            // For example, 5 tabs exceed the limit of 3 and set size 4 with mode 0, while 2 tabs
            // set size 3 with mode 1.
            mTabLayout.setTabSize(MAX_TAB_SIZE + 1);
            mTabLayout.setTabMode(0);
        } else {
            mTabLayout.setTabSize(MAX_TAB_SIZE);
            mTabLayout.setTabMode(1);
        }
        for (CardExhibitionInfo.DataBean.ServiceInfoBean tab : mTabList) {
            mTabLayout.addSubTab(tab.getServiceName());
        }
    }

    public void initSubData(ServiceInfo info) {

        // Reuses the same Items instance and replaces its content rather than appending to it.
        // info must be non-null.
        mItems.clear();
        mItems.addAll(info.getData());
        multiTypeAdapter.setItems(mItems);
        multiTypeAdapter.notifyDataSetChanged();
    }

    private void initRv() {
        mItems = new Items();
        multiTypeAdapter = new MultiTypeAdapter();
        mRvView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvView.addItemDecoration(new WorkSubItemDecoration());
        multiTypeAdapter.register(ServiceInfo.DataBean.class, new WorkItemViewBinder());
        mRvView.setAdapter(multiTypeAdapter);
    }


    /**
     * Spaces the two-column grid. Each cell gets 8 dp on top, 16 dp on its outer edge and 4 dp
     * toward the other column. Its bottom is 16 dp on the last row and 8 dp elsewhere.
     */
    class WorkSubItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final int itemPosition = parent.getChildAdapterPosition(view);
            outRect.top = Tools.dp2px(8);
            if (itemPosition % 2 == 0) {
                outRect.left = Tools.dp2px(16);
                outRect.right = Tools.dp2px(4);
            } else {

                outRect.right = Tools.dp2px(16);
                outRect.left = Tools.dp2px(4);

            }

            // lastRowCount is the number of rows, rounded up for an odd count, and currentRowCount
            // is the 1-based row of this cell. With 5 items there are 3 rows. Position 4 gives 5/2
            // = 2, plus 1 because 5 is odd, so row 3 gets 16 dp. Position 3 gives 4/2 = 2 and
            // keeps 8 dp.
            int totalCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            int halfCount = totalCount / 2;
            int lastRowCount = totalCount % 2 != 0 ? halfCount + 1 : halfCount;

            int currentLine = (itemPosition + 1) / 2;
            int currentRowCount = (itemPosition + 1) % 2 != 0 ? currentLine + 1 : currentLine;
            if (currentRowCount == lastRowCount) {
                outRect.bottom = Tools.dp2px(16);
            } else {
                outRect.bottom = Tools.dp2px(8);
            }
        }
    }

    /**
     * The category is kept in the arguments so it survives when the fragment is recreated.
     * getCategory reads it back.
     */
    public static WorkSubFragment2 newInstance(String category) {
        // WorkFragment2 creates its two pages through this, one with each category constant.
        WorkSubFragment2 fragment = new WorkSubFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

}
