package com.icbc.bas.face.acitivity;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 模板界面基类. The SDK's screens share one title bar (layout bas_layout_title): the back button
 * (actionbar_left_btn), which the screen finds and wires, and the title (actionbar_title).
 */
public abstract class TemplatedActivity extends Activity {

    /** The title bar's back button. */
    protected ImageView mLeftBtn;
}
