/*
 * A message dialog with one confirm button. Its text comes from setDialogContent, or the default
 * unbind-success string when that is empty. Confirm calls the listener, if any, and then
 * dismisses.
 */
package com.midanor.dtuser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;

/**
 * Tells that an authentication was unbound; confirm calls the listener, then closes.
 */
public class UnbindSuccessAlterDialog extends AlertDialog {
    /**
     * Read only in onCreate, which runs on the first show, so setting it later does not change the
     * text shown.
     */
    private String mContent;
    private OnConfirmClickListener mOnConfirmClickListener;

    public UnbindSuccessAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_message);
        TextView tvContent = findViewById(R.id.tv_content);
        // Content set before the first show replaces the default text.
        tvContent.setText(Tools.isEmpty(mContent) ? getContext().getString(R.string.dtuser_unbind_success) : mContent);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirmClick(v);
                }
                dismiss();
            }
        });
        // A touch outside does not close it; confirm is the way out.
        setCanceledOnTouchOutside(false);
    }

    public void setDialogContent(String content) {
        this.mContent = content;
    }

    /**
     * Replaces any earlier confirm listener; passing null leaves confirm just closing the dialog.
     */
    public void setOnLoginClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(View view);
    }
}
