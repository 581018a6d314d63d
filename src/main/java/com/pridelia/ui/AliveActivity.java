/*
 * Drives the on-screen side of the liveness check: a pager holds one start page plus one page per
 * motion in the inherited execLiveList, and the base activity's callbacks move it along. Each
 * onMotionUpdate turns the pager, loads that step's looping animation and resets the countdown
 * ring, which onMotionCountDownTick then lowers. In portrait, initializeView sizes the camera
 * preview, the square mask and the bottom action area from the screen width. finishCheck hands a
 * single result back to the caller and closes the screen.
 */
package com.pridelia.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.cloudwalk.libface.util.UIUtils;
import cn.cloudwalk.util.LogUtils;

import com.icbc.bas.face.R;
import com.icbc.bas.face.acitivity.AliveBaseActivity;
import com.icbc.bas.face.utils.ImageViewUtil;
import com.icbc.bas.face.utils.LOG;
import com.icbc.bas.face.view.CustomViewPager;
import com.icbc.bas.face.view.RoundProgressBar;
import com.icbc.bas.face.view.RoundProgressBarWidthNumber;

import java.util.ArrayList;
import java.util.List;

public class AliveActivity extends AliveBaseActivity {

    private ImageView stepImage, resultImage, topImage;
    private TextView stepText;
    private CustomViewPager viewPager;
    private ArrayList<View> pageViews;
    private View currentView;
    private PageAdapter pageAdapter;
    private RoundProgressBarWidthNumber progressNumber;
    protected RelativeLayout bottomLayout;
    private RelativeLayout resultLayout;
    private RoundProgressBar circleProgress;
    /**
     * Set once the result has been delivered, so later finishCheck calls neither set a second
     * result nor call finish again.
     */
    boolean resultSent = false;
    protected boolean tipsEnable;
    protected boolean faceTipsEnable;
    private AnimationDrawable stepAnimation;

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);

        // 动图引导页
        pageViews = new ArrayList<>();
        // Page 0 is always the start page, so motion pages follow it and the pager holds
        // execLiveList.size() + 1 pages; with three motions there are four.
        View startPage = inflater.inflate(R.layout.cloudwalk_layout_facedect_step_start, null);
        addPage(startPage);

        int stepCount = execLiveList.size();
        for(int i = 0; i < stepCount; i++) {
            View motionPage = inflater.inflate(R.layout.cloudwalk_layout_facedect_step, null);
            addPage(motionPage);
        }

        pageAdapter = new PageAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);
    }

    // 0: 眨眼, 1: 张嘴, 2: 左转头, 3: 右转头
    private void showStepAnimation(int index){
        // An index outside 0 to 3 returns before touching stepAnimation, so the image and text
        // keep whatever they showed before.
        switch (index){

            case 0:
                stepImage.setImageResource(R.drawable.cloudwalk_eye_anim);
                stepText.setText(R.string.cloudwalk_live_eye);
                break;
            case 1:
                stepImage.setImageResource(R.drawable.cloudwalk_mouth_anim);
                stepText.setText(R.string.cloudwalk_live_mouth);
                break;
            case 2:
                stepImage.setImageResource(R.drawable.cloudwalk_left_anim);
                stepText.setText(R.string.cloudwalk_live_headleft);
                break;
            case 3:
                stepImage.setImageResource(R.drawable.cloudwalk_right_anim);
                stepText.setText(R.string.cloudwalk_live_headright);
                break;
            default:
                return;
        }
        //获得动画对象
        stepAnimation = (AnimationDrawable) stepImage.getDrawable();
        stepAnimation.start();
    }

    /**
     * 添加view
     * @param view
     */
    private void addPage(View view) {
        pageViews.add(view);
        // totalStep counts every page, the start page included, so building three motion pages
        // raises it by four.
        totalStep++;
    }

    @Override
    public void finishCheck(boolean success, Bundle data) {
        if (!success) {
            // On failure the result files are deleted before anything is sent back, so the caller
            // is only told of the failure after they are gone.
            deleteResultFiles();
        }
        if (!resultSent) {
            // An intent the base class already prepared is reused, so any extras it carries go
            // back together with the two added here.
            if(mResultIntent == null) {
                mResultIntent = new Intent();
            }
            mResultIntent.putExtra("bas_result_success", success);
            if(data != null) {
                mResultIntent.putExtra("user_result_data", data);
            }
            // The code is RESULT_OK in both cases; the caller has to read the bas_result_success
            // extra to tell success from failure.
            setResult(RESULT_OK, mResultIntent);
            finish();
            resultSent = true;
        }
    }

    /**
     * Pages are built once and kept in the list, so destroyItem only detaches a view and
     * instantiateItem can attach the same view again later.
     */
    private class PageAdapter extends PagerAdapter {

        private List<View> pages;

        public PageAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(pages.get(position), 0);

            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

    }
    @Override
    protected void initParameters() {
        super.initParameters();

        Intent intent = getIntent();
        if (intent != null) {
            // Both switches default to true when the extra is absent; no other code in this class
            // reads faceTipsEnable.
            tipsEnable = intent.getBooleanExtra("tipsEnable", true);
            faceTipsEnable = intent.getBooleanExtra("faceTipsEnable", true);
            LOG.d("[参数] >> 动作的提示图标: %s.", tipsEnable ? "显示" : "隐藏");
            LogUtils.LOGI("fushui","mIsTipsEnable = " + tipsEnable + " mIsFaceTipsEnable = " + faceTipsEnable);

            String paramsFromInvoker = intent.getStringExtra("paramsFromInvoker");
            // The invoker's full parameter string is only logged here, never parsed.
            if (paramsFromInvoker != null) {
                LOG.d("[参数] >> 全部配置参数为: %s.", paramsFromInvoker);
            }
        }
    }


    @Override
    protected void initializeView() {
        super.initializeView();

        // 初始化
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_rl);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_result);
        circleProgress = (RoundProgressBar) findViewById(R.id.pb_circle);
        topImage = (ImageView)findViewById(R.id.top_iv);
        resultImage = (ImageView)findViewById(R.id.iv_result);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        progressNumber = (RoundProgressBarWidthNumber) findViewById(R.id.cloudwalk_face_step_procress);
        // Must run after the viewpager lookup above, because initViewPager sets the adapter on
        // viewPager.
        initViewPager();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int sw = dm.widthPixels;

        // Landscape (2) leaves every view at its layout size; only portrait (1) resizes below.
        if (orientation == 2) {//横屏


        } else if (orientation == 1) {//竖屏

            /***********************设置预览框大小************************/
            RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(sw,(int) ((sw * 1.0 * 640/480 ) ));
            mCwDetectPreview.setLayoutParams(previewLayoutParams);

            /***********************设置上方View的背景************************/
            int topHeight = sw;
            RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(sw,topHeight);
            topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            /***********************判断如果有导航栏，让topImage位于bottom_rl之上************************/
            if (UIUtils.getBottomHeight(getWindowManager()) > 5.0f) {
                topLayoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_rl);
            }
            topImage.setLayoutParams(topLayoutParams);
            topImage.setImageResource(R.drawable.cloudwalk_face_main_camera_mask);


            /***********************************适应不同宽高比的手机**********************************/
            ImageViewUtil.matchAll(this,topImage);

            /***********************动态设置下方动作View的高度************************/
            RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(sw,0);
            bottomLayoutParams.addRule(RelativeLayout.BELOW, R.id.top_iv);
            bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setLayoutParams(bottomLayoutParams);
        }
        mLeftBtn = (ImageView) findViewById(R.id.actionbar_left_btn);

        // The back arrow goes through the same onBackPressed path as the system back key.
        mLeftBtn.setOnClickListener(new BackClickListener(this));

    }

    @Override
    protected void setRootLayout() {
        setContentView(R.layout.cloudwalk_activity_facedect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 防止录屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setTitle(R.string.cloudwalk_live_title);
    }

    @Override
    protected void onMotionCountDownTick(final float progress) {
        super.onMotionCountDownTick(progress);
        LogUtils.LOGI("fushui"," progress111 " + progress);
        // The float is cut toward zero, so a tick of 4.7 shows 4.
        progressNumber.setProgress((int)progress);
    }

    @Override
    public void onMotionError(int errorCode) {
        super.onMotionError(errorCode);
        LogUtils.LOGI("fushui","errorCode " + errorCode);
        // A rotation of 0 pins the screen to portrait after a motion error.
        if (mCurrentRotation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onMotionUpdate(final int currentStep, final int motion) {
        super.onMotionUpdate(currentStep, motion);

        // 引导动画步骤
        this.currentStep = currentStep;
        // currentStep indexes pageViews directly and must stay below execLiveList.size() + 1, or
        // get throws IndexOutOfBoundsException.
        currentView = pageViews.get(this.currentStep);
        progressNumber.setVisibility(View.VISIBLE);
        // Max and progress are both set to the timeout, so each new step starts with a full ring
        // that the countdown ticks then lower.
        progressNumber.setMax(mMotionTimeOut);
        progressNumber.setProgress(mMotionTimeOut);
        // stepImage and stepText are looked up again on each update, because showStepAnimation
        // writes into whichever page is current.
        stepImage = (ImageView) currentView.findViewById(R.id.cloudwalk_face_step_img);
        stepText = (TextView) currentView.findViewById(R.id.cloudwalk_face_step_tv);
        LogUtils.LOGI("fushui"," index face = "+ currentStep + " motion22 = " + motion);
        showStepAnimation(motion);
        viewPager.setCurrentItem(this.currentStep, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume that comes before initializeView has looked up the ring;
        // after that, it hides the ring until the next motion update shows it again.
        if(progressNumber != null){
            progressNumber.setVisibility(View.GONE);
        }

    }


}
