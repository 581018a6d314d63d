/*
 * Hosts a ViewPager whose first page is an OneCodeFragment for the card sign passed in the intent,
 * linked to a SlidingTabLayout that starts with one hard-coded title. initView then calls
 * HealthCodeController.fetchFieldMenu, and setData appends one OneCodeGridFragment page and one
 * tab for each field it keeps. The anonymous FragmentPagerAdapter reads mFragments, so setData
 * adds pages to that list and then calls notifyDataSetChanged. A returned intent whose isDefault
 * extra is true sends the pager back to the first page.
 */
package com.midanor.dthealthcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.OneCodeFieldInfo;
import com.midanor.dtdataengine.resp.OneCodeFieldResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.controller.HealthCodeController;
import com.midanor.dthealthcode.fragment.OneCodeFragment;
import com.midanor.dthealthcode.fragment.OneCodeGridFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class OneCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list for the pager adapter: index 0 is the OneCodeFragment added in initView, and
     * later entries come from setData.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();//Fragment集合
    //tab名的列表
    private String[] mTitlesArrays = {"青岛码"};
    private LinearLayout mLlSearch;
    private SlidingTabLayout mTab;
    private ViewPager mVp;
    private HealthCodeController mHealthCodeController;
    private String cardSign;
    private TextView mTvOpinion;


    @Override
    protected int initLayout() {
        return R.layout.activity_one_code;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mLlSearch = findViewById(R.id.ll_search);
        mTab = findViewById(R.id.stl_tab);
        mVp = findViewById(R.id.vp_page);
        mTvOpinion = findViewById(R.id.tv_right_opinion);
    }

    private void getIntentData() {
        // Without extras, cardSign is empty and the title stays the default set in initView. With
        // extras, the cardName extra replaces that title, and a missing cardSign key leaves
        // cardSign null.
        if(getIntent() == null || getIntent().getExtras() == null) {
            cardSign = "";
        } else {
            cardSign = getIntent().getExtras().getString("cardSign");
            String cardName = getIntent().getExtras().getString("cardName");
            setTitle(cardName);
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitle("一码通城");
        getIntentData();
        mHealthCodeController = new HealthCodeController(this);
        // This single fragment matches the single title in mTitlesArrays that is given to
        // setViewPager.
        mFragments.add(OneCodeFragment.getInstance(cardSign));

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                //ViewPager的个数
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mVp.setAdapter(fragmentPagerAdapter);
        mTab.setViewPager(mVp, mTitlesArrays);

        // Requested only after the pager and tabs are set up, because setData returns early while
        // the pager has no adapter.
        mHealthCodeController.fetchFieldMenu();
    }

    @Override
    protected void initListener() {
        mLlSearch.setOnClickListener(this);
        mTvOpinion.setOnClickListener(this);
    }

    public void setData(OneCodeFieldResp oneCodeFieldResp){
        ArrayList<OneCodeFieldInfo.FieldInfo> list = oneCodeFieldResp.getData().getSendInfo();
        // More than one tab means fields were already appended, so a repeated response is ignored
        // instead of adding duplicate tabs.
        if(mVp.getAdapter() == null || mTab.getTabCount() > 1){
            return;
        }else{
            if(list.size()>0){
                // Only the element at index 2 is dropped; for example, fields [A, B, C, D] become
                // [A, B, D].
                if(list.size()>2){
                    list.remove(2);
                }
                OneCodeFieldInfo.FieldInfo info = list.get(0);
                // A first field whose name equals the hard-coded tab title, or whose id is 30031,
                // is removed so it is not added a second time beside the existing first tab.
                if(info.getOneName().equals("青岛码") || info.getId() == 30031){
                    Log.e("TAG", "setData: "+info.getId());
                    list.remove(0);
                }
            }else{
                return;
            }
        }
        // Tabs and fragments are appended in the same order, so tab index and page index keep
        // matching.
        for (OneCodeFieldInfo.FieldInfo info : list) {
            mTab.addNewTab(info.getOneName());
            mFragments.add(OneCodeGridFragment.getInstance(info.getId(), info.getOneName()));
        }

        mVp.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @javax.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            Log.e("TAG", "onActivityResult: "+data.getBooleanExtra("isDefault",false));
            // Only the isDefault extra is checked; requestCode and resultCode are ignored.
            // OneCodeGridDetailsActivity sets this extra when its scan-code row is tapped.
            if(data.getBooleanExtra("isDefault",false)){
                // Both the pager and the tab strip move to index 0, the OneCodeFragment page.
                mVp.setCurrentItem(0);
                mTab.setCurrentTab(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ll_search) {
            Routers.open(this,"router://OneCodeSearchActivity");
        }
        if (view.getId() == R.id.tv_right_opinion) {
            Routers.open(this, "router://AddFeedbackActivity");
        }
    }
}
