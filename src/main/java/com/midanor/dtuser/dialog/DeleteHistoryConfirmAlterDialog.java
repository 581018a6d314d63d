/*
 * Shows a confirmation dialog from the delete-history layout, reusing the unbind view ids for its
 * two buttons. Cancel only dismisses, while confirm forwards the clicked view to the
 * OnConfirmClickListener when one is set and then dismisses.
 */
package com.midanor.dtuser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtuser.R;

public class DeleteHistoryConfirmAlterDialog extends AlertDialog{
    private Context mContext;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private OnConfirmClickListener mOnConfirmClickListener;

    public DeleteHistoryConfirmAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_delete_history_confirm);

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
                // The dialog closes whether or not a listener is present, so a missing listener
                // makes confirm act like cancel.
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
     * Receives the confirm button view; the callback runs before the dialog is dismissed.
     */
    public interface OnConfirmClickListener{
        void onConfirmClick(View view);
    }
}
