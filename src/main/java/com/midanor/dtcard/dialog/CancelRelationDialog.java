/*
 * Confirmation dialog that shows a caller-supplied message with OK and cancel buttons. The message
 * and listeners are meant to be set before the dialog is shown, because onCreate inflates the
 * layout, binds the text and wires both buttons. OK runs its listener if one is set and always
 * dismisses afterwards. Cancel dismisses by itself only when no cancel listener is set.
 */
package com.midanor.dtcard.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtcard.R;

public class CancelRelationDialog extends AlertDialog {

    TextView tvDialogContent;
    TextView tvOk;
    TextView tvCancel;

    private String mContent;

    private Context mContext;

    private OnOkClickListener mOnOkClickListener;
    private OnCancelClickListener mOnCancelClickListener;

    public CancelRelationDialog(Context context) {
        super(context,R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtcard_dialog_cancel_relation);

        tvDialogContent = (TextView) findViewById(R.id.tv_dialog_content);
        tvOk = (TextView) findViewById(R.id.tv_dialog_ok);
        tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);

        // The text is copied only once, here, so a setContent call after the dialog has been
        // created does not change what is shown.
        tvDialogContent.setText(mContent);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A registered cancel listener replaces the default dismiss, so that listener must
                // close the dialog itself if it should close.
                if(null != mOnCancelClickListener) {
                    mOnCancelClickListener.onCancelClick(v);
                }else {
                    dismiss();
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mOnOkClickListener) {
                    mOnOkClickListener.onOkClick(v);
                    dismiss();
                }else {
                    dismiss();
                }
            }
        });
        // Touches outside the dialog do not close it, so a stray tap cannot bypass both button
        // handlers.
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setOnOkClickListener(OnOkClickListener listener){
        this.mOnOkClickListener = listener;
    }

    public void setmOnCancelClickListener(OnCancelClickListener listener){
        this.mOnCancelClickListener = listener;
    }

    public interface OnOkClickListener{
        void onOkClick(View view);
    }

    public interface OnCancelClickListener{
        void onCancelClick(View view);
    }
}
