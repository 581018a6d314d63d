/*
 * Shows a two-button prompt that guides the user toward authentication. The go-auth button calls
 * an optional OnOkClickListener and then closes the dialog, while the cancel button only closes
 * it. Because the listener is read at click time, it can be set before or after show().
 */
package com.midanor.dtcertificate.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtcertificate.R;

public class AuthGuideAlterDialog extends AlertDialog {
    private Context mContext;
    private TextView mTvOk, mTvCancel;
    private OnOkClickListener mOnOkClickListener;

    public AuthGuideAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtcertificate_dialog_auth_guide);
        mTvOk = findViewById(R.id.tv_go_auth);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the dialog is dismissed in either case.
                if (null != mOnOkClickListener) {
                    mOnOkClickListener.onOkClick(v);
                }
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        mOnOkClickListener = onOkClickListener;
    }

    /**
     * This callback is invoked with the clicked go-auth view, before the dialog is dismissed.
     */
    public interface OnOkClickListener {
        void onOkClick(View view);
    }
}
