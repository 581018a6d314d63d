/*
 * Modal dialog with a login view and a cancel view; clicking either one dismisses the dialog and
 * then reports the choice to an OnForgotDialogListener. The constructor stores the listener,
 * onCreate inflates the layout and wires both clicks, and setContent fills the message view, which
 * exists only once onCreate has run.
 */
package com.midanor.dtidentify.pattern;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.midanor.dtidentify.R;

/**
 * 手势遗忘Dialog
 */
public class PatternForgotTipDialog extends AlertDialog {
    /**
     * May be null; each click handler checks it before calling back.
     */
    private OnForgotDialogListener mOnLoginListener;
    private TextView mTvContent;

    public PatternForgotTipDialog(Context context, OnForgotDialogListener onLoginListener) {
        super(context, R.style.dtidentify_dialog);
        this.mOnLoginListener = onLoginListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtidentify_dialog_tip_forgot_pattern);
        TextView tvLogin = (TextView) findViewById(R.id.tv_login);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvContent = (TextView) findViewById(R.id.tv_dialog_content);
        // findViewById returns null when the layout lacks the id, so this check keeps creation
        // going and simply leaves that view without a handler.
        if (tvLogin != null) {
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the dialog is already closing when the listener runs
                    // its callback.
                    dismiss();
                    if (mOnLoginListener != null) {
                        mOnLoginListener.onForgotLogin();
                    }
                }
            });
        }
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnLoginListener != null) {
                        mOnLoginListener.onForgotCancel();
                    }
                }
            });
        }
        // With both flags off, neither the back key nor a touch outside closes the dialog, so the
        // user leaves it through its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Call only after the dialog has been created, because mTvContent stays null until onCreate
     * assigns it.
     */
    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public interface OnForgotDialogListener {

        void onForgotLogin();

        void onForgotCancel();
    }
}
