/*
 * A confirmation dialog for deleting an authorization: onCreate inflates the layout, shows any
 * text set earlier through setContent, and wires the two buttons. Cancel only closes the dialog.
 * Confirm first calls the registered OnConfirmClickListener, if there is one, with the clicked
 * view, and then closes the dialog.
 */
package com.midanor.dtlegalauthorization.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtlegalauthorization.R;

public class DeleteAuthorizationDialog extends AlertDialog {
    private Context mContext;
    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    /**
     * Read only in onCreate, so setContent must be called before the dialog is first shown; a
     * later call does not change the visible text.
     */
    private String mContent;

    private OnConfirmClickListener mOnConfirmClickListener;

    public DeleteAuthorizationDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtlegal_dialog_delete_authorization);

        mTvContent = findViewById(R.id.tv_content);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);

        // When Tools.isEmpty reports the content as empty, the text defined in the layout stays in
        // place.
        if (!Tools.isEmpty(mContent)) {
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
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirmClick(v);
                }
                dismiss();
            }
        });

        // Touches outside the dialog leave it open, so it closes through its buttons or the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(View view);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }
}
