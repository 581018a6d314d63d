/*
 * Shows two ranking lists, by rating and by popularity, as swipeable pages with matching tabs. A
 * ViewPager holds the two fragments through TabLayoutFragmentAdapter and is linked to the
 * TabLayout. After layout, reflex narrows each tab's text area by reaching the tab's private text
 * view through reflection and setting margins on the tab view.
 */
package com.midanor.dtcomment.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtcomment.R;
import com.midanor.dtcomment.adapter.TabLayoutFragmentAdapter;
import com.midanor.dtcomment.fragment.CommentRankFragment;
import com.midanor.dtcomment.fragment.HitsRankFragment;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ServiceRankActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int initLayout() {
        return R.layout.activity_service_rank;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void findView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initDefaultTitle("应用排行榜");
        // The rating page comes first and the popularity page second; the title list follows the
        // same order.
        List<Fragment> fragmentList = new ArrayList<>(2);
        fragmentList.add(new CommentRankFragment());
        fragmentList.add(new HitsRankFragment());
        List<String> mEntity = new ArrayList<>(2);
        mEntity.add("评分榜");
        mEntity.add("人气榜");
        TabLayoutFragmentAdapter adapter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), fragmentList, mEntity);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager below rebuilds the tabs from the pager adapter, so these manually
        // added tabs are replaced.
        mTabLayout.addTab(mTabLayout.newTab().setText("评分榜"));
        mTabLayout.addTab(mTabLayout.newTab().setText("人气榜"));
        // Posted so that reflex runs after layout, when tab and text views have measured widths;
        // run earlier, those widths would be zero.
        mTabLayout.post(new Runnable() {

            @Override
            public void run() {
                reflex(mTabLayout);
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the selected tab, repeating the link that setupWithViewPager
                // already made.
                mViewPager.setCurrentItem(mTabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Works on the tab strip, the TabLayout's first child, which has one child per tab. For each
     * tab it reads the private mTextView field, clears its padding and limits it to one ellipsized
     * line. It then sets equal side margins of half the free space minus a sixth of the text
     * width. Example: a 300 px tab with 60 px text gets (300 - 60) / 2 - 60 / 6 = 110 px on each
     * side.
     */
    public static void reflex(TabLayout tabLayout){
        LinearLayout mTabStrip = (LinearLayout)tabLayout.getChildAt(0);
        for(int i = 0; i < mTabStrip.getChildCount(); i++){
            View tabView = mTabStrip.getChildAt(i);
            int intwidth = tabView.getMeasuredWidth();
            // If the field is missing or inaccessible, the error is printed and the loop moves on,
            // leaving that tab unchanged.
            try {
                Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                mTextViewField.setAccessible(true);
                TextView mTextView = (TextView)mTextViewField.get(tabView);
                mTextView.setPadding(0,0,0,0);
                mTextView.setMaxLines(1);
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                int textWidth = mTextView.getWidth();
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)tabView.getLayoutParams();
                layoutParams.leftMargin = (intwidth - textWidth) /2 - textWidth/6;
                layoutParams.rightMargin = (intwidth - textWidth) /2 - textWidth/6;
                tabView.setLayoutParams(layoutParams);
                tabView.invalidate();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
