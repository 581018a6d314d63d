/*
 * Forwards a click on the back arrow to the detection screen's onBackPressed.
 */
package com.pridelia.ui;

import android.view.View;

/**
 * 返回按钮监听，点击时交由检测主界面做返回处理。
 */
class BackClickListener implements View.OnClickListener {

    final AliveActivity activity;

    /**
     * 构造一个返回按钮事件监听。
     *
     * @param activity 检测主界面。
     */
    BackClickListener(AliveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
