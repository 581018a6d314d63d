/*
 * Builds a confirmation dialog with two lines of caller-supplied text plus cancel and confirm
 * buttons. The text must be set through setFirstContent and setSecondContent before the dialog is
 * first shown, because onCreate copies it into the views only once. Confirm calls the listener
 * given to setOnLoginClickListener, if one is set, and then dismisses.
 */
package com.midanor.dtuser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtuser.R;

public class AuthUnbindAlterDialog extends AlertDialog{
    private Context mContext;
    private TextView mTvFirstContent;
    private TextView mTvSecondContent;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    private String mFirstContent;
    private String mSecondContent;

    private OnConfirmClickListener mOnLoginClickListener;

    public AuthUnbindAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_auth_unbind);

        mTvFirstContent = findViewById(R.id.tv_unbind_first_text);
        mTvSecondContent = findViewById(R.id.tv_unbind_second_text);
        mTvCancel = findViewById(R.id.tv_unbind_cancel);
        mTvConfirm = findViewById(R.id.tv_unbind_confirm);

        // This runs only during creation, so later calls to the content setters do not change text
        // already on screen.
        mTvFirstContent.setText(mFirstContent);
        mTvSecondContent.setText(mSecondContent);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, confirm only closes the dialog.
                if (mOnLoginClickListener != null){
                    mOnLoginClickListener.onConfirmClick(v);
                }
                dismiss();
            }
        });
    }

    public void setFirstContent(String content) {
        this.mFirstContent = content;
    }

    public void setSecondContent(String content) {
        this.mSecondContent = content;
    }

    /**
     * Stores the OnConfirmClickListener that the confirm button calls before it dismisses the
     * dialog.
     */
    public void setOnLoginClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnLoginClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener{
        void onConfirmClick(View view);
    }
}
