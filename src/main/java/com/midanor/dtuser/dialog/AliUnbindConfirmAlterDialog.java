/*
 * Shows a two-button confirmation dialog from a fixed layout. Cancel just dismisses it, while
 * confirm first passes the clicked view to the registered OnConfirmClickListener, if any, and then
 * dismisses.
 */
package com.midanor.dtuser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtuser.R;

public class AliUnbindConfirmAlterDialog extends AlertDialog{
    private Context mContext;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private OnConfirmClickListener mOnConfirmClickListener;

    public AliUnbindConfirmAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_ali_unbind_confirm);

        mTvCancel = findViewById(R.id.tv_unbind_cancel);
        mTvConfirm = findViewById(R.id.tv_unbind_confirm);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after the dialog
                // is shown; with none set, confirm only closes the dialog.
                if (mOnConfirmClickListener != null){
                    mOnConfirmClickListener.onConfirmClick(v);
                }
                dismiss();
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Callers implement this to act on confirmation; the dialog closes itself afterwards, so the
     * callback need not dismiss it.
     */
    public interface OnConfirmClickListener{
        void onConfirmClick(View view);
    }
}
