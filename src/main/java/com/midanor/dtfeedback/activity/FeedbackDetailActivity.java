/*
 * Shows a single feedback entry, passed in as a JSON string under the "FeedbackDetail" extra and
 * parsed with Gson. getIntentData must run first because initView reads the parsed entry, its
 * image list and its status. Text, times and reply are copied into views. The reply block is
 * hidden when status is 0, and the image grid is hidden when there are no images.
 */
package com.midanor.dtfeedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.DateUtil;
import com.midanor.dtdataengine.bean.FeedbackInfo;
import com.midanor.dtfeedback.R;
import com.midanor.dtfeedback.adapter.FeedbackDetailAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDetailActivity extends BaseActivity {

    private ImageView mIvLeft;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvContent;
    private RecyclerView mRvImg;
    private TextView mTvReplyContent;
    private TextView mTvReplyTime;
    private LinearLayout mLlReply;
    /**
     * Parsed from the launching intent; it stays null until getIntentData runs.
     */
    private FeedbackInfo.DataBean.FeedbackDoListBean mData;
    private List<String> mImages;
    private int mState;

    @Override
    protected int initLayout() {
        return R.layout.dtfeedback_activity_feedback_detail;
    }

    @Override
    protected void findView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mRvImg = (RecyclerView) findViewById(R.id.rv_img);
        mTvReplyContent = (TextView) findViewById(R.id.tv_reply);
        mTvReplyTime = (TextView) findViewById(R.id.tv_replyTime);
        mLlReply = (LinearLayout) findViewById(R.id.ll_reply);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntentData();
        mTvTitle.setText("详情");
        mTvTime.setText(DateUtil.dateToSecondString(mData.getCreateTime()));
        mTvContent.setText(mData.getContent());

        mTvReplyTime.setText(DateUtil.dateToSecondString(mData.getReplyTime()));
        //状态为0时将mLlReply隐藏，不显示
        String response=mData.getResponse()==null?"":mData.getResponse();
        mTvReplyContent.setText(response);
        mLlReply.setVisibility(mState==0?View.GONE:View.VISIBLE);

        // Hidden when the image field held no non-empty entries.
        mRvImg.setVisibility(mImages.size()==0?View.GONE:View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvImg.setLayoutManager(gridLayoutManager);

        FeedbackDetailAdapter adapter=new FeedbackDetailAdapter(mImages,this);
        mRvImg.setAdapter(adapter);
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

    private void getIntentData(){
        mImages=new ArrayList<>();
        Intent intent=getIntent();
        // The caller puts the entry here as a Gson-serialized FeedbackDoListBean.
        String json=intent.getStringExtra("FeedbackDetail");
        Gson gson=new Gson();
        mData=gson.fromJson(json,FeedbackInfo.DataBean.FeedbackDoListBean.class);
        String images=mData.getImage();
        // The image field is a semicolon-separated list. For example, ";a.jpg;b.jpg" splits to
        // ["", "a.jpg", "b.jpg"], and the loop keeps only the two names.
        String[] temps=images.split(";");
        for (String image:temps){
            if (!image.equals("")){
                mImages.add(image);
            }
        }
        mState=mData.getStatus();
    }
}
