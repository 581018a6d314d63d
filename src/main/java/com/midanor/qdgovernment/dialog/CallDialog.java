/*
 * Shows a bottom sheet with a call row and a cancel button, and places a phone call when the call
 * row is tapped. The constructor applies the bottom-dialog style. onCreate inflates the layout,
 * looks up both views, attaches this dialog as their click listener, and then stretches the window
 * to full width pinned to the bottom. Every tap dismisses the dialog first, so cancel needs no
 * branch of its own.
 */
package com.midanor.qdgovernment.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.qdgovernment.R;

public class CallDialog extends AlertDialog implements View.OnClickListener {
    private LinearLayout mLlCall;
    private TextView mTvCancel;

    private Context mContext;

    public CallDialog(Context context) {
        super(context, R.style.BottomDialog);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call);
        findView();
        initListener();
        initView();
        // The window attributes are changed after setContentView. The sheet then spans the screen
        // width instead of keeping the style's default size.
        Window window = getWindow();
        WindowManager.LayoutParams lp  = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initView() {

    }


    private void findView() {
        mLlCall = (LinearLayout) findViewById(R.id.ll_call);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    private void initListener() {
        mLlCall.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any activity starts. It is therefore closed on both the
        // direct-call path and the dialer fallback.
        dismiss();
        if (v.getId() == R.id.ll_call) {
            Intent intent;
            // ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it,
            // startActivity throws SecurityException, and the dialer is opened with the number
            // instead.
            try {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000-12345678"));
                mContext.startActivity(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-12345678")));
            }
        }

    }
}
