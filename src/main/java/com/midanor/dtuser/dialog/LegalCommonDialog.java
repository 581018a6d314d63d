/*
 * Shows a dialog with optional caller-supplied text, a cancel button and a tv_go_register button.
 * Cancel dismisses, while the second button passes the clicked view to the OnOkClickListener, if
 * set, and then dismisses. Text must be given through setContent before the dialog is first shown,
 * because onCreate applies it once.
 */
package com.midanor.dtuser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;

public class LegalCommonDialog extends AlertDialog{
    private Context mContext;
    private TextView mTvContent;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private OnOkClickListener mOnOkClickListener;

    private String mContent;

    public LegalCommonDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_legal_common);

        mTvContent = findViewById(R.id.tv_content);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_go_register);

        // Empty or unset content leaves whatever text the layout defines in place.
        if (!Tools.isEmpty(mContent)){
            mTvContent.setText(mContent);
        }

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOkClickListener != null){
                    mOnOkClickListener.onOkClick(v);
                }
                dismiss();
            }
        });
        // Outside touches no longer close the dialog, but setCancelable is not called, so the back
        // key still can.
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content){
        this.mContent = content;
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.mOnOkClickListener = onOkClickListener;
    }

    public interface OnOkClickListener{
        void onOkClick(View view);
    }
}
