/*
 * Displays one exhibition, identified by the exhibitionId extra, with a background image and two
 * lists of services. initView builds a three-column grid inside a top card and a vertical list
 * below, then asks ExhibitionListController for the exhibition. initData takes the resulting
 * CardExhibitionInfo. The JSON in the range object's extra field decides the background and
 * whether the top card is used. With the card, the first six services go to the grid and the rest
 * go below; without it, all go to the lower list.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.ExhibitionBottomAdapter;
import com.midanor.qdgovernment.adapter.ExhibitionTopAdapter;
import com.midanor.qdgovernment.controller.ExhibitionListController;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExhibitionActivity extends BaseActivity {


    private ImageView mIvExhibitionBg;
    private ImageView mIvLeft;
    private CardView mCvExhibitionTop;
    private RecyclerView mRvExhibitionTop;
    private RecyclerView mRvExhibitionBottom;
    private ExhibitionListController mExhibitionListController;
    private ExhibitionTopAdapter mExhibitionTopAdapter;
    private ExhibitionBottomAdapter mExhibitionBottomAdapter;
    private String mExhibitionId;
    private RequestManager mRequestManager;
    /**
     * These lists are handed to both adapters at construction. initData clears or replaces them
     * and passes the current lists through setData.
     */
    private List<CardExhibitionInfo.DataBean.ServiceInfoBean> mTopList = new ArrayList<>();
    private List<CardExhibitionInfo.DataBean.ServiceInfoBean> mBottomList = new ArrayList<>();

    @Override
    protected void findView() {
        mIvExhibitionBg = findViewById(R.id.iv_exhibition_bg);
        mIvLeft = findViewById(R.id.iv_left);
        mCvExhibitionTop = findViewById(R.id.card_exhibition_top);
        mRvExhibitionTop = findViewById(R.id.rv_exhibition_top);
        mRvExhibitionBottom = findViewById(R.id.rv_exhibition_bottom);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mExhibitionListController = new ExhibitionListController(this);
        // One Glide RequestManager bound to this activity, reused for both the URL and the
        // default-drawable background loads.
        mRequestManager = Glide.with(this);
        initRv();
        // initRv must come first, because initData pushes results into the adapters it creates.
        getIntentData();
    }

    private void initRv() {
        //初始化顶部recyclerview
        mExhibitionTopAdapter = new ExhibitionTopAdapter(this, mTopList);
        mRvExhibitionTop.setLayoutManager(new GridLayoutManager(this, 3));
        mRvExhibitionTop.setAdapter(mExhibitionTopAdapter);
        //初始化底部recyclerview
        mExhibitionBottomAdapter = new ExhibitionBottomAdapter(this, mBottomList);
        mRvExhibitionBottom.setLayoutManager(new LinearLayoutManager(this));
        mRvExhibitionBottom.setAdapter(mExhibitionBottomAdapter);
    }

    private void getIntentData() {
        // Without extras no request is made, and the screen keeps its empty lists and unset
        // background.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mExhibitionId = getIntent().getExtras().getString("exhibitionId");
            mExhibitionListController.getExhibitionInfo(mExhibitionId);
        }
    }

    public void initData(CardExhibitionInfo exhibitionInfo) {
        if (exhibitionInfo == null || exhibitionInfo.getData() == null) {
            return;
        }
        // extra holds a JSON object whose bgPicture and lumbar keys control this screen.
        String extra = exhibitionInfo.getData().getExhibitionRangeDo().getExtra();
        List<CardExhibitionInfo.DataBean.ServiceInfoBean> serviceInfoBeans = exhibitionInfo.getData().getServiceInfo();
        //设置主题的背景图
        Map map = new Gson().fromJson(extra, Map.class);
        // With no map or no bgPicture key, the bundled default drawable is loaded. With a URL, the
        // same drawable serves as the placeholder while the image loads.
        if (map != null&&map.containsKey("bgPicture")) {
            String imgUrl = (String) map.get("bgPicture");
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.bg_exhibition_default);
            mRequestManager.load(imgUrl)
                    .apply(requestOptions)
                    .into(mIvExhibitionBg);
        } else {
            mRequestManager.load(R.drawable.bg_exhibition_default)
                    .into(mIvExhibitionBg);
        }
        //若服务为空，不需要显示
        if (serviceInfoBeans.isEmpty()) {
            return;
        }
        mTopList.clear();
        mBottomList.clear();
        ViewGroup.LayoutParams layoutParams = mRvExhibitionBottom.getLayoutParams();
        // The cast requires the lower RecyclerView's parent to be a LinearLayout.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;

        // The top card is used only when lumbar equals "1". The lower list's top margin is then
        // 20dp so it sits under the card, versus 87dp when the card is gone.
        if (map != null && map.containsKey("lumbar")&&"1".equals(map.get("lumbar"))) {
            //有腰封
            mCvExhibitionTop.setVisibility(View.VISIBLE);
            linearLayoutParams.topMargin = Tools.dp2px(20);
            // Up to six services fill the three-column grid in two rows. For example, 10 services
            // put indices 0 to 5 in the grid and 6 to 9 below, while 4 services all go to the grid
            // and leave the lower list empty.
            if (serviceInfoBeans.size() <= 6) {
                mTopList.addAll(serviceInfoBeans);
            } else {
                // subList returns views backed by serviceInfoBeans, so both fields now point at
                // those views instead of the lists cleared above.
                mTopList = serviceInfoBeans.subList(0, 6);
                mBottomList = serviceInfoBeans.subList(6, serviceInfoBeans.size());
            }
        } else {
            //无腰封
            mCvExhibitionTop.setVisibility(View.GONE);
            linearLayoutParams.topMargin = Tools.dp2px(87);
            mBottomList.addAll(serviceInfoBeans);
        }
        // Setting the params again applies the changed topMargin to the view.
        mRvExhibitionBottom.setLayoutParams(linearLayoutParams);
        mExhibitionTopAdapter.setData(mTopList);
        // The lower adapter also receives the range object's layout type along with its list.
        mExhibitionBottomAdapter.setData(mBottomList,exhibitionInfo.getData().getExhibitionRangeDo().getLayoutType());

    }

    @Override
    protected void initListener() {
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_exhibition;
    }
}
