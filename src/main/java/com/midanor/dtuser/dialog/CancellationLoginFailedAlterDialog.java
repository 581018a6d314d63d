/*
 * Shows a dialog with cancel and login actions. Cancel just dismisses, while login first passes
 * the clicked view to the OnLoginClickListener, if one is set, and then dismisses. The listener is
 * looked up at click time, so it can be set at any point before the user taps.
 */
package com.midanor.dtuser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtuser.R;

public class CancellationLoginFailedAlterDialog extends AlertDialog{
    private Context mContext;
    private TextView mTvLogin;
    private TextView mTvCancel;
    private OnLoginClickListener mOnLoginClickListener;

    public CancellationLoginFailedAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_cancellation_login_failed);

        mTvCancel = findViewById(R.id.tv_dialog_cancel);
        mTvLogin = findViewById(R.id.tv_dialog_login);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the login button behaves like cancel.
                if (mOnLoginClickListener != null){
                    mOnLoginClickListener.onLoginClick(v);
                }
                dismiss();
            }
        });
    }

    public void setOnLoginClickListener(OnLoginClickListener onLoginClickListener) {
        this.mOnLoginClickListener = onLoginClickListener;
    }

    /**
     * Callers implement this to start their login action; closing the dialog is handled here.
     */
    public interface OnLoginClickListener{
        void onLoginClick(View view);
    }
}
