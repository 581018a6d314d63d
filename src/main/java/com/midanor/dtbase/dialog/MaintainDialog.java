/*
 * Asks the user to confirm with OK and cancel buttons. Cancel only dismisses. OK runs the optional
 * listener and then dismisses in every case, so the listener never has to close the dialog itself.
 */
package com.midanor.dtbase.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.R;

public class MaintainDialog extends AlertDialog {
    TextView tvOk;
    TextView tvCancel;
    private OnOkClickListener mOnOkClickListener;
    private Context mContext;

    public MaintainDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtbase_dialog_maintain);
        tvOk = (TextView) findViewById(R.id.tv_dialog_ok);
        tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while the dialog is still on screen.
                if (mOnOkClickListener != null) {
                    mOnOkClickListener.onOkClick(view);
                }
                dismiss();
            }
        });

        // Stops a touch outside the window from closing the dialog. The back key is not affected
        // by this call.
        setCanceledOnTouchOutside(false);
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        mOnOkClickListener = listener;
    }

    public interface OnOkClickListener {
        void onOkClick(View view);
    }

}
