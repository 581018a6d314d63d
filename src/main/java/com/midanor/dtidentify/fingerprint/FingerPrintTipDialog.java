/*
 * Shows a fingerprint tip message in a dialog built from its own layout, with one cancel view;
 * tapping that view closes the dialog and then notifies the listener given to the constructor.
 */
package com.midanor.dtidentify.fingerprint;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.midanor.dtidentify.R;

/**
 * 指纹提示
 */

public class FingerPrintTipDialog extends AlertDialog {

    /**
     * Assigned only in onCreate, so setContent works only once the dialog has been created, for
     * example after show(); before that the field is still null.
     */
    private TextView mTvContent;

    public interface OnCancelListener {
        void onCancel();
    }

    private OnCancelListener mOnCancelListener;

    public FingerPrintTipDialog(Context context, OnCancelListener onCancelListener) {
        super(context, R.style.dtidentify_dialog);
        mOnCancelListener = onCancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtidentify_dialog_tip_fingerprint);

        TextView mTvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        mTvContent = (TextView) findViewById(R.id.tv_dialog_content);
        if (mTvDialogCancel != null) {
            mTvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the callback sees it
                    // already closed.
                    dismiss();
                    if (mOnCancelListener != null) {
                        mOnCancelListener.onCancel();
                    }
                }
            });
        }
        // Touches outside the dialog do not close it, and the listener is reached only from the
        // cancel view, not from other ways of dismissing.
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }
}
