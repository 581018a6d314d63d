/*
 * Shows a fingerprint authentication prompt with a title, a message and a cancel view, using its
 * own layout and dialog style. Tapping the cancel view first notifies the listener passed to the
 * constructor and then dismisses the dialog. The text setters write into views that onCreate looks
 * up.
 */
package com.midanor.dtidentify.fingerprint;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.midanor.dtidentify.R;

/**
 * 指纹身份验证提示
 */

public class FingerprintAuthDialog extends AlertDialog {


    public interface OnCancelListener {
        void onCancel();
    }

    private OnCancelListener mOnCancelListener;
    private TextView mTvContent;
    /**
     * Both text views are found in onCreate, so setContent and setTvTitle need the dialog to have
     * been created (shown) first, otherwise the fields are still null.
     */
    private TextView mTvTitle;

    public FingerprintAuthDialog(Context context, OnCancelListener onCancelListener) {
        super(context, R.style.dtidentify_dialog);
        mOnCancelListener = onCancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtidentify_dialog_auth_fingerprint);

        TextView mTvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        mTvContent = (TextView) findViewById(R.id.tv_dialog_content);
        mTvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        if (mTvDialogCancel != null) {
            mTvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the tip dialog, the listener runs while this dialog is still showing,
                    // and dismissal follows it.
                    if (mOnCancelListener != null) {
                        mOnCancelListener.onCancel();
                    }
                    dismiss();
                }
            });
        }
        // Outside touches are ignored; only the cancel view reaches the listener.
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setTvTitle(String title) {
        mTvTitle.setText(title);
    }
}
