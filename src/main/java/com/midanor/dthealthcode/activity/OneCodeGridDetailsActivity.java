/*
 * Shows the detail of one grid item. The title and item name come from intent extras, and
 * HealthCodeController.fetchFieldItemDetail loads the picture and rich text that setData renders.
 * Tapping the scan-code row closes any open OneCodeSearchActivity and returns the starting intent
 * with isDefault true under result code 2266. That is the extra OneCodeActivity.onActivityResult
 * checks.
 */
package com.midanor.dthealthcode.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.resp.OneCodeFieldItemDetailResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.controller.HealthCodeController;

public class OneCodeGridDetailsActivity extends BaseActivity implements View.OnClickListener {
    private HealthCodeController mHealthCodeController;
    private RequestManager mRequestManager;

    private ImageView mIvTopImg;
    private TextView mTvItemTitle;
    private TextView mTvContent;
    private LinearLayout mLlScanCode;

    @Override
    protected int initLayout() {
        return R.layout.one_code_grid_details;
    }

    @Override
    protected void findView() {
        initDefaultTitle();

        mIvTopImg       = findViewById(R.id.iv_content_top_img);
        mTvItemTitle    = findViewById(R.id.tv_item_title);
        mTvContent      = findViewById(R.id.tv_item_content);
        mLlScanCode     = findViewById(R.id.ll_scan_code);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHeader.setBackgroundColor(Color.parseColor("#3FA5F9"));
        mTvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mIvBack.setImageResource(R.drawable.one_code_left_back);

        mHealthCodeController = new HealthCodeController(this);
        // Glide is bound to this activity, so its image loads follow the activity's lifecycle.
        mRequestManager = Glide.with(this);
        String id = getIntent().getStringExtra("threeId");
        String oneCodeTitle = getIntent().getStringExtra("oneName");
        String itemTitle = getIntent().getStringExtra("threeName");
        setTitle(oneCodeTitle);
        mTvItemTitle.setText(itemTitle);
        // With no threeId extra no request is made, so only the title and item name are shown.
        if (!TextUtils.isEmpty(id)) {
            mHealthCodeController.fetchFieldItemDetail(id);
        }
    }

    private void setTopImg(String url) {
        // Corners are rounded with an 8-pixel radius before the image is placed into mIvTopImg.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));
        mRequestManager
                .load(url)
                .apply(options)
                .into(mIvTopImg);
    }

    @Override
    protected void initListener() {
        mLlScanCode.setOnClickListener(this);
    }

    public void setData(OneCodeFieldItemDetailResp resp) {
        String url = resp.getData().getSendInfo().getPictureUrl();
        String context = resp.getData().getSendInfo().getRichText();
        setTopImg(url);
        // The rich text is parsed as HTML, so markup in the response becomes styled text instead
        // of showing as tags.
        mTvContent.setText(Html.fromHtml(context));
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ll_scan_code) {
            // The search screen is finished through its static reference, so it does not stay on
            // the back stack once this screen closes.
            if(OneCodeSearchActivity.instance!=null){
                OneCodeSearchActivity.instance.finish();
            }
            // The result reuses the intent that started this screen, so its threeId, oneName and
            // threeName extras travel back along with isDefault.
            Intent mIntent = getIntent();
            mIntent.putExtra("isDefault",true);
            setResult(2266,mIntent);
            finish();
        }
    }
}
