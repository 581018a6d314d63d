/*
 * Modal dialog with a single login view that dismisses the dialog and then calls
 * OnLoginListener.onLogin. onCreate inflates the layout and wires the click, and setContent
 * changes the message only after that point.
 */
package com.midanor.dtidentify.pattern;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.midanor.dtidentify.R;

public class PatternTipDialog extends AlertDialog {
    /**
     * May be null; the click handler skips the callback in that case.
     */
    private OnLoginListener mOnLoginListener;
    private TextView mTvContent;

    public PatternTipDialog(Context context, OnLoginListener onLoginListener) {
        super(context, R.style.dtidentify_dialog);
        this.mOnLoginListener = onLoginListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtidentify_dialog_tip_pattern);
        TextView tvLogin = (TextView) findViewById(R.id.tv_login);
        mTvContent = (TextView) findViewById(R.id.tv_dialog_content);
        if (tvLogin != null) {
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnLoginListener != null) {
                        mOnLoginListener.onLogin();
                    }
                }
            });
        }
        // The back key and outside touches cannot close the dialog, so the login view is the
        // user's way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * mTvContent is set in onCreate, so this must follow creation of the dialog.
     */
    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public interface OnLoginListener {
        void onLogin();
    }
}
