/*
 * Ties the SDK screens' setup order to setContentView(int): each call runs the five hooks in turn,
 * and every hook does nothing by default.
 */
package com.sdk.qrcode.module.page.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 页面基类：子类在onCreate里setContentView之后，依次调用readIntentData、findViews、initViews、
 * bindListeners、loadPage
 */
public abstract class BaseActivity extends Activity {

    /**
     * Both fields point at the activity itself and are set only in onCreate, so they are null
     * until super.onCreate has run.
     */
    public Context context;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The hooks run after the layout is set, so findViews can find its views; only this
        // overload triggers them, and a second call runs every hook again.
        super.setContentView(layoutResID);
        readIntentData();
        findViews();
        initViews();
        bindListeners();
        loadPage();
    }

    /**
     * 读取Intent参数
     */
    public void readIntentData() {
    }

    /**
     * 查找控件
     */
    public void findViews() {
    }

    /**
     * 初始化控件
     */
    public void initViews() {
    }

    /**
     * 设置监听
     */
    public void bindListeners() {
    }

    /**
     * 加载页面内容
     */
    public void loadPage() {
    }
}
